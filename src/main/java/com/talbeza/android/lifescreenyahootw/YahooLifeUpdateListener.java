/*
 * When the life list model is ready, logs the event and passes the model to YahooLife.applyModel,
 * which takes over displaying it.
 */
package com.talbeza.android.lifescreenyahootw;

import android.util.Log;

import com.talbeza.android.contentmgr.ModelListener;

import garleto.ListModel;

final class YahooLifeUpdateListener extends ModelListener {

    private YahooLife    life;

    YahooLifeUpdateListener(YahooLife life) {
        this.life = life;
    }

    // リストが ready
    @Override
    public void onListModelReady(ListModel model) {
        Log.d("YahooLife","onUpdate:onUpdate");
        this.life.applyModel(model);
    }
}
