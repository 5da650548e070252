/*
 * Receives ContentMgr results on whichever thread calls onResult, and reposts the item list and
 * any exception to the Facebook activity's UI thread in a FacebookLoadRunnable.
 */
package com.talbeza.android.lifescreenyahootw;

import com.talbeza.android.contentmgr.ContentMgrException;
import com.talbeza.android.contentmgr.UpdateCallback;

import java.util.ArrayList;

//ContentMgrから結果を受け取り、UIスレッドで処理させるコールバック
public final class FacebookDataCallback implements UpdateCallback
{
	final Facebook facebook;

	public FacebookDataCallback(Facebook _fb)
	{
		this.facebook = _fb;
	}

	@Override
	public void onResult(final ArrayList itemList, final ContentMgrException e)
	{
		this.facebook.runOnUiThread(new FacebookLoadRunnable(this, itemList, e));
	}

}
