/*
 * Captures a tweet list and an exception, and running it later passes both to the holder's
 * twitter.onTweetsLoaded.
 */
package com.talbeza.android.lifescreenyahootw;

import java.util.ArrayList;

import com.talbeza.android.contentmgr.ContentMgrException;

final class TwitterResultRunnable implements Runnable {
	
	
	private TwitterUpdateListener holder;
	
	private ArrayList list;
	
	/**
	 * Passed on exactly as received; the runnable never checks it.
	 */
	private ContentMgrException noException;
	
	
	TwitterResultRunnable(TwitterUpdateListener holder, ArrayList list, ContentMgrException noException) {
		this.holder = holder;
		this.list = list;
		this.noException = noException;
	}
	
	
	@Override public final void run() {
		holder.twitter.onTweetsLoaded(list, noException);
	}
}
