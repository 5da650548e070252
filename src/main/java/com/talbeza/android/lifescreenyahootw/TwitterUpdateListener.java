/*
 * Receives the loaded tweet list and any ContentMgrException, and posts a TwitterResultRunnable
 * carrying this listener, the list and the error to the Twitter activity's UI thread.
 */
package com.talbeza.android.lifescreenyahootw;

import java.util.ArrayList;

import com.talbeza.android.contentmgr.ContentMgrException;
import com.talbeza.android.contentmgr.TweetListCallback;

public final class TwitterUpdateListener implements TweetListCallback {

    final Twitter twitter;

    public TwitterUpdateListener(Twitter twitter) {
        this.twitter = twitter;
    }

    @Override
    public void onListLoaded(final ArrayList list, final ContentMgrException error) {
        twitter.runOnUiThread(new TwitterResultRunnable(this, list, error));
    }
}
