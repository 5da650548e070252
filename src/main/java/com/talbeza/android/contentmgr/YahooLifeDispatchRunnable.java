/*
 * Posted when a ThemeListTask completes. When run on the handler's thread, it passes the task's
 * builder model to the owner's listener and does nothing when no listener is set.
 */
package com.talbeza.android.contentmgr;

/**
 * When thread main asynchronous method complete, post this Runnable to main message queue
 */
final class YahooLifeDispatchRunnable implements Runnable {

    /**
     * Data holder
     */
    private ThemeListTask holder;

    /**
     * Create a runnable to handler task complete event.
     * @param holder ThemeListTask object
     */
    YahooLifeDispatchRunnable(ThemeListTask holder)
    {
        this.holder = holder;
    }

    /**
     * Runnable interface method. Call in UI thread
     */
    public void run() {

        if (holder.owner.listener != null) {
            holder.owner.listener.onListModelReady(holder.listBuilder.getListModel());
        }
    }
}
