package com.talbeza.android.lifescreenyahootw;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.talbeza.android.contentmgr.ContentMgrException;
import com.talbeza.android.contentmgr.ContentMgrMixi;
import com.talbeza.android.contentmgr.FeedItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import garleto.Bitmap;
import garleto.Form;
import garleto.List;
import garleto.ListModel;
import garleto.ListPath;
import garleto.SimpleListModel;

/**
 * Shows the mixi feed. Row 0 doubles as a slot for the login prompt, the "no items" message or the
 * connection error.
 */
public class Mixi extends RemoteService {
	
	/* Form */
	private Form form;
    List feedList;
    
    private ContentMgrMixi contentMgr;
    
    /**
     * Holds the time of the newest item from the previous load. Only items strictly newer than
     * this are inserted, and 0 means insert everything.
     */
    long lastTimestamp = 0;
    
    /* Used to check that the same account is logged in */
    private String lastAccount = null;
    
    /* Used to check if the status of being logged in/logged out has changed */
    private boolean wasLoggedIn = false;
    
    /* Used to keep track of whether we have shown a connection error to this user yet */
    boolean connectionErrorShown = false;
    
    /**
     * When true, the next updateContent discards the model and starts over.
     */
    boolean needsRedraw = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
	        	form = loadForm("mixi.cdf");
        } catch (IOException e) {
        	return;
        }
        
        
		contentMgr = ContentMgrMixi.getInstance(this.getApplicationContext());
		// The content manager is a shared instance, and each newly created activity sets itself as
		// its listener.
		contentMgr.setListener(new MixiResultCallback(this));
        
        feedList = (List)form.findControl("MixiList");
        
    	/* Set the listener for when an item in the list is clicked */
        feedList.setActivateListener(new MixiItemClickListener(this));

    	


        
        /* Run the cdf */
        form.show();
        
        status = "Updated mixi";
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	
    	
    	// A redraw is needed when the login state flips or the token differs from the one seen on
    	// the last resume; a null token is compared without calling equals on it.
    	if (wasLoggedIn != contentMgr.hasRefreshToken() || (lastAccount == null && contentMgr.refreshToken != null)
    			 || (lastAccount != null && !lastAccount.equals(contentMgr.refreshToken))) {
    		needsRedraw = true;
    	}
    	wasLoggedIn = contentMgr.hasRefreshToken();
    	lastAccount = contentMgr.refreshToken;

		if (contentMgr.hasRefreshToken()) {
	    	// Set up the timer to check value in Settings
	    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    	// The setting is stored as a string and parsed here, so a non-numeric value throws
	    	// NumberFormatException. The timer is set only when logged in.
	    	int secondsFrequency = Integer.parseInt(prefs.getString("SettingsMixiUpdateFrequency", "0"));
	    	setRefreshInterval(secondsFrequency);
		}
    	
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }
    
    @Override
    public void onRestart() {
    	super.onRestart();
    }
    
    @Override
    public void onDestroy() {
    	contentMgr = null;
    	listModel = null;
    	feedList = null;
		form = null;
    	super.onDestroy();
    }
    
    void onFeedLoaded(ArrayList results, ContentMgrException ex) {
    	// A failure adds the error row only once and leaves the existing rows in place.
    	if (ex != null) {
    		/* Are we already in an error state? */
    		if (!connectionErrorShown) {
	    		String connectionError = this.getResources().getString(R.string.quicklist_message_connection_error);
	    		listModel.insertRows(new ListPath(0), "style", "B",
	    				"feedEntry", connectionError);
				connectionErrorShown = true;
    		}
    	} else {

    		// When there is no exception, results is used without a null check.
    		int len = results.size();
    		if (len > 0) {
    				
				listModel.beginUpdate();
    			boolean atLeastOneNewUpdate = false;
    			
    			for (int i = 0; i < len; i++) {
    				
    				FeedItem fi = (FeedItem)results.get(i);
    				
    				// Is this item new? ie added since the last time the feed was checked
    				if (fi != null && fi.date != null && fi.date.getTime() > lastTimestamp) {
        				// A new item is inserted at its own index in results, which keeps the rows
        				// at the top in the same order as results.
        				ListPath newListPath = new ListPath(i);        			    	
        				Bitmap image = (Bitmap)items.get(fi.thumbnailUrl);
        				
        						
        				listModel.insertRows(
    							newListPath,
    							"style", "A",
    							"thumbnail", image != null ? image : placeholder,
    							"name", nameOf(fi),
    							"feedEntry", feedEntryOf(fi),
    							"time", timeOf(fi),
    							"id", idOf(fi),
    							"link", linkOf(fi),
    							"timestamp", timestampOf(fi), 
    							"thumbnailurl", thumbnailUrlOf(fi)
    							
    						);
            			if (image == null) {
                			// A null value marks this URL as needing a download in the loop below.
                			items.put(fi.thumbnailUrl, null);
            			}
    					atLeastOneNewUpdate = true;
    				}
    					
    			}
    			// Remove any excess things from the items list
    			trimListModel(listModel);
    			
    			// Format the timestamps
    			formatTimestamps();
    					
    			listModel.endUpdate();
    			
    			/* Did we add any new items? If so, reset the cursor */
    			if (atLeastOneNewUpdate)
    				feedList.focusPath(null);

    			/* Go through the thumbnail map and look for images that need to be downloaded in the background */
    			for (Map.Entry<String, Bitmap> thumbnailEntry : ((Map<String, Bitmap>) items).entrySet()) {
    				if (thumbnailEntry.getValue() == null) {
    					// Every entry that is still null at this point gets its own download task.
    					new ImageDownloadTask(this).execute(thumbnailEntry.getKey());
    				}
    			}
    			
    			// Now we have stuck all the items into the list model, store the timestamp of the first item
    			//    in the list - this is the same as the latest item so we should not re-add this.
    			if (results != null && results.get(0) != null && ((FeedItem)results.get(0)).date != null)  {
    				lastTimestamp = ((FeedItem)results.get(0)).date.getTime();
    				results.clear();
    			}
    			else
    				lastTimestamp = 0;
    		} else {
    			String noItems = this.getResources().getString(R.string.quicklist_message_no_items);
    	    	
    			/* Clear the model and completely re-populate */
    			reloadData();
    			
    			listModel.insertRows(new ListPath(0), "style", "B",
    					"feedEntry", noItems);
    			// The next updateContent will rebuild the model and drop the "no items" row.
    			needsRedraw = true;
    		}
		}   	
    }
    
    /* Add a single feed item to the list model at the given position */
    private void addFeedItem(FeedItem fi, int position) {
		ListPath newListPath = new ListPath(position);
		Bitmap image = (Bitmap)items.get(fi.thumbnailUrl);
		
		listModel.insertRows(
				newListPath,
				"style", "A",
				"thumbnail", image != null ? image : placeholder,
				"name", nameOf(fi),
				"feedEntry", feedEntryOf(fi),
				"time", timeOf(fi),
				"id", idOf(fi),
				"link", linkOf(fi),
				"timestamp", timestampOf(fi), 
				"thumbnailurl", thumbnailUrlOf(fi)
			);
		if (image == null) {
			items.put(fi.thumbnailUrl, null);
		}
    }
    
    /* Return the URL which this item links to, or an empty string if there is none */
    private static String linkOf(FeedItem fi) {
    	if (fi != null && fi.link != null)
    		return fi.link;
    	else
    		return "";
    	
    }
    
    private static String idOf(FeedItem fi) {
    	return fi == null ? "" : emptyIfNull(fi.id);
    }
    
    private static String thumbnailUrlOf(FeedItem fi) {
    	return fi == null ? "" : emptyIfNull(fi.thumbnailUrl);
    }
    
    private static long timestampOf(FeedItem fi) {
    	if ( fi == null || fi.date == null) {
    		return 0;
    	} else {
    		return fi.date.getTime();
    	}
    }
    
    private static String nameOf(FeedItem fi) {
    	return fi == null ? "" : emptyIfNull(fi.name);
    }
    
    private static String feedEntryOf(FeedItem fi) {
    	return fi == null ? "" : emptyIfNull(fi.title);
    }
    
    private String timeOf(FeedItem fi) {
    	if ( fi == null || fi.date == null) {
    		return "";
    	} else {
    		return (fi.date == null) ? "" : formatTimestamp(fi.date, getApplicationContext());
    	}
    }

    private static String emptyIfNull(String str) {
    	return str != null ? str : "";
    }

    private void showMessage(String text) {
    	reloadData();
		listModel.insertRows(new ListPath(0), "style", "B",
				"feedEntry", text);
		needsRedraw = true;
    }
    
    private void showLoginPrompt() {
    	String loginTitle = this.getResources().getString(R.string.log_in);
    	String loginMessage = this.getResources().getString(R.string.regist_your_account_information_mixi);
		listModel.insertRows(new ListPath(0), "style", "C",
				"name", loginTitle,
				"feedEntry", loginMessage);
    }
    
    private void showConnectionError() {
		if (!connectionErrorShown) {
    		String connectionError = this.getResources().getString(R.string.quicklist_message_connection_error);
    		listModel.insertRows(new ListPath(0), "style", "B",
    				"feedEntry", connectionError);
			connectionErrorShown = true;
		}
    }
    
    private void updateRefreshInterval() {
		if (contentMgr.hasRefreshToken()) {
	    	// Set up the timer to check value in Settings
	    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    	setRefreshInterval(Integer.parseInt(prefs.getString("SettingsMixiUpdateFrequency", "0")));
		}
    }
    
    
    @Override
    public final void reloadData() {
    	// Reset any stored data
    	lastTimestamp = 0;
    	listModel = new SimpleListModel(
    	                "style", String.class,
    	                "thumbnail", Bitmap.class,
    	                "name", String.class,
    	                "feedEntry", String.class,
    	                "time", String.class,
    	                "id", String.class,
    	                "link", String.class,
    	                "timestamp", Long.class,
    	                "thumbnailurl", String.class
    	                );
    	
    	feedList.setModel(listModel);
    	
    	
    }    
    
    @Override
    public final void updateContent() {
    	// When logged out, the login prompt is drawn once per redraw request. When logged in, the
    	// model is rebuilt if needed, any error row is dropped, and an update is started.
    	if (contentMgr != null) {
			if (!contentMgr.hasRefreshToken()) {
				
				// Prompt to login
				if (needsRedraw) {
					reloadData();
		        	String loginTitle = this.getResources().getString(R.string.log_in);
		        	String loginMessage = this.getResources().getString(R.string.regist_your_account_information_mixi);
					listModel.insertRows(new ListPath(0), "style", "C",
							"name", loginTitle,
							"feedEntry", loginMessage);
					needsRedraw = false;
				}
			}
			else {

		       	// Logged in and refreshing data, so remove any connection error if there was one
		    	if (needsRedraw) {
		    		reloadData();
					needsRedraw = false;
		    	}
		    	
		    	if (connectionErrorShown) {
		    		connectionErrorShown = false;
		    		// This assumes the error row is still row 0.
		    		if (listModel.getNumberOfRows() > 0)
		    			listModel.removeRow(new ListPath(0));
		    	}

				try {
					// A ContentMgrException is ignored here, and the list keeps its current rows.
					contentMgr.startUpdate();
				} catch (ContentMgrException e) {
				}
			}
    	}	    	
    }
}
