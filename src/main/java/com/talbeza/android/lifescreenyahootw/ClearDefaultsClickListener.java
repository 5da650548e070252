/*
 * Dialog button handler that marks the settings activity's result as OK and then clears the
 * preferred-activity defaults recorded for this app's own package through the PackageManager.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.Activity;
import android.content.DialogInterface;

//デフォルト選択解除ボタン
final class ClearDefaultsClickListener implements DialogInterface.OnClickListener
{
	/**
	 * 呼び出し元のリスナを保持します。
	 */
	private PrefItemClickListener activity;
	ClearDefaultsClickListener(PrefItemClickListener _activity)
	{
		this.activity = _activity;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int which)
	{
		//すべて解除
		this.activity.pref.setResult(Activity.RESULT_OK);
		this.activity.pref.getPackageManager().clearPackagePreferredActivities(this.activity.pref.getApplicationContext().getPackageName());
	}
}
