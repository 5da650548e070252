/*
 * Opens an app-market search for a fixed publisher in a new task. If no market app handles the
 * URI, it logs the failure and shows an alert whose confirm button uses a ResultOkListener built
 * on the service.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import garleto.ActionListener;

final class YahooMarketClickListener implements ActionListener
{
	private YahooService service;

	/**
	 * すでにリクエストを処理している場合はtrueをセットします
	 */
	private boolean busy;

	YahooMarketClickListener(YahooService _service)
	{
		this.service = _service;
	}

	@Override
	public void onAction()
	{
		if (!busy)
		{
			String urlString = "market://search?q=pub:\"Yahoo! Inc.\"";
			{

				Uri uri = Uri.parse(urlString);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Log.i("PowerHomeBrowserActivity", "deal: " + urlString);
				try
				{
					service.startActivity(intent);
				}
				catch (ActivityNotFoundException e)
				{
					Log.e("PowerHomeBrowserActivity", "BrowserItemClickListener: onClick: "
							+ "startActivity Exception " + e.getMessage());
					// The alert is built on the service activity, and its title, message and
					// button text all come from string resources.
					AlertDialog.Builder dlg = new AlertDialog.Builder(service);
					dlg.setTitle(service.getResources().getString(R.string.warn_yahoo_market_start_fail_title));
					dlg.setMessage(service.getResources().getString(R.string.warn_yahoo_market_start_fail_reminder));
					dlg.setPositiveButton(service.getResources().getString(R.string.warn_yahoo_market_start_fail_confirm), new ResultOkListener(
							service));
					dlg.create();
					dlg.show();
				}
			}
			busy = false;
		}
	}

}
