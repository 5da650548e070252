/*
 * Preference screen for one RSS item, which groups several feeds. The item id comes from the
 * "ItemID" long extra, or else from a numeric "extraInfo" string. A "newurl" extra makes onResume
 * add a feed with that URL, creating the item first if none was loaded, and start an
 * RssTitleFetchTask for it. Each resume rebuilds the "rssfeed" category with an "add new" URL
 * entry and one row per feed. Clicking the name row opens a rename dialog, and clicking a feed row
 * opens RSSFeedSettings for that feed.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

public class RSSSettings extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

	RssDatabase feedDao;
	long itemId = -1;
	private int entryCount = 0;
	RssItem feed = null;
	private String pendingUrl = null;
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.rss_settings);
        Intent i = getIntent();
        itemId = i.getLongExtra("ItemID", -1);
        if (itemId == -1) {
	        String optionalData = i.getStringExtra(
	        		"extraInfo");
	        if (optionalData != null) {
	        	try {
	        		// A string that is not a valid long leaves itemId at -1.
	        		itemId = Long.valueOf(optionalData);
	        	} catch (NumberFormatException e) {
	        	}
	        }
        }
        // The pending URL is used once in onResume and then set to null, so it does not add
        // another feed on the next resume.
        pendingUrl = i.getStringExtra("newurl");
        feedDao = new RssDatabase(this);
		findPreference("rssname").setOnPreferenceClickListener(this);
		this.getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();
		if (key != null && key.equals("rssname")){
			//Pop up a dialog to change the Rss Item name
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.rssname_dialog_title);
			EditText nameEdit = new EditText(this);
			builder.setView(nameEdit);
			// With no item loaded, a new RssItem with itemId -1 is created so the dialog has an
			// object to edit.
			if (feed == null) {
				feed =new 
					RssItem(feedDao);
				feed.itemId = -1;
			}
			nameEdit.setText(feed.title,
					TextView.BufferType.EDITABLE);
			nameEdit.requestFocus();
			builder.setPositiveButton(getResources().getString(android.R.string.ok),
					new RssTitleChangeListener(this, nameEdit, preference));
			builder.setNegativeButton(getResources().getString(android.R.string.cancel), new RssCancelListener(this));
			builder.create();
			builder.show();
			return true;
		} else {
			//start the individual feed editor
			int feedId = preference.getOrder();
			Intent feedSettings = new Intent(this, RSSFeedSettings.class);
			feedSettings.putExtra("FeedID", (long)feedId);
			startActivity(feedSettings);
			return false;
		}
		
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
	    super.onResume();
	    if (itemId != -1)
	    	feed = feedDao.getItem(itemId);
	    if (pendingUrl != null) {
			// Only when no item exists is a new one added with the default title, and its id
			// replaces itemId so the feed is attached to it.
			if (feed == null)
				//need to create a new item
				itemId = RssDatabase.addItem(getResources().getString(R.string.new_rssitem_title),
						null, null);
			long pendingFeedId = RssDatabase.addFeed(itemId, getResources().getString(R.string.new_rssitem_data), pendingUrl);
			FeedItem pendingFeed = feedDao.getFeed(pendingFeedId);
			RssTitleFetchTask task = new RssTitleFetchTask(this);
			// The title of the new feed is fetched by RssTitleFetchTask.
			task.execute(new FeedItem[] {pendingFeed});
			pendingUrl = null;
			// The item is reloaded so the newly added feed appears in the rows built below.
			feed = feedDao.getItem(itemId);
		}
    	PreferenceCategory rssSettings = (PreferenceCategory)findPreference("rssfeed");
    	// Clearing the category first stops repeated resumes from adding the same rows twice.
    	rssSettings.removeAll();
    	SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).edit();
    	editor.putString("addnewrss", "http://");
    	editor.commit();
    	EditTextPreference newRss = new EditTextPreference(this);
    	newRss.setKey("addnewrss");
    	newRss.setTitle(R.string.add_new_rss);
    	newRss.setText("http://");
    	newRss.setDialogTitle("URL");
    	// Order 60000 sorts this entry after the feed rows, whose orders are their ids, as long as
    	// those ids are smaller.
    	newRss.setOrder(60000);
    	newRss.getEditText().selectAll();
    	rssSettings.addPreference(newRss);
    	newRss.setOnPreferenceChangeListener(new RssUrlChangeListener(this));
		Preference name = findPreference("rssname");
		if (feed != null) {
			name.setSummary(feed.title);
			if (feed.feedNames != null) {
				// Index i of feedNames, feedUrls and feedIds must describe the same feed.
				for (int i = 0; i < feed.feedNames.length; i++) {
					Preference feedName = new Preference(this);
					feedName.setTitle(feed.feedNames[i]);
					feedName.setSummary(feed.feedUrls[i]);
					feedName.setOrder((int) feed.feedIds[i]);
					feedName.setOnPreferenceClickListener(this);
					rssSettings.addPreference(feedName);
				}
				entryCount = feed.feedNames.length;
			}
		} else {
			name.setSummary(R.string.string_new);
		}
		
    	// The listener registered in onCreate is removed in onPause, so it is registered again
    	// here on each resume.
    	getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		}

	@Override
	public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, String key) {

	}

}
