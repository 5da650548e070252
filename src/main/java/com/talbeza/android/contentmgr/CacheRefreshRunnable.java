/*
 * Runnable that, when run, only asks the vendor CacheManager to refresh; the stored listener is
 * never consulted.
 */
package com.talbeza.android.contentmgr;

final class CacheRefreshRunnable implements Runnable {

    private FacebookUpdateListener holder;

    CacheRefreshRunnable(FacebookUpdateListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        com.vendor.cache.CacheManager.refresh();
    }
};
