/*
 * Content observer that marks its owning manager as changed whenever the observed content changes,
 * leaving any reload to whatever code later reads that flag.
 */
package com.talbeza.android.contentmgr;

import android.database.ContentObserver;
import android.os.Handler;

final class ContentChangeObserver extends ContentObserver {
    private ContentMgr mgr  = null;
    private ContentMgr owner = null;

    public ContentChangeObserver(ContentMgr mgr, Handler handler, ContentMgr owner) {
        super(handler);
        this.mgr = mgr;
        this.owner = owner;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        // Returning false opts out of notifications for changes made by this observer's own side.
        return false;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Only the flag is set here; the handler given to the constructor decides which thread
        // this runs on.
        owner.changed = true;
    }
}
