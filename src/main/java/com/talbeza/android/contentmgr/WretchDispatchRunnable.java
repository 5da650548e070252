/*
 * Hands a finished WretchBlogLoader's list model to its wretch listener when the runnable is run.
 */
package com.talbeza.android.contentmgr;

/**
 * When thread main asynchronous method complete, post this Runnable to main message queue
 */
final class WretchDispatchRunnable implements Runnable {

    /**
     * Data holder
     */
    private WretchBlogLoader holder;

    /**
     * Create a runnable to handler task complete event.
     * @param holder
     */
    WretchDispatchRunnable(WretchBlogLoader holder)
    {
        this.holder = holder;
    }

    /**
     * Runnable interface method. Call in UI thread
     */
    public void run() {

        // With no listener set, the result is dropped and the list model is never read.
        if (holder.wretch.listener != null) {

            holder.wretch.listener.onListModelReady(holder.listBuilder.getListModel());
        }
    }
}
