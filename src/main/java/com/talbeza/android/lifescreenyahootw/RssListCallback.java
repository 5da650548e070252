/*
 * Passes each page list loaded by ContentMgr straight to Rss.populateItems, on the thread that
 * calls onListLoaded.
 */
package com.talbeza.android.lifescreenyahootw;

import com.talbeza.android.contentmgr.ListLoadCallback;

import java.util.ArrayList;

//ContentMgrからリストを受け取るコールバック
public final class RssListCallback implements ListLoadCallback
{
	private Rss rss;

	public RssListCallback(Rss _rss) 
	{
		this.rss = _rss;
	}

	@Override
	public void onListLoaded(ArrayList pageList) 
	{
		rss.populateItems(pageList);
	}
}
