package com.talbeza.android.contentmgr;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Singleton handling OAuth tokens and friend updates. The refresh token is persisted under
 * refreshTokenPrefKey; the access token is kept in memory only.
 */
public class ContentMgrMixi extends ContentMgr {
	private static ContentMgrMixi instance = null;
	private static final String clientId = "YOUR_MIXI_CLIENT_ID";
	private static final String clientSecret = "YOUR_MIXI_CLIENT_SECRET";
	String accessToken;
	public String refreshToken;
	private static final String logTag = "ContentMgrMixi";
	private static final int itemLimit = 20;
	private static final int httpUnauthorized = 401;
	private static String refreshTokenPrefKey = "MixiRefreshToken";
	/**
	 * The two scopes are separated by an encoded space (%20).
	 */
	private static String authorizeUrl = "https://mixi.jp/connect_authorize.pl?client_id=" + clientId + "&response_type=code&scope=r_updates%20r_profile&display=touch";
	/**
	 * Must equal the redirect_uri sent in exchangeAuthCode.
	 */
	private static String redirectUri = "nfls://mixiauthcallback"; // arbitrary URL scheme

	ResultCallback listener = null;
	boolean updateInProgress = false;

	/**
	 * Get the MIXI Content Manager
	 * @param context  Context for retrieving resources
	 * @return  MIXI content manager
	 */
	public static ContentMgrMixi getInstance(Context context) {
		if (instance == null) {
			instance = new ContentMgrMixi(context);
		}
		return instance;
	}


	/**
	 * Uses the saved refresh token to obtain a new access token
	 */
	void refreshAccessToken() throws ContentMgrException {

		// Double check that we have a refresh token.  Use it to get an access token.
		if (!hasRefreshToken()) {
			throw new ContentMgrException("No authenticated account; can't refresh access token");
		}

		// Falls back to the saved refresh token when none is held in memory.
		if (refreshToken == null || refreshToken.length() == 0) {
    		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    		refreshToken = pref.getString(refreshTokenPrefKey, "");
		}

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost post = new HttpPost("https://secure.mixi-platform.com/2/token");
		// Network, HTTP and JSON failures are all swallowed. The method then returns normally with
		// accessToken unchanged.
		try {
			List <NameValuePair> nvps = new ArrayList <NameValuePair>(5);
			nvps.add(new BasicNameValuePair("grant_type", "refresh_token"));
			nvps.add(new BasicNameValuePair("client_id", clientId));
			nvps.add(new BasicNameValuePair("client_secret", clientSecret));
			nvps.add(new BasicNameValuePair("refresh_token", this.refreshToken));
			post.setEntity(new UrlEncodedFormEntity(nvps));

			HttpResponse response = httpClient.execute(post);
			InputStream httpStream = response.getEntity().getContent();
			int i = -1;
			int bufferSize = 256; 
			byte[] temp = new byte[bufferSize];
			String resultString = "";
			while ((i = httpStream.read(temp,0,bufferSize)) != -1) {
				resultString = resultString + new String(temp,0,i);
			}			
			httpStream.close();
			
			Object json = new JSONTokener(resultString).nextValue();
			JSONObject resultObject = (JSONObject) json;
			// On invalid_grant the saved token is removed, so hasRefreshToken returns false and
			// later refreshes throw at the top. Any other error leaves the saved token in place.
			// In both cases accessToken keeps its previous value.
			if (resultObject.has("error")) {
				if (resultObject.getString("error").contentEquals("invalid_grant")) {
					clearRefreshToken();
				}
				return; // no valid access token
			}
			// Update access token and expire time
			this.accessToken = resultObject.getString("access_token");
			// expires_in is read after the access token is stored. If it is missing, the exception
			// is swallowed and the new token still stands.
			resultObject.getString("expires_in");
			
			
		}
		catch (Exception e) { // catch any exceptions
		}
		
		return;
	}
	
	/** 
	 * Remove the refresh token from preferences.  Use this if we know the current one doesn't work.
	 */
	public final void clearRefreshToken() {
		// Afterwards hasRefreshToken returns false. The in-memory refreshToken field is not
		// cleared here.
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.remove(refreshTokenPrefKey);
		editor.commit();			
	}
	

	/**
	 * Constructor for MIXI content manager
	 */
	private ContentMgrMixi(Context context) {
		super(context);
	}

	/**
	 * Add a listener to receive notifications when the data changes
	 * @param x  Listener to add
	 */
	public final void setListener(ResultCallback x) {
		listener = x;
	}

	/**
	 * Exchange an authorization code for an access token
	 * @param authCode  Authorization code
	 */
	public final void exchangeAuthCode(String authCode) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost post = new HttpPost("https://secure.mixi-platform.com/2/token");

		try {
			List <NameValuePair> nvps = new ArrayList <NameValuePair>(5);
			nvps.add(new BasicNameValuePair("grant_type", "authorization_code"));
			nvps.add(new BasicNameValuePair("client_id", clientId));
			nvps.add(new BasicNameValuePair("client_secret", clientSecret));
			nvps.add(new BasicNameValuePair("code", authCode));
			nvps.add(new BasicNameValuePair("redirect_uri", redirectUri));
			post.setEntity(new UrlEncodedFormEntity(nvps));

			HttpResponse response = httpClient.execute(post);
			InputStream httpStream = response.getEntity().getContent();
			int i = -1;
			int bufferSize = 256; 
			byte[] temp = new byte[bufferSize];
			String resultString = "";
			while ((i = httpStream.read(temp,0,bufferSize)) != -1) {
				resultString = resultString + new String(temp,0,i);
			}			
			httpStream.close();
			
			Object json = new JSONTokener(resultString).nextValue();
			JSONObject resultObject = (JSONObject) json;
			// Both tokens are assigned before expires_in is read. If that read throws, they stay
			// in memory but the refresh token is never saved. All failures are swallowed, so
			// callers see no error.
			this.refreshToken = resultObject.getString("refresh_token");
			this.accessToken = resultObject.getString("access_token");
			resultObject.getString("expires_in");

    		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
    		SharedPreferences.Editor editor = sharedPref.edit();
    		editor.putString(refreshTokenPrefKey, refreshToken);
    		editor.commit();			
		}
		catch (Exception e) {
		}
	}

	/**
	 * Indicates whether this app has already been authorized to read Mixi information
	 * @return  True if a refresh token has already been saved
	 */
	public final boolean hasRefreshToken() {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		// Checks only that the key exists, so a saved empty string still counts as authorized.
		return sharedPref.contains(refreshTokenPrefKey); 		
	}
	
	/** 
	 * Start a background update of friend info.
	 * */
	public final void startUpdate() throws ContentMgrException {

		// Check for an already in-progress update.  If so, throw.
 		if (updateInProgress) {
			throw new ContentMgrException("Update already in progress");
		}		
		// The flag is set before the task starts, so any further call throws until the flag is
		// reset.
		updateInProgress = true;
		
		new MixiFriendsTask(this).execute();
	}		
}
