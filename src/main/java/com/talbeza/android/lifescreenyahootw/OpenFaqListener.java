/*
 * Handles a preference click by parsing the url_faq string resource into a URI and starting a view
 * intent for it, then returns true to consume the click.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

final class OpenFaqListener implements Preference.OnPreferenceClickListener {
    private Help help;

    OpenFaqListener(Help help) {
        this.help = help;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // よくある質問
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(this.help.getResources()
                .getString(R.string.url_faq)));
        this.help.startActivity(i);
        return true;
    }
}
