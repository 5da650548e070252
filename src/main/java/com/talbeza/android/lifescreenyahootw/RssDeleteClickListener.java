/*
 * Shows a confirmation dialog when its preference is clicked, with OK going to an
 * RssDeleteConfirmListener and cancel to an RssDeleteCancelListener, each given this listener.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.Preference;

final class RssDeleteClickListener implements Preference.OnPreferenceClickListener {
  private Context context;
  final RSSFeedSettings settings;
  
  RssDeleteClickListener(RSSFeedSettings rssfeedsettings, Context context)
  {
    settings = rssfeedsettings;
    this.context = context;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    // The dialog is built on the context passed in, while its text comes from the settings
    // activity's resources.
    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
    builder.setTitle(settings.getResources().getString(R.string.delete_rss_dialog_title));
    builder.setMessage(settings.getResources().getString(R.string.delete_rss_dialog_message));
    builder.setPositiveButton(settings.getResources().getString(android.R.string.ok), new RssDeleteConfirmListener(this));
    builder.setNegativeButton(settings.getResources().getString(android.R.string.cancel), new RssDeleteCancelListener(this));
    builder.create();
    builder.show();
    // Returning false reports the click as unhandled.
    return false;
  }
}
