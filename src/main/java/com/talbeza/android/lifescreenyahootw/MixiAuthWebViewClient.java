package com.talbeza.android.lifescreenyahootw;

import android.net.Uri;
import android.webkit.WebView;

import com.talbeza.android.contentmgr.ContentMgrMixi;

public final class MixiAuthWebViewClient extends ProgressWebViewClient{
	private MixiAuthDialog dialog;
	
	protected MixiAuthWebViewClient(MixiAuthDialog dialog) {
		super(dialog);
		this.dialog = dialog;
	}
	
	/**
	 * Handles the callback redirect itself: the "code" query parameter goes to exchangeAuthCode()
	 * and the dialog closes. Returning true keeps the WebView from loading the custom-scheme URL.
	 * A callback without "code" passes null. All other URLs load normally.
	 */
	@Override 
	public final boolean shouldOverrideUrlLoading(final WebView view, final String url){
		if(url.startsWith("nfls://mixiauthcallback")){
			Uri uri = Uri.parse(url);
			String authCode = uri.getQueryParameter("code");
			ContentMgrMixi mixi = ContentMgrMixi.getInstance(view.getContext());
			mixi.exchangeAuthCode(authCode);
			this.dialog.dismiss();
			return true;
		}
		return false;
	}
}
