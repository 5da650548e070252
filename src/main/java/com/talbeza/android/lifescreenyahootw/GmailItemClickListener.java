/*
 * Handles taps on the Gmail list. It vibrates first. For style A it broadcasts a provider-changed
 * intent for the row's account and then reuses that intent to open the unread conversation list.
 * For style C it opens a plain-text send screen, preferring a Gmail-looking handler. Any exception
 * from startActivity is swallowed.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Vibrator;

import java.util.List;

import garleto.ActivateListener;
import garleto.ListIter;

final class GmailItemClickListener implements ActivateListener
{
	/**
	 * Gmailのインスタンスを保持します。
	 */
	private GMail mail;
	
	/**
	 * すでにリクエストを処理している場合はtrueをセットします
	 */
	private boolean busy;
	
	GmailItemClickListener(GMail _mail)
	{
		this.mail = _mail;
	}

	@Override
	public void activate(ListIter iterPointer, boolean report)
	{
		if(!this.busy)
		{
			this.busy = true;
			final long[] pattern = { 0L, 1L, 40L, 41L };
			final Vibrator vibrator = (Vibrator) this.mail.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(pattern, -1);
			String style = this.mail.listModel.getStringValue(iterPointer, "style");
			Intent intent = null;
			if (style.equals("A"))
			{
				final String account = this.mail.listModel.getStringValue(iterPointer, "account");

				// One Intent serves two purposes: it is first broadcast with the account as
				// category and extra, then given data, flags and a class name so it becomes the
				// activity intent launched below.
				intent = new Intent(Intent.ACTION_PROVIDER_CHANGED);
				intent.addCategory(account);
				intent.putExtra("account", account);
				this.mail.sendBroadcast(intent);
				intent.setData(Uri.parse("content://gmail-ls/unread/^i"));
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				intent.setClassName("com.google.android.gm", "com.google.android.gm.ConversationListActivityGmail");
			}
			else if (style.equals("C"))
			{
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				PackageManager pm = this.mail.getPackageManager();
				List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
				ResolveInfo target = null;
				// Picks the first handler whose package ends in .gm or whose activity name
				// contains gmail in any case. If none matches, the intent stays implicit and the
				// system resolves it.
				for (ResolveInfo info : activityList) {
				    if (info.activityInfo.packageName.endsWith(".gm")
				            || info.activityInfo.name.toLowerCase().contains("gmail")) {
				        target = info;
				        break;
				    }
				}
				if (target != null) {
				    intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
				}
			}
			// Intent起動するときにIntentの解析に失敗したら無視する。
			if (intent != null)
			{
				try
				{
					this.mail.startActivity(intent);
				}
				catch(Exception e)
				{
					this.busy = false;
			   }
			}
			this.busy = false;
		}
	}
}
