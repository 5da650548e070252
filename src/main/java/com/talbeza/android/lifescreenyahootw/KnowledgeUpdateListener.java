/*
 * Forwards each ready list model to YahooKnowledge.applyModel, writing a debug log line first.
 */
package com.talbeza.android.lifescreenyahootw;

import android.util.Log;

import com.talbeza.android.contentmgr.ModelListener;

import garleto.ListModel;

final class KnowledgeUpdateListener extends ModelListener {


	private YahooKnowledge knowledge;
	
	
	KnowledgeUpdateListener(YahooKnowledge knowledge) {
		this.knowledge = knowledge;
	}
	
	
	@Override public final void onListModelReady(ListModel model) {
		Log.d("YahooKnowledge", "onUpdate:onUpdate");

		knowledge.applyModel(model);
	}
}
