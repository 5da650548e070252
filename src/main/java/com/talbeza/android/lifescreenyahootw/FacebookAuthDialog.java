/*
 * Facebook account dialog built on ContentDialogHost. prepare builds a bold title bar with the
 * Facebook icon at its left over a fixed background color. createWebView installs a
 * FacebookLoginWebViewClient that receives this dialog.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Facebookアカウントを設定するカスタムダイアログです。
 */
public final class FacebookAuthDialog extends ContentDialogHost
{

	/**
	 * コンストラクタです。
	 * @param context コンテキスト
	 * @param titleText タイトル
	 */
	public FacebookAuthDialog(Context context, String titleText)
	{
		super(context, titleText);
	}
	private static int backgroundColor = 0xFF6D84B4;
	private static final String logTag = "FacebookAuthDialog";
	@SuppressWarnings("deprecation")
	@Override
	protected void prepare()
	{
		Drawable fbIcone =  getContext().getResources().getDrawable(R.drawable.facebook_icon);
		titleView = new TextView(getContext());
		titleView.setText("Facebook");
		titleView.setTextColor(0xFFFFFFFF);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setBackgroundColor(backgroundColor);
		
		// The padding is 6 pixels on the left and 4 on the top, right and bottom, with a further 6
		// pixels between the icon and the text.
		titleView.setPadding(6, 4, 4, 4);
		titleView.setCompoundDrawablePadding(6);
		titleView.setCompoundDrawablesWithIntrinsicBounds(fbIcone, null, null, null);
	}
	private static int verticalPadding = 4;
	private static int horizontalPadding = 2;
	@Override
	protected void createWebView()
	{
		// The base setup runs before webView is used here, and then its client is replaced by one
		// bound to this dialog.
		super.createWebView();
		webView.setWebViewClient(new FacebookLoginWebViewClient(this));
	}

	
}
