/*
 * Stand-in for the Facebook cache library's manager (not served by any registry). The cache it
 * keeps is the WebView's: refresh drops the cookies that a sign-in page left.
 */
package com.vendor.cache;

import android.webkit.CookieManager;

public class CacheManager {
    public static void refresh() {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
