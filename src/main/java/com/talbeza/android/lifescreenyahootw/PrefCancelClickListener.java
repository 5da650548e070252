/*
 * Cancel-button handler that reports RESULT_CANCELED through the preference screen reached via
 * PrefItemClickListener's pref field, leaving the screen open.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.Activity;
import android.content.DialogInterface;

//キャンセルボタン
final class PrefCancelClickListener implements DialogInterface.OnClickListener
{
	/**
	 * 呼び出し元のリスナを保持します。
	 */
	private PrefItemClickListener activity;
	PrefCancelClickListener(PrefItemClickListener activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int which)
	{
		// Only the result is set here. The AlertDialog closes itself after a button click.
		this.activity.pref.setResult(Activity.RESULT_CANCELED);
	}
}
