package com.talbeza.android.lifescreenyahootw;

import android.net.Uri;
import android.webkit.WebView;

import com.talbeza.android.contentmgr.ContentMgrException;
import com.talbeza.android.contentmgr.ContentMgrTwitter;

/**
 * WebView client for authenticating Twitter accounts.
 */
public final class TwitterAuthWebViewClient extends ProgressWebViewClient {
    private TwitterAuthDialog dialog;

    protected TwitterAuthWebViewClient(TwitterAuthDialog dialog) {
        super(dialog);
        this.dialog = dialog;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Any other URL returns false, so the WebView loads it as usual.
        if (url.startsWith("nfls://twitterauthcallback")) {
            Uri uri = Uri.parse(url);
            String verifier = uri.getQueryParameter("oauth_verifier");
            try {
                ContentMgrTwitter cmTwitter = ContentMgrTwitter.getInstance(view.getContext());
                cmTwitter.authorize(verifier);
            } catch (ContentMgrException e) {
            }
            // Runs even when authorize throws, because that exception is swallowed.
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
