package com.talbeza.android.lifescreenyahootw;

import android.database.ContentObserver;
import android.os.Handler;

final class GmailContentObserver extends ContentObserver
{
	private GMail gmail;
	public GmailContentObserver(GMail _gmail, Handler handler)
	{
		super(handler);
		this.gmail = _gmail;
	}

	@Override
	public void onChange(boolean selfChange)
	{
		// The flag is set before refreshList runs, so that call already sees it.
		super.onChange(selfChange);
		this.gmail.contentMgr.changed = true;
		this.gmail.refreshList();
	}
}
