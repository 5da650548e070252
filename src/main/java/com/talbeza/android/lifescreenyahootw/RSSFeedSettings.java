/*
 * Preference screen for editing one RSS feed, chosen by the "FeedID" long extra. onResume reloads
 * the feed from RssDatabase and closes the screen if it is missing. It then shows the title and
 * URL, copies the URL and frequency into the default shared preferences, and attaches the URL and
 * delete click listeners. The preference change listener is registered only between onResume and
 * onPause, and frequency changes are written back through RssDatabase.updateFeed.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class RSSFeedSettings extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	RssDatabase feedDao;
	long feedId;
	FeedItem feed;
	private Preference titlePreference = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.rss_feed_settings);
        titlePreference = findPreference("rssfeed_name");
        feedDao = new RssDatabase(this);
        Intent i = getIntent();
        // When the extra is missing, feedId is -1 and onResume's lookup decides whether there is a
        // feed to edit.
        feedId = i.getLongExtra("FeedID", -1);
        if (feedId != -1) {
            // onResume repeats this lookup, so the value loaded here is replaced before it is
            // used.
            feed = feedDao.getFeed(feedId);
            if (feed == null)
            	return;
        }
}
	@Override
	public void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        feed = feedDao.getFeed(feedId);
        if (feed == null) {
            // No feed id, or the feed is gone: there is nothing to edit
            finish();
            return;
        }
        titlePreference.setTitle(feed.title);
    	Preference nameUrl = findPreference("rssfeed_url");
    	nameUrl.setSummary(feed.url);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).edit();
    	editor.putString("rssfeed_url", feed.url);
    	// ListPreference values are strings, so the frequency is stored in decimal form, for
    	// example 30 becomes "30".
    	editor.putString("rssfeed_frequency", String.format("%d",feed.frequency));
    	editor.commit();
    	ListPreference freqPreference = (ListPreference)findPreference("rssfeed_frequency");
    	freqPreference.setValue(String.format("%d", feed.frequency));
    	// getEntry returns the display label that matches the value just set, which then becomes
    	// the summary.
    	freqPreference.setSummary(freqPreference.getEntry());
    	nameUrl.setOnPreferenceClickListener(new RssUrlPreferenceClickListener(this, this, nameUrl));
    	findPreference("rssfeed_delete").setOnPreferenceClickListener(new RssDeleteClickListener(this, this));
	}
	
	@Override
	public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, String key) {
		if (key.equals("rssfeed_frequency")) {
			String stringValue = sharedPreferences.getString(key, "0");
			// The stored string is parsed back to an int, and "0" is used if the key has no value.
			feed.frequency = Integer.parseInt(stringValue);
			FeedItem fd = feed;
			RssDatabase.updateFeed(fd);
	    	ListPreference freqPreference = (ListPreference)findPreference("rssfeed_frequency");
	    	freqPreference.setSummary(freqPreference.getEntry());
		}
	}
	
}
