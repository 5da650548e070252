/*
 * Callback that receives a loaded list through its single method, onListLoaded.
 */
package com.talbeza.android.contentmgr;

import java.util.ArrayList;

public interface ListLoadCallback {

    public abstract void onListLoaded(ArrayList result);
        
}
