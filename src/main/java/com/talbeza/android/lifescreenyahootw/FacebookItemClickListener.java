/*
 * Activate handler for the Facebook feed list that dispatches on the row. Rows of style C open the
 * settings screen for the facebook type, a row whose feedEntry is the connection-error message
 * does nothing, and any other row with a Link opens that link in a viewer as a new task.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import garleto.ActivateListener;
import garleto.ListIter;

/**
 * Reacts to user input on the Facebook Feed. Opens a web browser for
 * the corresponding social message.
 * @see garleto.ActivateListener
 * @see Facebook
 */
final class FacebookItemClickListener implements ActivateListener {
    private Facebook activity;
    /**
     * Guards against a second activation while one is being handled; every return path resets it.
     */
    private boolean inProgress;

    FacebookItemClickListener(Facebook activity) {
        this.activity = activity;
    }

    @Override
    public final void activate(ListIter iter, boolean longPress) {
        if (inProgress == true) {
            Log.v("PowerHomeFacebookActivity", "AppItemClickListener:onItemClick: mClickRepeatPreventer true, ignoring click");
            return;
        }
        inProgress = true;

        // Entries of style "C" open the Facebook settings
        String style = activity.listModel.getStringValue(iter, "style");
        // Case is ignored, so both c and C count as the settings row.
        if (style.equalsIgnoreCase("C")) {
            Intent startPrefIntent;
            
            startPrefIntent = new Intent(activity.getApplicationContext(), ScreenPref.class);
                
            startPrefIntent.putExtra("type", "facebook");
            
            // A missing activity is ignored, so the guard is still reset below.
            try {
                activity.startActivity(startPrefIntent);
            } catch(ActivityNotFoundException e) {
            }
            
            inProgress = false;
            return;
        }
        
        String feedEntry = activity.listModel.getStringValue(iter, "feedEntry");
        if (feedEntry != null) {
            // Compared against the localized string, ignoring case, so the error row matches in
            // whatever language the resource is in.
            if (feedEntry.equalsIgnoreCase(activity.getResources().getString(R.string.quicklist_message_connection_error)) == true) {
                inProgress = false;
                return;
            }
        }
        
        String url = activity.listModel.getStringValue(iter, "Link");
        
        if (url != null) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                activity.startActivity(intent);
            } catch(ActivityNotFoundException e) {
            }
        }
        inProgress = false;
    }
}
