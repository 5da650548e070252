package com.talbeza.android.contentmgr;

final class ListUpdateRunnable implements Runnable {

    private KnowledgeLoadTask holder;

    ListUpdateRunnable(KnowledgeLoadTask h) {
        holder = h;
    }

    @Override
    public final void run() {
        if (holder.knowledge.listener != null) {
            /* model プロパティに設定しておいたものを返す */
            holder.knowledge.listener.onListModelReady(holder.listHolder.getListModel());
        }
    }
};
