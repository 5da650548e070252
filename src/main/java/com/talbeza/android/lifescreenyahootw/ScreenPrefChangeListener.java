/*
 * Forwards each change to service.setFrequencySummary, with the new value cast to String, and
 * always returns true so the change is kept. A value that is not a String throws
 * ClassCastException.
 */
package com.talbeza.android.lifescreenyahootw;

import android.preference.Preference;

public final class ScreenPrefChangeListener implements Preference.OnPreferenceChangeListener {
    // Fields
    private ScreenPrefService service;

    // Constructors
    protected ScreenPrefChangeListener(ScreenPrefService service) {
        this.service = service;
    }

    // Method To Listen to Screen Preference Change
    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        service.setFrequencySummary(preference, (String)obj);
        return true;
    }
}
