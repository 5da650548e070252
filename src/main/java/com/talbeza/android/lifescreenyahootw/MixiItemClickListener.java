/*
 * Handles taps on the mixi feed list according to row style. Style C opens ScreenPref with type
 * mixi. A row whose feedEntry matches the connection-error message does nothing. Any other row
 * opens its link URL in a new task. Missing handler apps are ignored.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import garleto.ActivateListener;
import garleto.ListIter;

//ユーザが意図した操作を行った際の処理
final class MixiItemClickListener implements ActivateListener
{
	/**
	 * Mixiクラスを保持します。
	 */
	private Mixi mixi;
	
	/**
	 * すでにリクエストを処理している場合はtrueをセットします
	 */
	private boolean busy;
	
	MixiItemClickListener(Mixi _mixi)
	{
		this.mixi = _mixi;

	}

	@Override
	public void activate(ListIter iterContent, boolean report)
	{
		if (busy)
		{
			Log.v("PowerHomeMixiActivity",
					"AppItemClickListener:onItemClick: mClickRepeatPreventer true, ignoring click");
		}
		else
		{
			busy = true;
			String type = mixi.listModel.getStringValue(iterContent, "style");
			// The style check ignores case, so both c and C lead to the settings screen.
			if (type.equalsIgnoreCase("C"))
			{
				// mixi設定画面へ
				Intent intent = new Intent(mixi.getApplicationContext(), ScreenPref.class);
				intent.putExtra("type", "mixi");
				try
				{
					mixi.startActivity(intent);
				}
				catch (ActivityNotFoundException e)
				{
				}
				
				busy = false;
			}
			else
			{
				String mixi_text = mixi.listModel.getStringValue(iterContent, "feedEntry");
				// The row text is compared case-insensitively against the localized
				// connection-error string, so an error row shown in the list is never opened as a
				// link.
				if (mixi_text != null
						&& mixi_text.equalsIgnoreCase(mixi.getResources().getString(R.string.quicklist_message_connection_error)))
				{
					busy = false;
				}
				else
				{
					String urlString = mixi.listModel.getStringValue(iterContent, "link");
					if (urlString != null)
					{
						Uri uri = Uri.parse(urlString);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try
						{
							mixi.startActivity(intent);
						}
						catch (ActivityNotFoundException e)
						{
						}
					}
					busy = false;
				}
			}
		}
	}
}
