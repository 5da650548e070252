/*
 * Runs the RSS fetch off the UI thread. doInBackground passes the feeds array to fetchAll, which
 * fetches every URL through the owner and merges the results newest first. onPostExecute then
 * hands the list to the owner's listener and clears the owner's changed and updating flags.
 */
package com.talbeza.android.contentmgr;

import android.os.AsyncTask;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Asynchronous feed update task
 *
 */
final class RssUpdateTask extends AsyncTask {

	// Owning manager
	private ContentMgrRss owner;
	
	/**
	 * Constructor
	 * @param owner manager whose feeds are fetched
	 */
	RssUpdateTask(ContentMgrRss owner) {
		this.owner = owner;
	}
	
	/**
	 * Fetch all given feeds and merge their entries, newest first
	 * @param itemArray feed URLs
	 * @return merged list, or null if no URLs were given
	 */
	private ArrayList fetchAll(URL... itemArray) {								
		
		// Skip if no URLs provided
		if (itemArray == null) {
			return null;
		} else {
			// number of total channels
			int numOfChannel = itemArray.length;
			// Fetched items on current thread
			ArrayList list = null;
			try {
				// Set number of entries for each channel (number of entries * number of channels = maxTotal)
				if (numOfChannel > 0) {
					// Splits maxTotal evenly between feeds: 100 over 3 feeds gives 33 each, so 99
					// at most in total, because integer division drops the remainder.
					owner.maxEntries = owner.maxTotal / numOfChannel;
				} else {
					// An empty array leaves list null. The sort then throws, the Throwable catch
					// swallows it, and null is returned.
					owner.maxEntries = 0;
				}
				
				for (int ix = 0; ix < itemArray.length; ++ix) {
					// Fetch items
					try {
						if (list == null) {
							// The first feed's list becomes the merged list, and the lists of
							// later feeds are appended to it.
							list = owner.fetchFeed(itemArray[ix]);
						} else {
							list.addAll(owner.fetchFeed(itemArray[ix]));
						}
					} catch (Exception e) {
						// Skip this feed
					}
				}
	
				// Sort amalgam by dates, newer timestamps on top
				Collections.sort(list, owner.comparator);
				// Sorting with the owner's comparator and then reversing puts newer timestamps
				// first.
				Collections.reverse(list);
				
			} catch (Throwable t) {
				// catch any throwable, avoid crash
			}
			// Return result
			return list;
		}
	}

	/**
	 * Delivers result if any
	 */
	private void deliverResult(ArrayList items) {
		if (owner.listener != null &&
			owner.changed) {
			owner.listener.onListLoaded(items);
		}
		owner.changed = false;
		// Completed
		owner.updating = false;		
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The array passed to execute is the owner's URL[] feeds, so the cast holds.
		return fetchAll((URL[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {	  
		  ArrayList items = (ArrayList) result;
		  // Forward data on update only
		  if (owner.listener != null &&
			  owner.changed) {
			  // Called only when some fetch set changed, so an update with nothing new reaches no
			  // listener.
			  owner.listener.onListLoaded(items);
		  }
		  // Both flags are reset here, on the UI thread, which lets the next startUpdate run.
		  owner.changed = false;
		  // Completed
		  owner.updating = false;
	}
	
	@Override
	protected void onProgressUpdate(Object[] values) {
	}

}
