package com.talbeza.android.lifescreenyahootw;

import android.app.Activity;
import android.content.DialogInterface;

//キャンセルボタン
final class CancelClickListener2 implements DialogInterface.OnClickListener
{
	/**
	 * 呼び出し元のリスナを保持します。
	 */
	private PrefItemClickListener activity;
	CancelClickListener2(PrefItemClickListener _activity)
	{
		this.activity = _activity;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int which)
	{
		// Only the result is set here. The AlertDialog closes itself after a button click.
		this.activity.pref.setResult(Activity.RESULT_CANCELED);
	}
}
