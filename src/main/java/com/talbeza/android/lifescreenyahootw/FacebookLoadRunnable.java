/*
 * Stores an owner, a list and a ContentMgrException when constructed, and run hands the list and
 * exception to owner.facebook.showEntries. The constructor keeps the references it is given, so
 * changes made to the list later are seen when run executes.
 */
package com.talbeza.android.lifescreenyahootw;

import java.util.ArrayList;

import com.talbeza.android.contentmgr.ContentMgrException;

final class FacebookLoadRunnable implements Runnable
{
    // Fields
    private FacebookDataCallback owner;
    private ArrayList items;
    private ContentMgrException listener;
   
    FacebookLoadRunnable(FacebookDataCallback owner, ArrayList items, ContentMgrException listener)
    {
        this.owner = owner;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Nothing is checked beforehand, so a null owner or owner.facebook throws
        // NullPointerException here.
        owner.facebook.showEntries(items, listener);
    }
}
