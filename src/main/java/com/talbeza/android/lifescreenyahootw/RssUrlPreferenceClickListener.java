/*
 * Opens a dialog for editing the RSS feed URL. It shows an EditText prefilled with
 * settings.feed.url. OK passes this listener and the field to ApplyNameClickListener, and Cancel
 * passes this listener to PreferenceCancelListener.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.TextView;

//RSS リーダの URL 編集クリックリスナ
final class RssUrlPreferenceClickListener implements Preference.OnPreferenceClickListener
{
	/**
	 * RSSリーダ設定画面のインスタンスを保持します。
	 */
	final RSSFeedSettings settings;
	
	private Context context;
	final Preference preference;
	
	RssUrlPreferenceClickListener(RSSFeedSettings _settings, Context _context, Preference _preference)
	{
		this.settings = _settings;
		this.context = _context;
		this.preference = _preference;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.url);
		EditText editText = new EditText(this.context);
		builder.setView(editText);
		editText.setText(this.settings.feed.url, TextView.BufferType.EDITABLE);
		editText.requestFocus();
		builder.setPositiveButton(this.settings.getResources().getString(android.R.string.ok), new ApplyNameClickListener(this, editText));
		builder.setNegativeButton(this.settings.getResources().getString(android.R.string.cancel), new PreferenceCancelListener(this));
		builder.create();
		builder.show();
		// Returning false reports the click as unhandled, so the preference's default click
		// handling still runs.
		return false;
	}
}
