/*
 * Idle handler that attaches the activity's widgets once the message queue goes idle. Returning
 * false removes it after that single run.
 */
package com.talbeza.android.lifescreenyahootw;

import android.os.MessageQueue;

final class IdleQueueListener implements MessageQueue.IdleHandler{
	private NFLifeScreenYahooTWActivity activity;
	IdleQueueListener(final NFLifeScreenYahooTWActivity activity){
		this.activity = activity;
	}
	@Override public final boolean queueIdle() {
		activity.attachWidgets();
		return false;
	}
}
