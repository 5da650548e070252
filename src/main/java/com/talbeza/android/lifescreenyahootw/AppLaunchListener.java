/*
 * Handles activation of an entry in the host activity's app list model. A long click stores the
 * entry's position as the host's pendingPath for a later step. A short click reads the entry's
 * package and class names and starts that component as a launcher main activity in a new task.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;

import garleto.ActivateListener;
import garleto.ListIter;
import garleto.ListPath;

final class AppLaunchListener implements ActivateListener {

	
	private NFLifeScreenYahooTWActivity activity;
	
	/**
	 * Guards against re-entry while an activation is handled; it is set on entry and cleared at
	 * the end of both branches.
	 */
	private boolean running;
	
	//アクティビティ自身をコンストラクタの引数にとる
	AppLaunchListener(NFLifeScreenYahooTWActivity activity) {
		this.activity = activity;
	}
	
	
	@Override public final void activate(ListIter iter, boolean longClick) 
	{
		if (!running) 
		{
			running = true;
			
			// Handle both launching and selecting here
			// ロングクリックの場合
			if (longClick) 
			{//long click
				// A long click launches nothing; it only records where the entry is.
				activity.pendingPath = new ListPath(iter);
				
				running = false;
			} 
			// ショートクリックの場合 
			else
			{
				String packageName = activity.appListModel.getStringValue(iter, "packagename");
				String className = activity.appListModel.getStringValue(iter, "classname");
				
				//パッケージ名とクラス名があれば実行
				if (packageName != null && className != null && packageName.length() > 0 && className.length() > 0) 
				{
				    //新規にIntent(オブジェクト化)する
					Intent intent = new Intent(Intent.ACTION_MAIN);
					//カテゴリーをランチャーにセット
				    intent.addCategory(Intent.CATEGORY_LAUNCHER);
				    //クラス名とアプリ名をセット
					intent.setComponent(new ComponentName(packageName, className));
					//アクティビティ起動のフラグをセット
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					
					// A component that cannot be found is swallowed, so a stale entry does nothing
					// instead of crashing.
					try {
						//アクティビティ(アプリ)を立ち上げる
						activity.startActivity(intent);
						
					} catch (ActivityNotFoundException between) {
						//アプリがインストールされていない場合は何もしない
					}
				}
				
				running = false;
			}
		}
	}
}
