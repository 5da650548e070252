/*
 * Click handler for the licence agreement's accept button: it sets an OK result and records
 * acceptance as IsSignedEULA true in the default shared preferences, then attaches widgets and
 * asks the user to add one.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Accepts the End-User Licence Agreement, stores the acceptance
 * and attaches widgets.
 */
final class EulaAcceptListener implements DialogInterface.OnClickListener {
    private NFLifeScreenYahooTWActivity activity;
  
    EulaAcceptListener(NFLifeScreenYahooTWActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(DialogInterface dialog, int id) {
        activity.setResult(Activity.RESULT_OK);
        Context applicationContext = activity.getApplicationContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("IsSignedEULA", true);             
        // commit() writes synchronously, so the acceptance is stored before widget setup begins.
        edit.commit();
        activity.attachWidgets();
        activity.askAddWidget();
    }
}
