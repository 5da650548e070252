/*
 * Handles a preference click by starting the About activity with an explicit intent built from the
 * application context, and returns true to report the click as handled.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Intent;
import android.preference.Preference;

final class OpenAboutListener implements Preference.OnPreferenceClickListener {

    private Help help;

    OpenAboutListener(Help help) {
        this.help = help;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // このアプリについて
        Intent intent = new Intent(this.help.getApplicationContext(),
                About.class);
        this.help.startActivity(intent);
        return true;
    }
}
