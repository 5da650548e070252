/*
 * Shows a Twitter timeline as a list fed by the ContentMgrTwitter singleton. onCreate loads
 * twitter.cdf and attaches the manager listener and the item click listener. onResume turns a
 * login or token change into needsRefresh, sets the refresh interval from preferences, and checks
 * whether the Twitter app's login activity exists. updateContent either shows a one-time login
 * prompt or resets the list as needed and asks the manager to start an update. onTweetsLoaded
 * receives the fetched tweets or an error, inserts only tweets newer than lastTweetTime, starts
 * downloads for uncached profile images and records the newest time for the next pass.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.talbeza.android.contentmgr.ContentMgrException;
import com.talbeza.android.contentmgr.ContentMgrTwitter;
import com.talbeza.android.contentmgr.TweetItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import garleto.Bitmap;
import garleto.Form;
import garleto.List;
import garleto.ListPath;
import garleto.SimpleListModel;

public class Twitter extends RemoteService {
    /**
     * Creation time in milliseconds of the first tweet of the last successful load. reloadData
     * sets it to 0, so every dated tweet counts as new.
     */
    long lastTweetTime = 0;
    private ContentMgrTwitter twitterManager;
    List tweetList;
    private Form form;
    private String lastAccountName = null;
    private boolean wasLoggedIn = false;
    boolean connectionErrorShown = false;
    /**
     * Tells the next updateContent to rebuild the list; it is set at start, after a login or token
     * change, and after showMessage.
     */
    boolean needsRefresh = true;
    boolean loginAppAvailable = false;

    private static String getUserName(TweetItem item) {
        if (item == null) {
            return "";
        }
        return emptyIfNull(item.getUserName());
    }

    /**
     * Inserts one style A row at pos. The profile image comes from the inherited items cache,
     * keyed by its URL. When it is absent the placeholder is shown and the URL is stored with a
     * null value, which marks it for download in onTweetsLoaded.
     */
    private void addTweetItem(TweetItem item, int pos) {
        ListPath listPath = new ListPath(pos);
        Bitmap thumbnail = (Bitmap) items.get(item.getProfileImageUrl());
        listModel.insertRows(listPath, "style", "A", "thumbnail", thumbnail == null ? placeholder : thumbnail,
                "name", getUserName(item), "tweet", getTweetText(item),
                "time", formatTime(item), "id", getTweetId(item),
                "timestamp", getTimestamp(item), "thumbnailurl", getThumbnailUrl(item));
        if (thumbnail == null) {
            items.put(item.getProfileImageUrl(), null);
        }
    }

    /**
     * An error adds one connection error row, and an empty result replaces the list with a
     * no-tweets message. Otherwise each newer tweet is inserted at its own index in the fetched
     * list. For example, times [300, 200, 100] with lastTweetTime 200 insert only the first tweet,
     * at path 0, and lastTweetTime becomes 300.
     */
    void onTweetsLoaded(ArrayList tweets, ContentMgrException e) {
        if (e != null) {
            showConnectionError();
            return;
        }
        int length = tweets.size();
        if (length <= 0) {
        	showMessage(getResources().getString(R.string.quicklist_message_no_tweets));
            return;
        }
        // Inserts, trimming and timestamp formatting all happen inside one beginUpdate/endUpdate
        // batch.
        listModel.beginUpdate();
        boolean updated = false;
        for (int i = 0; i < length; ++i) {
            TweetItem item = (TweetItem) tweets.get(i);
            if (item != null && item.getCreatedAt() != null && item.getCreatedAt().getTime() > lastTweetTime) {
                addTweetItem(item, i);
                updated = true;
            }
        }

        trimListModel(listModel);
        formatTimestamps();
        listModel.endUpdate();

        if (updated) {
            tweetList.focusPath(null);
        }

        // Download the thumbnails that are not cached yet.
        for (Map.Entry entry : (Set<Map.Entry>) items.entrySet()) {
            if (entry.getValue() == null) {
                new ImageDownloadTask(this).execute((String) entry.getKey());
            }
        }

        // Index 0 is taken as the newest tweet: its time becomes the cut-off for the next pass,
        // and the passed list is cleared. If the first tweet has no date, the cut-off drops to 0
        // and the next pass inserts every dated tweet again.
        if (tweets != null && tweets.get(0) != null && ((TweetItem) tweets.get(0)).getCreatedAt() != null) {
            lastTweetTime = ((TweetItem) tweets.get(0)).getCreatedAt().getTime();
            tweets.clear();
        } else {
            lastTweetTime = 0;
        }
    }

    private static String getTweetText(TweetItem item) {
        if (item == null) {
            return "";
        }
        return emptyIfNull(item.getText());
    }

    /**
     * Discards the current rows and shows only the message; needsRefresh makes the next
     * updateContent rebuild the list.
     */
    private void showMessage(String message) {
        reloadData();
        listModel.insertRows(new ListPath(0), "style", "B", "tweet", message);
        needsRefresh = true;
    }

    private String formatTime(TweetItem item) {
        if (item == null) {
            return "";
        }
        Date date = item.getCreatedAt();
        if (date == null) {
            return "";
        }
        return formatTimestamp(date, getApplicationContext());
    }

    private static String emptyIfNull(String name) {
        if (name == null) {
            return "";
        } else {
            return name;
        }
    }

    /**
     * Gives 0 for a missing tweet or date, the same value reloadData gives lastTweetTime.
     */
    private static long getTimestamp(TweetItem item) {
        if (item == null || item.getCreatedAt() == null) {
            return 0;
        }
        return item.getCreatedAt().getTime();
    }

    private static String getTweetId(TweetItem item) {
        if (item == null) {
            return "";
        } else {
            return emptyIfNull(item.getId());
        }
    }

    /**
     * True when the Twitter app's LoginActivity resolves by its explicit class name; onResume runs
     * the same check to set loginAppAvailable.
     */
    private boolean isTwitterAppInstalled() {
        Intent intent = new Intent();
        intent.setClassName("com.twitter.android", "com.twitter.android.LoginActivity");

        PackageManager pm = getPackageManager();
        ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

        return info != null;
    }

    private static String getThumbnailUrl(TweetItem item) {
        if (item == null) {
            return "";
        }
        String url = item.getProfileImageUrl();
        if (url == null) {
            url = "";
        }
        return url;
    }

    private void showConnectionError() {
        // The flag keeps repeated failures from stacking error rows; updateContent clears it and
        // removes the row at path 0.
        if (!connectionErrorShown) {
            String message = getResources().getString(R.string.quicklist_message_connection_error);
            listModel.insertRows(new ListPath(0), "style", "B", "tweet", message);
            connectionErrorShown = true;
        }
    }

    /**
     * Adds a style C row at the top with a log-in title and the account help text.
     */
    private void showLoginPrompt() {
        String name = getResources().getString(R.string.log_in);
        String description = getResources().getString(R.string.regist_your_account_information_twitter);
        listModel.insertRows(new ListPath(0), "style", "C", "name", name, "tweet", description);
    }

    /**
     * Reads the update frequency, stored as a string, and passes it to setRefreshInterval as an
     * int. A missing value gives 0, and a non-numeric one makes parseInt throw
     * NumberFormatException. Without an access token the interval is left unchanged.
     */
    private void refreshFromPreferences() {
        if (twitterManager.hasAccessToken()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            setRefreshInterval(Integer.parseInt(prefs.getString("SettingsTwitterUpdateFrequency", "0")));
        }
    }

    /**
     * A null manager means onCreate stopped early or the activity was destroyed. Without a token
     * the list is reset to the login prompt only once, guarded by needsRefresh. With a token, a
     * pending reset clears the list, an earlier error row at path 0 is removed, and the manager is
     * asked to start an update; any ContentMgrException from that call is dropped.
     */
    @Override
    public final void updateContent() {
        if (twitterManager == null) {
            return;
        }
        if (!twitterManager.hasAccessToken()) {
            if (needsRefresh) {
                reloadData();
                showLoginPrompt();
                needsRefresh = false;
            }
            return;
        }
        if (needsRefresh) {
            reloadData();
            needsRefresh = false;
        }
        if (connectionErrorShown) {
            connectionErrorShown = false;
            if (listModel.getNumberOfRows() > 0) {
                listModel.removeRow(new ListPath(0));
            }
        }
        try {
            twitterManager.startUpdate();
        } catch (ContentMgrException e) {}
    }

    /**
     * Installs an empty model with the tweet columns and resets lastTweetTime, so the next load
     * inserts all dated tweets.
     */
    @Override
    public final void reloadData() {
        lastTweetTime = 0;
        listModel = new SimpleListModel("style", String.class, "thumbnail", Bitmap.class, "name", String.class,
                "tweet", String.class, "time", String.class, "id", String.class, "timestamp",
                Long.class, "thumbnailurl", String.class);
        tweetList.setModel(listModel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            form = loadForm("twitter.cdf");
        } catch (IOException ioe) {
            return;
        }

        twitterManager = ContentMgrTwitter.getInstance(getApplicationContext());

        twitterManager.setListener(new TwitterUpdateListener(this));

        tweetList = (List) form.findControl("TwitterList");

        tweetList.setActivateListener(new TwitterItemClickListener(this));

        form.show();

        status = "Updated Twitter";
    }

    @Override
    public void onDestroy() {
        // Once twitterManager is null, updateContent returns at once.
        twitterManager = null;
        listModel = null;
        tweetList = null;
        form = null;

        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Sets needsRefresh when the login state flips or the access token differs from the one seen
     * last time; logging out, for example, turns hasAccessToken from true to false. It then stores
     * the current state for the next comparison, applies the refresh interval as
     * refreshFromPreferences does, and records whether the Twitter login activity resolves.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (wasLoggedIn != twitterManager.hasAccessToken() ||
                lastAccountName == null && twitterManager.accessToken != null ||
                lastAccountName != null && !lastAccountName.equals(twitterManager.accessToken)) {
            needsRefresh = true;
        }
        wasLoggedIn = twitterManager.hasAccessToken();

        lastAccountName = twitterManager.accessToken;

        if (twitterManager.hasAccessToken()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            setRefreshInterval(Integer.parseInt(prefs.getString("SettingsTwitterUpdateFrequency", "0")));
        }

        Intent intent = new Intent();
        intent.setClassName("com.twitter.android", "com.twitter.android.LoginActivity");

        PackageManager pm = getPackageManager();
        ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

        loginAppAvailable = info != null;
    }

}
