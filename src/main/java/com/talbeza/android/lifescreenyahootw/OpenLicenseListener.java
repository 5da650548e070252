/*
 * Handles a preference click by starting the OSSLicense activity through an explicit intent from
 * the application context, and returns true to mark it handled.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Intent;
import android.preference.Preference;

final class OpenLicenseListener implements Preference.OnPreferenceClickListener {

    private Help help;

    OpenLicenseListener(Help help) {
        this.help = help;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // オープンソースライセンス確認
        Intent intent = new Intent(this.help.getApplicationContext(),
                OSSLicense.class);
        this.help.startActivity(intent);
        return true;
    }
}
