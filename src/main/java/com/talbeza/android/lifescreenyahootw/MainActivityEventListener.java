/*
 * Reacts to a MultiValue change on the main activity. A value of -1 marks a reload as pending. A
 * value of 0 reloads shortcuts, detaches widgets and starts secondaryList updating. A value of 1
 * reattaches widgets only when the current local activity is Home, and stops secondaryList and
 * backgroundImage updating. Any other value is ignored.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.Activity;

import garleto.MultiValue;
import garleto.ValueChangedListener;

//フォアグラウンドかバックグラウンドのどちらかが更新されたときのハンドラ
final class MainActivityEventListener implements ValueChangedListener
{
	/**
	 * アクティビティクラスへの参照を保持します。
	 */
	private NFLifeScreenYahooTWActivity activity;
	
	/**
	 * コンストラクタです。
	 * @param _activity アクティビティ
	 */
	MainActivityEventListener(NFLifeScreenYahooTWActivity _activity)
	{
		this.activity = _activity;
	}

	/**
	 * {@inheritDoc}
	 * @see garleto.ValueChangedListener#onValueChanged(garleto.MultiValue)
	 */
	@Override
	public void onValueChanged(MultiValue MValue)
	{
		int value = MValue.getValue();
		if (value == -1)
		{
			activity.pendingReload = true;
			// A pending refresh absorbs one -1 in place of a reloadShortcuts call.
			if (activity.pendingRefresh)
			{
				activity.pendingRefresh = false;
			}
			else
			{
				activity.reloadShortcuts();
			}
		}
		else if (value == 0)
		{
			// Because both the 0 and 1 branches clear pendingReload, only a -1 leaves it set.
			activity.pendingReload = false;
			activity.reloadShortcuts();
			activity.detachWidgets();
			activity.secondaryList.setUpdating(true);
		}
		else if (value == 1)
		{
			activity.pendingReload = false;
			Activity activeActivity = activity.localActivityManager.getCurrentActivity();
			if (activeActivity != null)
			{
				// フォアグラウンドのActivityがホーム画面の時だけ更新
				if (activeActivity.getLocalClassName().equals("Home"))
				{
					activity.attachWidgets();
				}
			}
			activity.secondaryList.setUpdating(false);
			activity.backgroundImage.setUpdating(false);
		}
	}
}
