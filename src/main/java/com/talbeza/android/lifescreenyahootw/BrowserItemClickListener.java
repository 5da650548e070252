/*
 * Opens the URL stored in a tapped row of the service list with an ACTION_VIEW intent in a new
 * task. Rows whose style is MARKET are skipped. The style and url fields are read from
 * service.listModel, and a missing handler app is logged rather than thrown.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import garleto.ActivateListener;
import garleto.ListIter;

final class BrowserItemClickListener implements ActivateListener
{
	private YahooService service;

	/**
	 * すでにリクエストを処理している場合はtrueをセットします
	 */
	private boolean busy;

	BrowserItemClickListener(YahooService _service)
	{
		this.service = _service;
	}

	@Override
	public void activate(ListIter iterPointer, boolean report)
	{
		if (busy)
		{
			Log.e("PowerHomeBrowserActivity",
					"AppItemClickListener:onItemClick: mClickRepeatPreventer true, ignoring click");
		}
		else if (!service.listModel.getStringValue(iterPointer, "style").equals("MARKET"))
		{
			// Held true only while this call runs, so an activation arriving during the call is
			// logged and ignored.
			busy = true;
			String urlString = service.listModel.getStringValue(iterPointer, "url");
			if (urlString != null)
			{

				Uri uri = Uri.parse(urlString);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Log.i("PowerHomeBrowserActivity", "handle: " + urlString);
				try
				{
					service.startActivity(intent);
				}
				catch (ActivityNotFoundException e)
				{
					Log.e("PowerHomeBrowserActivity", "BrowserItemClickListener: onItemClick: "
							+ "startActivity Exception " + e.getMessage());
				}
			}
			busy = false;
		}
	}
}
