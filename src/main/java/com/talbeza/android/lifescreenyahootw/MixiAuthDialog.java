/*
 * mixi account dialog built on ContentDialogHost. prepare builds a bold title bar from the
 * mixi_auth_dialog_title string with the mixi icon at its left. createWebView installs a
 * MixiAuthWebViewClient bound to this dialog after the base web view setup.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * mixiアカウントを設定するカスタムダイアログです。
 */
public final class MixiAuthDialog extends ContentDialogHost
{

	/**
	 * コンストラクタです。
	 * @param context コンテキスト
	 * @param titleText タイトル
	 */
	public MixiAuthDialog(Context context, String titleText)
	{
		super(context, titleText);
	}
	
	private static final int textColor = 0xFF666666;
	private static final String logTag = "MixiAuthDialog";
	@SuppressWarnings("deprecation")
	@Override
	protected void prepare()
	{
		Drawable mixiIcon = getContext().getResources().getDrawable(R.drawable.mixi_m_icon);
		titleView = new TextView(getContext());
		// The title text is read from string resources, so it follows the resource set chosen for
		// the device locale.
		titleView.setText(getContext().getResources().getString(R.string.mixi_auth_dialog_title));
		titleView.setTextColor(textColor);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setBackgroundColor(0xFFFFFFFF);
		
		titleView.setPadding(6, 4, 4, 4);
		titleView.setCompoundDrawablePadding(6);
		titleView.setCompoundDrawablesWithIntrinsicBounds(mixiIcon, null, null, null);
	}
	private static int verticalPadding = 4;
	private static int horizontalPadding = 2;
	
	@Override
	protected void createWebView()
	{
		super.createWebView();
		webView.setWebViewClient(new MixiAuthWebViewClient(this));
	}
}
