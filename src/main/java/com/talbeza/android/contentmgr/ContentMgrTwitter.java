/*
 * Wraps a twitter4j AsyncTwitter client in one process-wide instance and runs both the OAuth
 * sign-in and the home-timeline fetch. getAuthorizationUrl builds a client with the consumer pair
 * and asks for a request token bound to callbackUrl. authorize then exchanges the returned value
 * on that same client for an access token and secret, which it saves in default SharedPreferences.
 * startUpdate reloads those values if needed, builds a fresh authorized client and requests the
 * timeline asynchronously, with results going to a TwitterRefreshListener. The updating flag
 * blocks overlapping updates until finishUpdate clears it.
 */
package com.talbeza.android.contentmgr;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Properties;

import twitter4j.AsyncTwitter;
import twitter4j.AsyncTwitterFactory;
import twitter4j.TwitterException;
import twitter4j.conf.PropertyConfiguration;
import twitter4j.http.AccessToken;
import twitter4j.http.OAuthAuthorization;
import twitter4j.http.RequestToken;

/**
 * Manager for Twitter notifications and messages.
 *
 */
public class ContentMgrTwitter extends ContentMgr {
	
	// Maximum number of Tweets
	private static final int maxTweets = 20;

	// Twitter consumer key
	private static final String consumerKey = "YOUR_TWITTER_CONSUMER_KEY";
	// Consumer secret
	private static final String consumerSecret = "YOUR_TWITTER_CONSUMER_SECRET";
	// Shared keys for access token and secret
	private static String accessTokenKey = "TwitterAccessToken";
	/**
	 * Preference keys under which authorize stores the token pair and clearAccessToken removes it.
	 */
	private static String accessSecretKey = "TwitterAccessSecret";
	// Need a callback URL which is opened as soon as authorization is granted
	private static String callbackUrl = "nfls://twitterauthcallback";
	
	private static final String logTag = "ContentMgrTwitter";

	// A single global instance
	private static ContentMgrTwitter instance = null;

	// Twitter client for the current session
	private AsyncTwitter twitter;

	// Twitter4j factory
	private AsyncTwitterFactory twitterFactory;
	
	// Token request fields
	private String requestToken = null;
	private String requestSecret = null;
	public String accessToken = null;
	private String accessSecret = null;						

	// Fetched Twitter messages
	ArrayList tweets = new ArrayList(maxTweets);		
	// Who is receiving updates?
	TweetListCallback listener = null;
	// Last automatic feed update finished?
	boolean updating = false;
	
	/**
	 * Constructor is private on purpose,
	 * every client is supposed to utilize getInstance() call instead
	 */
	private ContentMgrTwitter(Context context) {
		super(context);
	}
	
	/**
	 * Ends the update, so that the next startUpdate runs.
	 */
	static void finishUpdate(ContentMgrTwitter twitter) {
		// Resets the flag set by startUpdate; until it runs, every later startUpdate throws.
		twitter.updating = false;
	}

	/**
	 * Return global instance
	 * @return ContentMgrTwitter instance
	 */
	public static ContentMgrTwitter getInstance(Context context) {
		// The first caller's context is kept, and contexts passed later are ignored.
		if (instance == null) {
			instance = new ContentMgrTwitter(context);
		}
		return instance;
	}
	
	/**
	 * Register observers to track time and date format changes
	 */
	private void registerFormatObservers() {
		// Registers two observers on the system date and time format settings each time it is
		// called; failures are dropped silently.
		try {
			Uri date = android.provider.Settings.System.getUriFor("date_format");
			Uri time = android.provider.Settings.System.getUriFor("time_12_24");
			ContentResolver cr = appContext.getContentResolver();
			cr.registerContentObserver(date, true, new ContentChangeObserver(this, new Handler(), this));
			cr.registerContentObserver(time, true, new ContentChangeObserver(this, new Handler(), this));
		} catch (Exception e) {
		}
	}
	
