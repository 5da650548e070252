/*
 * Shared base for the per-service settings pages, providing the frequency summary lookup.
 */
package com.talbeza.android.lifescreenyahootw;

import android.preference.Preference;
import android.preference.PreferenceActivity;

public class ScreenPrefService  extends PreferenceActivity {
  /**
   * Finds the case-insensitive match's index in the values array and shows the label at that
   * index.
   */
  protected final void setFrequencySummary(Preference frequency, String value) {
    String[] values = getResources().getStringArray(R.array.settings_update_frequency_values);
    String[] labels = getResources().getStringArray(R.array.settings_update_frequency_labels);
    int i = 0;
    for (String val : values) {
      if (val.equalsIgnoreCase(value)) {
        break;
      }
      i++;
    }
    frequency.setSummary(labels[i]);
  }
}
