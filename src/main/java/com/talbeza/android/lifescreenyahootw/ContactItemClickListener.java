/*
 * Turns a tapped contacts-list row into an intent. Rows styled A1 or A2 that carry an id open that
 * contact's record, rows styled C open the dialer, and other styles do nothing. Before launching,
 * it vibrates briefly and marks the row selected in contacts.contactList; a missing handler is
 * silently ignored.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.ContactsContract;

import garleto.ActivateListener;
import garleto.ListIter;

//タッチされたエントリに応じて適切なタスクを実行
final class ContactItemClickListener implements ActivateListener
{
	/**
	 * 連絡先リストを保持するオブジェクトです。
	 */
	private Contacts contacts;
	
	/**
	 * すでにリクエストを処理している場合はtrueをセットします
	 */
	private boolean busy;
	
	/**
	 * 連絡先リストのエントリが選択された時の処理をします。
	 */
	ContactItemClickListener(Contacts _contacts)
	{
		this.contacts = _contacts;
	}
	
	@Override
	public void activate(ListIter iterPointer, boolean report)
	{
		if (!busy)
		{
			busy = true;
			String style = contacts.listModel.getStringValue(iterPointer, "style");
			Intent contactIntent = null;
			if (style.equals("A1") || style.equals("A2"))
			{
				String id = contacts.listModel.getStringValue(iterPointer, "id");
				// Long.valueOf needs id to be a decimal number: "42" yields the Contacts content
				// URI with /42 appended, while a non-numeric id throws NumberFormatException.
				if (id != null) 
				{
					//個人IDから連絡先のURIを取得する
					Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.valueOf(id));
					//取得したURIを用いてIntentを作成する
					contactIntent = new Intent();
					contactIntent.setAction(Intent.ACTION_VIEW);
					contactIntent.setData(uri);
				}
			}
			else if (style.equals("C"))
			{
				//発信画面を開く
				contactIntent = new Intent();
				contactIntent.setAction(Intent.ACTION_DIAL);
			}
			
			if (contactIntent != null)
			{
				// Intent起動するときにIntentの解析に失敗したら無視する。
				try
				{
					// 触覚フィードバック
					final long[] pattern = { 0L, 1L, 40L, 41L };
					final Vibrator vibrator = (Vibrator) contacts.getSystemService(Context.VIBRATOR_SERVICE);
					if (vibrator != null)
					{
						// The pattern alternates off and on durations in milliseconds: wait 0,
						// buzz 1, pause 40, buzz 41. Repeat index -1 plays it once.
						vibrator.vibrate(pattern, -1);
					}
					contacts.contactList.selectIter(iterPointer);
					contacts.startActivity(contactIntent);
				}
				catch (ActivityNotFoundException e)
				{
				}
			}
			busy = false;
		}
	}
}
