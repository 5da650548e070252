/*
 * Settings page for the Facebook account. It loads its XML, attaches the delete-account click
 * listener and the frequency change listener, then labels the frequency entry with the stored
 * value.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;

public class ScreenPrefFacebook extends ScreenPrefService {

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.screen_settings_facebook);
    Preference deleteAccount = findPreference("SettingsFacebookDeleteAccount");
    deleteAccount.setOnPreferenceClickListener(new FacebookDeleteAccountListener(this));

    Preference updateFrequency = findPreference("SettingsFacebookUpdateFrequency");
    updateFrequency.setOnPreferenceChangeListener(new ScreenPrefChangeListener(this));

    String freqDefault = getResources().getString(R.string.settings_update_frequency_default);
    // Same key as the entry looked up above; the two must stay equal.
    String key = "SettingsFacebookUpdateFrequency";
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    String freq = prefs.getString(key, freqDefault);
    setFrequencySummary(updateFrequency, freq);
  }
}
