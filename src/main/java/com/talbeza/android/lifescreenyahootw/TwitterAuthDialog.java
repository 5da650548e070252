/*
 * Twitter version of ContentDialogHost. prepare builds a title bar with bold white "Twitter" text,
 * the Twitter icon on its left, and the titleBackground colour behind it. createWebView installs a
 * TwitterAuthWebViewClient on the web view set up by the base method.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public final class TwitterAuthDialog extends ContentDialogHost{
	private static final String TAG = "TwitterAuthDialog";
	
	/**
	 * Pixel values passed to setPadding and setCompoundDrawablePadding.
	 */
	private static int paddingLarge = 4, paddingSmall = 2;
	
	private static final int titleBackground = 0xff7cbee0;
	
	public TwitterAuthDialog(final Context context, final String url) {
		super(context, url);
	}

	@Override
	protected final void prepare(){
		final Resources res = getContext().getResources();
		final Drawable tw = res.getDrawable(R.drawable.twitter_t_icon);
		
		titleView = new TextView(this.getContext());
		titleView.setText("Twitter");
		titleView.setTextColor(Color.WHITE);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setBackgroundColor(titleBackground);
		// The left side gets paddingSmall + paddingLarge, 2 + 4 = 6, and the other three sides get
		// 4.
		titleView.setPadding(paddingSmall + paddingLarge, paddingLarge, paddingLarge, paddingLarge);
		// The icon-to-text gap uses the same 6 pixels as the left padding.
		titleView.setCompoundDrawablePadding(paddingSmall + paddingLarge);
		titleView.setCompoundDrawablesWithIntrinsicBounds(tw, null, null, null);
	}

	@Override
	protected final void createWebView(){
		super.createWebView();
		webView.setWebViewClient(new TwitterAuthWebViewClient(this));
	}
}
