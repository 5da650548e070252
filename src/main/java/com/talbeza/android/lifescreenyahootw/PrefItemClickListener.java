/*
 * Click listener for the preference list. Tapping position 1 opens a confirmation dialog. Its OK
 * button runs ClearDefaultsClickListener and its cancel button runs PrefCancelClickListener, and
 * both receive this listener. Every tap then calls performClick on the tapped view.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

final class PrefItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Package-visible, so the dialog listeners that receive this object can reach ScreenPref
     * through it.
     */
    final ScreenPref pref;
    private Context context;

    PrefItemClickListener(ScreenPref pref, Context context) {
        this.pref = pref;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // デフォルトに戻す
        if (position == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setTitle(pref.getResources().getString(R.string.clear_default));
            builder.setMessage(pref.getResources().getString(R.string.clear_default_setting_q));

            builder.setPositiveButton(pref.getResources().getString(android.R.string.ok), new ClearDefaultsClickListener(this));
            builder.setNegativeButton(pref.getResources().getString(android.R.string.cancel), new PrefCancelClickListener(this));

            builder.create();
            builder.show();

        }
        view.performClick();
    }
}
