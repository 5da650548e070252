/*
 * Opens RSSSettings for the clicked row, passing its item id as the ItemID extra. The clicked view
 * must be an ImagePreference, or the cast throws.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Intent;
import android.view.View;

final class RssItemClickListener implements View.OnClickListener{
	private ScreenPref screen;
	RssItemClickListener(final ScreenPref screen){
		super();
		this.screen = screen;
	}
	@Override public final void onClick(final View v) {
		Intent intent = new Intent(v.getContext(), RSSSettings.class);
		intent.putExtra("ItemID", ((ImagePreference)v).getItemId());
		screen.startActivity(intent);
	}
}
