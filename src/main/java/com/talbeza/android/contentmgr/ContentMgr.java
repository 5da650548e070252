/*
 * Holds what every content manager shares: the given context and its application context, the
 * observed URI, and the flags the subclasses' refresh and load methods test.
 */
package com.talbeza.android.contentmgr;

import android.content.Context;
import android.net.Uri;

/**
 * Base of the content managers: the context they read through and the state the screens check
 * before they rebuild their lists.
 */
public class ContentMgr {
    protected Context context;
    protected Context appContext;
    /** The content URI the manager observes, where it observes one. */
    protected Uri uri;
    /** True while an update is running. */
    protected boolean updating = false;
    /** Set when the content changed since the last load; true so that the first load runs. */
    public boolean changed = true;
    /** Set once the manager is ready to load. */
    public boolean initialized = false;

    public ContentMgr(Context context) {
        this.context = context;
        // The context must not be null, because getApplicationContext is called on it here.
        this.appContext = context.getApplicationContext();
    }
}
