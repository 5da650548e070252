package com.talbeza.android.contentmgr;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/*
 * Functions for retrieving the Facebook news feed.  This class also stores the Facebook session 
 * associated with that data.
 */

public class ContentMgrFacebook extends ContentMgr {
    /**
     * appId and redirectUri are sent as client_id and redirect_uri by buildAuthUrl.
     */
    private static String appId = "YOUR_FACEBOOK_APP_ID";
    private static String redirectUri = "fbconnect://success";
    private static String tokenPrefKey = "FacebookAccessToken"; // preference key for saved access token
    private static final String logTag = "ContentMgrFacebook";
    private static final String scheme = "https";
    private static final String host = "graph.facebook.com";
    private static final String authorizePath = "oauth/authorize";
    private static final String pageLimit = "50";

    private static String[] scopes = { "read_stream","offline_access" };
        
    private static ContentMgrFacebook instance = null;
    public com.a.a.p session = null;    
    public Handler handler = null;
    private com.a.a.j feedRequest = null;
    UpdateCallback listener = null;
    boolean feedUpdating = false;
    
    /**
     * Constructor for Facebook content manager
     */
    private ContentMgrFacebook(Context context) {
        super(context);
        session = new com.a.a.p();
        handler = new Handler();
        feedRequest = new com.a.a.j(session);
    }

    /**
     * Get the Facebook Content Manager
     * @param context  Context for retrieving resources
     * @return  Facebook content manager
     */
    /**
     * Ends the news feed request, so that the next fetchHomeFeed runs.
     */
    static void finishRequest(ContentMgrFacebook facebook) {
        facebook.feedUpdating = false;
    }

    public static ContentMgrFacebook getInstance(Context context) {
        // Singleton; the first context passed is the one kept.
        if (instance == null) {
            instance = new ContentMgrFacebook(context);
        }
        return instance;
    }

    /**
     * Log out from Facebook
     */
    public final void logout() {
        // The saved preference is removed below, so a later hasSavedToken call cannot restore this
        // token from storage.
        com.a.a.l.b();
        // Remove current session information
        new com.a.a.j(session).a(context, new FacebookUpdateListener(this));
        session.a("");
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(tokenPrefKey);
        editor.commit();
    }

    /**
     * Add a listener to receive notifications when the data changes
     * @param x  Listener to add
     */
    public final void setListener(UpdateCallback x) {
        listener = x;
    }
        
    /**
     * Initializes this class with a Facebook session and access token, and saves 
     * the access token in preferences so it can be used later.
     * @param token  oAuth token to save
     * @param session
     */
    public final void saveSession(String token, String session) {
        this.session.a(token);
        this.session.b(session);
        // The token is written to preferences only when session.a() returns true. Otherwise it
        // stays in memory only.
        if (this.session.a()) {
            com.a.a.l.a();

            // Save the token
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(tokenPrefKey, token);
            editor.commit();
        }
    }
    
    /**
     * Loads an access token from preferences if one exists.  
     * @return  true if a token exists
     */
    public final boolean hasSavedToken() {
        // An in-memory token wins; otherwise a saved one is loaded into the session. The empty
        // default means a missing key and an empty saved value both count as no token.
        if (session.b() != null && session.b().length() > 0) {
            return true;
        }
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String token = sharedPref.getString(tokenPrefKey, "");
        if (token.length() > 0) {
            this.session.a(token);
            return true;
        }
        return false;
    }

    /**
     * Constructs a URL to get a Facebook authentication code
     * @return  URL for authentication code request
     */
    public final String buildAuthUrl() {
        
        Uri.Builder authUrlBuilder = new Uri.Builder();
        authUrlBuilder.scheme(scheme);
        authUrlBuilder.authority(host);
        authUrlBuilder.path(authorizePath);
        authUrlBuilder.appendQueryParameter("client_id", appId);
        // Scopes are joined with commas into one parameter, e.g. "read_stream,offline_access". An
        // empty array omits the parameter.
        if (scopes.length > 0) {
            authUrlBuilder.appendQueryParameter("scope", TextUtils.join(",", scopes));
        }
        authUrlBuilder.appendQueryParameter("type", "user_agent");
        authUrlBuilder.appendQueryParameter("redirect_uri", redirectUri);
        authUrlBuilder.appendQueryParameter("display", "touch");
        authUrlBuilder.appendQueryParameter("access_token", session.b());
        return authUrlBuilder.build().toString();
    }

    /**
     * Request Facebook news feed.
     */
    public final void fetchHomeFeed() throws ContentMgrException {
        // The flag is set before the request is issued, so a second call is rejected until
        // something clears it.
        if (feedUpdating) {
            throw new ContentMgrException("Update already in progress");
        }
        feedUpdating = true;
        Bundle parameters = new Bundle();
        // At most 50 feed entries are requested per call.
        parameters.putString("limit", pageLimit);
        feedRequest.a("me/home", parameters, new FacebookCallback(this));
    }
    
}
