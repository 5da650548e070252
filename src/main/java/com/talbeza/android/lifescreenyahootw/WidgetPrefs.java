/*
 * Stores one int per app widget in the private NFLScreenAppWidgetPref preferences, keyed by the
 * widget id as a decimal string; for example, id 12 is kept under key "12". loadValue returns -1
 * for a widget with no saved value, and saveValue writes with commit.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Context;
import android.content.SharedPreferences;

final class WidgetPrefs {
	private static String prefsName = "NFLScreenAppWidgetPref";

	private static int defaultValue = -1;

	private WidgetPrefs() {}
	
	static int loadValue(Context context, int appWidgetId){
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getInt(Integer.toString(appWidgetId), defaultValue);
	}
	static void saveValue(Context context, int appWidgetId, int value){
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(Integer.toString(appWidgetId), value);
		editor.commit();
	}
}
