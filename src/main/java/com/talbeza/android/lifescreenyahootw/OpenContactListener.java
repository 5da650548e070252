/*
 * Handles a preference click by opening the URL stored in the url_contact_us string resource with
 * a view intent, then returns true so the click counts as handled.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

final class OpenContactListener implements Preference.OnPreferenceClickListener {
    private Help help;

    OpenContactListener(Help help) {
        this.help = help;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // お問い合わせ
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(
                this.help.getResources().getString(R.string.url_contact_us)));
        this.help.startActivity(i);
        return true;
    }
}
