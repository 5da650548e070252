/*
 * Opens the mobile Yahoo Knowledge theme page for an activated list row in an external viewer. The
 * row's qid fills the tid query parameter. Rows with no qid, or whose qid equals
 * ACCESS_B03ETYRE_EMPTY, do nothing.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import garleto.ActivateListener;
import garleto.ListIter;
import garleto.ListModel;

final class KnowledgeLinkListener implements ActivateListener {

	
	private YahooKnowledge knowledge;
	
	private boolean running;
	
	
	KnowledgeLinkListener(YahooKnowledge knowledge) {
		this.knowledge = knowledge;
	}
	
	
	@Override public final void activate(ListIter iter, boolean longClick) {
		if (!running) {
			running = true;

			// The list may have no model yet, in which case the activation is ignored.
			ListModel model = knowledge.list.getModel();
			
			if (model != null) {
				String qid = model.getStringValue(iter, "qid");
				
				if (qid != null && !qid.equals("ACCESS_B03ETYRE_EMPTY")) {
					// String.format inserts the qid unescaped; for example, qid 123 gives tid=123.
					Uri uri = Uri.parse(String.format("http://tw.m.yahoo.com/w/kplus/theme.php?tid=%s&intl=TW&.lang=zh-hant-tw&client=AccessTW", qid));
					
					Log.i("YahooKnowledge", "Goto: " + uri);
					
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);					
					
					try {
						Log.i("YahooKnowledge", String.format("hhttp://tw.m.yahoo.com/w/kplus/theme.php?tid=%s&intl=TW&.lang=zh-hant-tw&client=AccessTW", qid));
						knowledge.startActivity(intent);
					} catch (ActivityNotFoundException between) {
					}
				}
			}
			
			running = false;
		}
	}
}
