/*
 * Listener base whose onListModelReady does nothing unless a subclass overrides it.
 */
package com.talbeza.android.contentmgr;

import garleto.ListModel;

public class ModelListener {
	
    public void onListModelReady(ListModel model) {
    }
    
    private static void reset()
    {

    }
}
