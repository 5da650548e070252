/*
 * Click listener for views, holding the ScreenPref instance it was constructed with.
 */
package com.talbeza.android.lifescreenyahootw;

import android.view.View;

//各ボタンのクリックリスナ
final class ScreenPrefClickListener implements View.OnClickListener
{
	/**
	 * 設定画面のインスタンスを保持します。
	 */
	private ScreenPref pref;
	
	ScreenPrefClickListener(ScreenPref _pref)
	{
		this.pref = _pref;
	}
	
	@Override
	public void onClick(View v)
	{
	}
}
