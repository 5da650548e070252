/*
 * Ties the host's progress dialog to page loading: the dialog is shown when a page starts and
 * dismissed when it finishes. The host must therefore create progressDialog before any page loads.
 */
package com.talbeza.android.lifescreenyahootw;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ProgressWebViewClient extends WebViewClient {
  private ContentDialogHost host;
  
  //コンストラクタ　引数でContentDialogHostを受け取る
	protected ProgressWebViewClient(ContentDialogHost host) {//戻り値なし
		super();
		this.host=host;
	}
	
	//ページが開き終わったら実行される
	@Override
	public void onPageFinished(WebView view, String url) {
	  //プログレスダイアログを閉じる
			host.progressDialog.dismiss();
			super.onPageFinished(view, url);
	}
	
	//ページが表示され始めたら実行される
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		//プログレスダイアログを開く
		host.progressDialog.show();
	}
}
