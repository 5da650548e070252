/*
 * When the Wretch list model is ready, logs a debug line and hands the model to
 * YahooWretch.applyModel, which takes over applying it to the screen.
 */
package com.talbeza.android.lifescreenyahootw;

import android.util.Log;

import com.talbeza.android.contentmgr.ModelListener;

import garleto.ListModel;

final class YahooWretchUpdateListener extends ModelListener {

    private YahooWretch    wretch;

    YahooWretchUpdateListener(YahooWretch wretch) {
        this.wretch = wretch;
    }

    // リストが ready
    @Override
    public void onListModelReady(ListModel model) {
        Log.d("YahooWretch","onUpdate:onUpdate");
        this.wretch.applyModel(model);
    }
}
