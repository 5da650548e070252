/*
 * Click handler that opens the Evernote registration page as a new task through the owning
 * EvernoteAuthDialog's context. It does nothing when no app can handle the view intent.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class EvernoteRegistrationClickListener implements View.OnClickListener
{
	/**
	 * このオブジェクトを保持するEvernoteアカウントを設定するダイアログを保持します。
	 */
	private EvernoteAuthDialog owner;

	/**
	 * {@inheritDoc}
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view)
	{
		// Evernoteの登録ページを開く
		Intent intent;
		intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.evernote.com/Registration.action?code=YOUR_PARTNER_CODE"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			// owner comes from the constructor and must not be null, because onClick reads
			// owner.context.
			this.owner.context.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
		}
	}
	
	EvernoteRegistrationClickListener(EvernoteAuthDialog _owner)
	{
		super();
		this.owner = _owner;
	}
}
