package com.talbeza.android.contentmgr;

import android.database.ContentObserver;
import android.os.Handler;

final class ContentChangeObserver extends ContentObserver {
    private ContentMgr mgr  = null;
    private ContentMgr owner = null;

    public ContentChangeObserver(ContentMgr elm, Handler h, ContentMgr owner) {
        super(h);
        this.mgr = elm;
        this.owner = owner;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        return false;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        owner.changed = true;
    }
}
