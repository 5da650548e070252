/*
 * Settings page for the Evernote account, loaded from its XML resource. It wires a click listener
 * to the delete-account entry and a change listener to the update-frequency entry. The summary
 * shows the label of the stored frequency.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;

public class ScreenPrefEvernote extends ScreenPrefService  {
  /**
   * These keys must match the keys in screen_settings_evernote.
   */
  private String deleteAccountKey = "SettingsEvernoteDeleteAccount";
  private String updateFrequencyKey = "SettingsEvernoteUpdateFrequency";
  private String screenTag = "ScreenPrefEvernote";

  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.screen_settings_evernote);

    Preference deleteAccount = findPreference(deleteAccountKey);
    Preference updateFrequency = findPreference(updateFrequencyKey);

    // Listeners and summary are set only when both entries exist in the loaded XML.
    if ((deleteAccount != null) && (updateFrequency != null)) {
      deleteAccount.setOnPreferenceClickListener(new EvernoteDeleteAccountListener(this));
      updateFrequency.setOnPreferenceChangeListener(new ScreenPrefChangeListener(this));

      String freqDefault = getResources().getString(R.string.settings_update_frequency_default);
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
      String freq = prefs.getString(updateFrequencyKey, freqDefault);
      setFrequencySummary(updateFrequency, freq);
    }
  }
}
