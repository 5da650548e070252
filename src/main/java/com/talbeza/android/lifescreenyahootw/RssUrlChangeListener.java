package com.talbeza.android.lifescreenyahootw;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

final class RssUrlChangeListener implements Preference.OnPreferenceChangeListener 
{
    // Fields
    private RSSSettings settings;

    // Constructors
    RssUrlChangeListener(RSSSettings settings) {
        this.settings = settings;
    }

    // Listener to Set New URL
    @Override
    public final boolean onPreferenceChange(Preference preference, Object targetvalue) {
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(settings.getApplicationContext());
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("addnewrss", "http://");
        editor.commit();
        if(targetvalue == null) return false;

        String url = (String)targetvalue;
        if(url.equals("") ||  url.equals("http://")) return false;
        
        // The new row's initial title is the new_rssitem_data string, and the returned row id is
        // used to load it back as a FeedItem.
        long row = RssDatabase.addFeed(settings.itemId, settings.getResources().getString(R.string.new_rssitem_data), url);
        FeedItem feed = settings.feedDao.getFeed(row);
        RssTitleFetchTask task= new RssTitleFetchTask(settings);
        task.execute(new FeedItem[] {feed});
        // execute returns without waiting for the task, so this refresh runs before the fetched
        // title is saved.
        settings.onResume(); 
        return true;
    }
}
