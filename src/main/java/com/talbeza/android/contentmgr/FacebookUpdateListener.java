/*
 * Relays cache refresh events from the cache library to the handler of the ContentMgrFacebook
 * instance looked up through the stored manager's context, queueing a CacheRefreshRunnable there.
 * The result string passed in is not used.
 */
package com.talbeza.android.contentmgr;

import com.facebookcache.listener.CacheRefreshListener;

/**
 * Listens for cache refresh events and posts a runnable to the UI thread.
 */
final class FacebookUpdateListener extends CacheRefreshListener {

    /**
     * ContentMgr for Facebook Extension. Define listener etc
     */
    private ContentMgrFacebook facebook;

    /**
     * Create a listener to handle cache refresh event.
     * @param facebook ContentMgrFacebook object
     */
    FacebookUpdateListener(ContentMgrFacebook facebook) {

        this.facebook = facebook;
    }

    /**
     * @see com.facebookcache.listener.CacheRefreshListener#onCacheRefreshed(java.lang.String)
     */

    @Override
    public void onCacheRefreshed(String result) {

        // notify cache refresh so we can render list
        ContentMgrFacebook.getInstance(facebook.context).handler.post(new CacheRefreshRunnable(this));
    }
}
