/*
 * Handles activation of a row in the Twitter list. A row whose style is "C" (in any case) opens
 * ScreenPref with type "twitter". Any other row opens its tweet by id: through the Twitter app's
 * TweetActivity when activity.loginAppAvailable is true, or as a web reply address otherwise. Rows
 * whose tweet text equals the quicklist_message_connection_error string open nothing. Every launch
 * catches ActivityNotFoundException and does nothing more, so a missing target is silently
 * ignored.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import garleto.ActivateListener;
import garleto.ListIter;

final class TwitterItemClickListener implements ActivateListener {
    // Fields
    private Twitter activity;
    /**
     * Set at the start of activate and cleared before each return that follows, so a click is
     * ignored only while an earlier one is still inside this method.
     */
    private boolean clickInProgress;

    // Constructors
    TwitterItemClickListener(Twitter activity) {
        this.activity = activity;
    }

    // Method To Listen Click Action On Items In The Twitter List
    @Override
    public final void activate(ListIter list, boolean flag) {
        if (clickInProgress) {
            Log.v("PowerHomeTwitterActivity", "AppItemClickListener:onItemClick: mClickRepeatPreventer true, ignoring click");
            return;
        }
        clickInProgress = true;

        String style = activity.listModel.getStringValue(list, "style");
        String id;
        if(style.equalsIgnoreCase("C")) {
            // Display Choose View
            Intent intent = new Intent(activity.getApplicationContext(), ScreenPref.class);
            intent.putExtra("type", "twitter");
            try {
                activity.startActivity(intent);
            }
            catch (ActivityNotFoundException e) { }
            clickInProgress = false;
        } 
        else {
            // The id variable first holds the tweet text and is reused for the row id below. A
            // null tweet still goes on to open the tweet.
            id = activity.listModel.getStringValue(list, "tweet");
            if (id == null || !id.equalsIgnoreCase(activity.getResources().getString(R.string.quicklist_message_connection_error))) {
                // Chooses between opening the tweet in the Twitter app and opening it in a
                // browser.
                if (activity.loginAppAvailable) {
                    id = activity.listModel.getStringValue(list, "id");
                    if (id != null) {
                        Intent intent2 = new Intent(Intent.ACTION_VIEW);
                        intent2.setClassName("com.twitter.android", "com.twitter.android.TweetActivity");
                        // Builds the provider URI from the row id, so the id must be non-null,
                        // which the check above ensures.
                        intent2.setData(Uri.parse("content://com.twitter.android.provider.TwitterProvider/status_groups_view/id/" + id));
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            activity.startActivity(intent2);
                        } catch (ActivityNotFoundException e) { }
                    }
                } else {
                    id = activity.listModel.getStringValue(list, "id");
                    if (id != null) {
                        // Builds the web reply address from the row id and sends it as a plain
                        // ACTION_VIEW intent with no class set.
                        Uri data = Uri.parse("http://mobile.twitter.com//statuses/" + id + "/compose_reply");
                        Intent intent3 = new Intent(Intent.ACTION_VIEW, data);
                        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            activity.startActivity(intent3);
                        }
                        catch (ActivityNotFoundException e) { }
                    }
                }
                // Clears the guard whether or not a launch happened, including when the id is
                // null.
                clickInProgress = false;
                return;
            }
            // Reached only when the tweet text equals the connection error string; the guard is
            // cleared and nothing is launched.
            clickInProgress = false;
        }
        return;
    }

}