	/**
	 * Start update
	 * @throws ContentMgrException in case of error
	 */
	public final void startUpdate() throws ContentMgrException {
		// Return if update is already in progress
		if (updating) {
			throw new ContentMgrException("Update already in progress");
		}
		// Set before any network work, and cleared only by finishUpdate.
		updating = true;
		// Get settings interface
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appContext);
		// Check if access tokens are loaded
		if (accessToken == null || accessToken.length() == 0) {
			// Values already in memory take precedence over stored ones, and an empty string is
			// used when nothing is stored.
			accessToken = settings.getString(accessTokenKey, "");
		}
		if (accessSecret == null || accessSecret.length() == 0) {
			accessSecret = settings.getString(accessSecretKey, "");
		}
        // Set callback method
		twitterFactory = new AsyncTwitterFactory(new TwitterRefreshListener(this));
		// Set access token
		AccessToken token = new AccessToken(accessToken, accessSecret);
		// An empty Properties object gives a default configuration; the consumer pair and the
		// access token are passed in directly.
		OAuthAuthorization oAuth = new OAuthAuthorization(new PropertyConfiguration(new Properties()), consumerKey, consumerSecret, token);
		// Retrieve user-specific Twitter session
		twitter = twitterFactory.getInstance(oAuth);		
		// Start get index call
		twitter.getHomeTimeline();					
	}
	
    /**
     * Set callback for feed update
     */
    public final void setListener(TweetListCallback listener) {	
    	this.listener = listener;					
    }

	/**
	 * Save response token (called when Twitter OAuth returns control to our activity)
	 * @throws ContentMgrException
	 */
	public final void authorize(String responseToken) throws ContentMgrException {
		// Get response from Twitter
		if (responseToken != null) {
			// The exchange runs on twitter, so getAuthorizationUrl must have created the client in
			// this process first. A null responseToken returns without any change.
			try {
				// Extract result
				AccessToken result = twitter.getOAuthAccessToken(responseToken);
				accessToken = result.getToken();
				accessSecret = result.getTokenSecret();
				// Get settings interface
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appContext);
				SharedPreferences.Editor editor = settings.edit();
				// Save access token
				editor.putString(accessTokenKey, accessToken);
				editor.putString(accessSecretKey, accessSecret);
				// commit writes synchronously, so hasAccessToken sees the key as soon as this call
				// returns.
				editor.commit();
			} catch (TwitterException te) {
				// Failed to authenticate
				throw new ContentMgrException("Failed to authenticate: " + te);
			}
		}
	}
	
	/**
	 * Get URL based on new Twitter request token
	 */
	public final String getAuthorizationUrl() throws ContentMgrException {
		try {
			// Initialize Twitter factory
			twitterFactory = new AsyncTwitterFactory(new TwitterRefreshListener(this));
			twitter = twitterFactory.getInstance();
			// The consumer pair is set before the request token is asked for.
			twitter.setOAuthConsumer(consumerKey, consumerSecret);
			RequestToken requestToken = twitter.getOAuthRequestToken(callbackUrl);
			return requestToken.getAuthorizationURL();
		} catch (TwitterException ex) {
			throw new ContentMgrException("Failed to get authorization URL");
		}
	}
	
	/**
	 * Erase current access token
	 */
	public final void clearAccessToken() {
		// Get settings interface
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appContext);
		SharedPreferences.Editor editor = settings.edit();
		// Remove access token
		editor.remove(accessTokenKey);
		editor.remove(accessSecretKey);
		editor.commit();
		// Clears the in-memory copies too, so the next startUpdate reads empty strings from
		// preferences.
		accessToken = accessSecret = null;
	}
	
	/** 
	 * Check if access token has been stored
	 * @return true if an access token is stored
	 */
	public final boolean hasAccessToken() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appContext);
		// Checks only the token key, not the secret.
		return settings.contains(accessTokenKey);		
	}

}
