/*
 * Watches the Facebook login page's navigation. When it reaches the fbconnect success address, it
 * reads the token from the fragment, syncs cookies, saves the session and closes the dialog; all
 * other addresses load normally.
 */
package com.talbeza.android.lifescreenyahootw;

import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.talbeza.android.contentmgr.ContentMgrFacebook;

import java.util.HashMap;
import java.util.Map;

public final class FacebookLoginWebViewClient extends ProgressWebViewClient {
    private FacebookAuthDialog dialog;

    protected FacebookLoginWebViewClient(FacebookAuthDialog dialog) {
        super(dialog);
        this.dialog = dialog;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("fbconnect://success")) {
            Map<String, String> values = new HashMap<String, String>();

            // "fbconnect://success#access_token=...&expires_in=..."
            String[] urlParameters = url.split("#");
            // Example: the fragment access_token=abc&expires_in=3600 yields access_token abc and
            // expires_in 3600. A pair with no = or with more than one = is dropped, and a URL
            // without exactly one # leaves the map empty.
            if (urlParameters.length == 2) {
                String[] parameters = urlParameters[1].split("&");
                for (String parameter : parameters) {
                    String[] keyValue = parameter.split("=");
                    if (keyValue.length == 2) {
                        values.put(keyValue[0], keyValue[1]);
                    }
                }
            }

            if (values.get("error_reason") == null) {
                CookieSyncManager.createInstance(view.getContext()).sync();

                String accessToken = values.get("access_token");
                String expiresIn = values.get("expires_in");

                ContentMgrFacebook facebook = ContentMgrFacebook.getInstance(dialog.getContext());
                facebook.saveSession(accessToken, expiresIn);
            }

            dialog.dismiss();
            // Returning true keeps the WebView from loading the success address itself.
            return true;
        }

        return false;
    }
}
