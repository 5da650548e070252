/*
 * Background task that loads up to 20 friend updates, then their thumbnail URLs, and reports the
 * outcome to the owner's listener on the main thread. A ContentMgrException is stored in a field
 * and passed to the listener with a null result instead of being thrown. Afterwards the owner's
 * updateInProgress flag is cleared whether or not a listener is set.
 */
package com.talbeza.android.contentmgr;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Background loader thread for mixi friend updates
 */
final class MixiFriendsTask extends AsyncTask<Void, Void, ArrayList> {

	private ContentMgrMixi mixi;
	
	private ContentMgrException error = null;
	
	MixiFriendsTask(ContentMgrMixi mixi)
	{
		super();
		
		this.mixi = mixi;
	}
	 
	@Override
	protected ArrayList doInBackground(Void... params) {
		return this.loadInBackground();
	}
	
	@Override
	protected void onPostExecute(@SuppressWarnings("rawtypes") ArrayList result) {
		this.notifyResult(result);
	}

	/**
	 * Load data from mixi server
	 */
	private ArrayList loadInBackground() {

		ArrayList model = null;

		try {
			// Get data from web
			model = this.fetchFriends();
		}
		catch (ContentMgrException ex) {
			this.error = ex;
		}

		return model;
	}

	/**
	 * Load finished, notify listener
	 */
	private void notifyResult(ArrayList result) {
		// Notify listener
		if (mixi.listener != null) {
			mixi.listener.onResult(result, this.error);
		}

		// The update is over
		this.mixi.updateInProgress = false;
	}

	/**
	 * Get the feed entries from web
	 * @throws ContentMgrException
	 */
	private ArrayList fetchFriends() throws ContentMgrException
	{
		MixiFeedLoader feedLoader = new MixiFeedLoader(mixi,
			"http://api.mixi-platform.com/2/updates/@me/@friends?count=20");
		ArrayList result = feedLoader.fetchFeed();

		MixiPeopleLoader peopleLoader = new MixiPeopleLoader(mixi,
			"http://api.mixi-platform.com/2/people/@me/@friends?fields=thumbnailUrl");
		HashMap idMap = peopleLoader.fetchThumbnailUrls();
		// Thumbnails are matched by the author key; an author missing from the map gets a null
		// thumbnailUrl.
		for (FeedItem item : (ArrayList<FeedItem>)result) {
			item.thumbnailUrl = 	(String)idMap.get(item.author);
		}

		return result;
	}
}
