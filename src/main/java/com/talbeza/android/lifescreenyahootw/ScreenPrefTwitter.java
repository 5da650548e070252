/*
 * Settings page for the Twitter account, loaded from its XML resource. It attaches the
 * delete-account click listener and the frequency change listener, then labels the frequency entry
 * with the stored value, or with the default.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;

public class ScreenPrefTwitter extends ScreenPrefService {

  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.screen_settings_twitter);
    Preference deleteAccount = findPreference("SettingsTwitterDeleteAccount");
    deleteAccount.setOnPreferenceClickListener(new TwitterDeleteAccountListener(this));
    
    Preference updateFrequency = findPreference("SettingsTwitterUpdateFrequency");
    updateFrequency.setOnPreferenceChangeListener(new ScreenPrefChangeListener(this));
    
    String freqDefault = getResources().getString(R.string.settings_update_frequency_default);
    // Same key as the entry looked up above; the two must stay equal.
    String key = "SettingsTwitterUpdateFrequency";
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    String freq = prefs.getString(key, freqDefault);
    setFrequencySummary(updateFrequency, freq);
  }
}
