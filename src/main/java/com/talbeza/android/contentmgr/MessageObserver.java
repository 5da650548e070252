/*
 * Reacts to content changes by marking the ContentMgrMessage owner as changed, then asks
 * MessageActivity to redraw its list, but only when that activity exists in the main activity's
 * local activity manager and is the one currently shown. The handler given to the constructor
 * decides the thread onChange runs on.
 */
package com.talbeza.android.contentmgr;

import android.database.ContentObserver;
import android.os.Handler;

import com.talbeza.android.lifescreenyahootw.MessageActivity;
import com.talbeza.android.lifescreenyahootw.NFLifeScreenYahooTWActivity;

final class MessageObserver extends ContentObserver {
	private ContentMgrMessage message;
	private ContentMgrMessage owner;

	public MessageObserver(ContentMgrMessage message, Handler handler, ContentMgrMessage owner) {
		super(handler);
		this.message = message;
		this.owner = owner;
	}

	@Override
	public boolean deliverSelfNotifications() {
		return false;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		this.owner.changed = true;
		// メッセージ一覧画面を表示した後にSMSを受信した場合は 再描画を行う
		try {
			// The redraw is best effort: any exception here is swallowed, and owner.changed is
			// already set, so the change is not lost.
			NFLifeScreenYahooTWActivity act = NFLifeScreenYahooTWActivity.activeInstance;
			
			if (act != null) {
				MessageActivity ac = 
					(MessageActivity) act.localActivityManager.getActivity("MessageActivity");
				if (ac != null) {
					if (act.localActivityManager.getCurrentActivity().getLocalClassName().equals("MessageActivity")) {
						ac.refreshList(false);
					}
				}
			 }
		  } catch (Exception e) {
		  }
	}
}
