/*
 * Runnable posted by KnowledgeLoadTask to the handler; when run, it passes the builder's current
 * list model to the owner's listener, if one is set.
 */
package com.talbeza.android.contentmgr;

final class KnowledgeDispatchRunnable implements Runnable {

    private KnowledgeLoadTask holder;

    KnowledgeDispatchRunnable(KnowledgeLoadTask holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        if (holder.knowledge.listener != null) {
            /* model プロパティに設定しておいたものを返す */
            holder.knowledge.listener.onListModelReady(holder.listHolder.getListModel());
        }
    }
};
