/*
 * Saves a new RSS feed title typed in a dialog: OK marks the settings result, shows the text as
 * the preference summary, stores it on the feed and writes the feed to RssDatabase.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.Preference;
import android.text.Editable;
import android.widget.EditText;

final class RssTitleChangeListener implements DialogInterface.OnClickListener {
  private RSSSettings settings;
  private Preference preference;
  private EditText text;
  
  RssTitleChangeListener(RSSSettings rsssettings, EditText edittext, Preference preference) {
    settings = rsssettings;
    text = edittext;
    this.preference = preference;
  }
  
  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    settings.setResult(Activity.RESULT_OK);
    Editable editable = text.getText();
    preference.setSummary(editable);
    settings.feed.title = editable.toString();

      // a feed without a stored row gets one before it is updated
      if (settings.feed.itemId == -1L)
        settings.itemId = settings.feed.itemId = RssDatabase.addItem(settings.feed.title, null, null);
      // The update runs in both cases, after any new row is added, writing the feed with its
      // current itemId.
      RssDatabase.updateItem(settings.feed);
  }
}
