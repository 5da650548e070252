/*
 * Base dialog that stacks a title view above a WebView, which loads the URL given to the
 * constructor, and sizes the result to a fixed box chosen by screen orientation. onCreate calls
 * the subclass's prepare first, then builds the WebView, then adds both views to a vertical
 * container. prepare therefore has to set titleView before it is added. onStop stops and destroys
 * the WebView and dismisses the progress dialog if it is showing.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class ContentDialogHost extends Dialog {

    /**
     * Shared by every instance so that the WebView fills the container in both directions.
     */
    private static final FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT);
    /**
     * Width then height in density-independent units; onCreate scales them by display density.
     */
    private static final int[] portraitSize = new int[] { 290, 430 };
    private static final int[] landscapeSize = new int[] { 470, 270 };
    private static final String TAG = "AuthDialog";
    private LinearLayout container;
    private String url;
    protected WebView webView;
    protected TextView titleView;
    ProgressDialog progressDialog;

    public ContentDialogHost(final Context context, final String url) {
        super(context);
        this.url = url;
    }

    /**
     * Runs at the start of onCreate, before titleView is added to the container, so
     * implementations must assign titleView here.
     */
    protected abstract void prepare();

    protected void createWebView() {
        this.webView = new WebView(this.getContext());
        // JavaScript is enabled for the loaded page, and password saving is turned off.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSavePassword(false);
        this.webView.setLayoutParams(ContentDialogHost.fillParams);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        // Loading starts as soon as the view is built, before the dialog has added its content.
        this.webView.loadUrl(this.url);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.prepare();
        this.createWebView();
        this.container = new LinearLayout(this.getContext());
        this.container.setOrientation(LinearLayout.VERTICAL);
        this.container.addView(this.titleView);
        this.container.addView(this.webView);
        this.progressDialog = new ProgressDialog(this.getContext());
        this.progressDialog.setMessage(this.getContext().getResources()
                .getString(R.string.loading));
        this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Android requires window features to be requested before content is added, so this comes
        // before addContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Example: portrait at density 1.5 gives 290*1.5 = 435 by 430*1.5 = 645 pixels.
        final int[] size = (this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? ContentDialogHost.landscapeSize
                : ContentDialogHost.portraitSize;
        final float scale = this.getContext().getResources().getDisplayMetrics().density;
        this.addContentView(
                this.container,
                new FrameLayout.LayoutParams((int) (size[0] * scale),
                        (int) (size[1] * scale)));
    }

    @Override
    public void onStop() {
        // After this, webView is null, so nothing may use it until onCreate builds a new one.
        this.webView.stopLoading();
        this.webView.destroy();
        this.webView = null;
        // Guards against onStop running before onCreate has created the progress dialog.
        if ((this.progressDialog != null) && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        super.onStop();
    }

}
