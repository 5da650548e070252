/*
 * Runnable, meant to be posted to a handler, that hands the Evernote manager's current list model
 * to its listener.
 */
package com.talbeza.android.contentmgr;

/**
 * Listener に通知します
 *
 */
final class EvernoteRefreshRunnable implements Runnable {

    /** 親 */
    private ContentMgrEvernote evernote;

    /**
     * コンストラクタ
     */
    EvernoteRefreshRunnable(ContentMgrEvernote parent) {
        evernote = parent;
    }

    @Override
    public final void run() {
        // With no listener registered, the model is simply not delivered.
        if (evernote.listener != null) {
            evernote.listener.onListModelReady(evernote.store.getModel());
        }
    }
}
