/*
 * Stores the button's checked state in the default shared preferences under
 * IsMessagingConversationView. commit writes synchronously before the listener returns.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

final class ConversationViewListener implements
        CompoundButton.OnCheckedChangeListener {

    private ScreenPref screen;

    ConversationViewListener(ScreenPref screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences prefs = PreferenceManager
        .getDefaultSharedPreferences(this.screen
                .getApplicationContext());
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("IsMessagingConversationView", isChecked);
        e.commit();
    }
}
