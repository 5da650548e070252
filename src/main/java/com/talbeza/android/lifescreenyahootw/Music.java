/*
 * Shows the device's music playlists and songs in a list on a form loaded from "music.cdf".
 * onCreate loads the form, attaches a MusicShortcutCallback to the "MusicList" control and checks
 * once whether an album picker can be resolved. Each onResume creates and registers a
 * ContentMgrMusic if there is none, then builds a fresh SimpleListModel from its items. Rows use
 * style "C" for the album and artist shortcuts and the empty-list notice, "A1" for playlists and
 * "A2" for songs. Setting contentMgr to null in onCreate and onDestroy means the next resume
 * builds a new manager.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.talbeza.android.contentmgr.ContentDetail;
import com.talbeza.android.contentmgr.ContentMgrMusic;
import com.talbeza.android.contentmgr.ContentType;

import java.io.IOException;

import garleto.Activity;
import garleto.Form;
import garleto.List;
import garleto.ListModel;
import garleto.ListPath;
import garleto.SimpleListModel;

public class Music extends Activity {
	
	ListModel listModel;
	private Form form;
	private List list;
	private ContentMgrMusic contentMgr;
	private boolean albumPickerAvailable = true;
	private final String blankThumbnail = "file:blank-music.png";

	/**
	 * Picks the thumbnail for a song row: null gives "", a non-empty name gives "file:" plus that
	 * name (e.g. "cover.png" gives "file:cover.png"), and a null or empty name gives the blank
	 * music image.
	 */
	private static String thumbnailUrl(ContentDetail cd) {
		if (cd == null)
			return "";
		if (cd.name != null && cd.name.length() != 0)
			return "file:" + cd.name;
		return "file:blank-music.png";
	}

	// The album and artist shortcuts need an activity that can pick albums
	private void updateAlbumPickerAvailability() {
        PackageManager packageManager = getPackageManager();
        Intent i = new Intent(Intent.ACTION_PICK);
		i.setDataAndType(android.net.Uri.EMPTY, "vnd.android.cursor.dir/album");
		// resolveActivity with MATCH_DEFAULT_ONLY returns null when no activity accepts
		// ACTION_PICK for the album directory type, and in that case both shortcut rows are left
		// out.
		if (packageManager.resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY) == null) {
			albumPickerAvailable = false;
		} else {
			albumPickerAvailable = true;
		}
	}

	/**
	 * Treats cd.timestamp as milliseconds and formats it as elapsed seconds; for example 185000
	 * becomes 185 seconds, shown as "03:05".
	 */
	private static String durationText(ContentDetail cd) {
		if (cd == null)
			return "";
		return DateUtils.formatElapsedTime(cd.timestamp / 1000L);
	}

	/**
	 * Builds the list model the same way onResume does, lazily creating and registering the
	 * content manager first.
	 */
	private void refreshList() {
    	if(contentMgr == null)
    	{
	        contentMgr = new ContentMgrMusic(this.getApplicationContext());
	        contentMgr.registerObserver();
    	}
    	
        // The model is rebuilt only when the manager is initialized and loadItems reports success;
        // otherwise the list keeps its current model.
        if(contentMgr.initialized && contentMgr.loadItems()) {
        	int count = contentMgr.items.size();
        	// Each pair names a column and its type, and every key passed to insertRows below must
        	// be one of these columns.
        	listModel = new SimpleListModel(
                    "style", String.class, "name", String.class, "thumbnail", String.class, "title",
                    String.class, "Id", String.class, "albumId", String.class, "duration", String.class);
            
            if (albumPickerAvailable) {
            	// Paths 0 and 1 hold the shortcuts. Content rows follow the rows already there.
            	listModel.insertRows(new ListPath(0),
                    "style", "C",
                    "name", getResources().getString(R.string.music_quicklist_album)
                );
                listModel.insertRows(new ListPath(1),
                    "style", "C",
                    "name", getResources().getString(R.string.music_quicklist_artist)
                );
            }

            // With no items, one "C" row holding the no-item text and an empty Id is appended
            // after any shortcut rows.
            if (count <= 0) {
                listModel.insertRows(new ListPath(listModel.getNumberOfRows()),
                    "style", "C",
                    "name", getResources().getString(R.string.music_quicklist_noitem),
                    "Id", ""
                );
            }
            else {
            // Items whose source is neither PLAYLIST nor SONG add no row.
            for (int i = 0; i < count; ++i) {
            	ContentDetail cd = (ContentDetail)contentMgr.items.get(i);
            	if (cd.source == ContentType.PLAYLIST) {
            		listModel.insertRows(new ListPath(listModel.getNumberOfRows()),
            				"style", "A1",
            				"thumbnail","file:playlist-music.png",
            				"name", cd.category,
            				"Id", cd.key
            				);
            	} else if (cd.source == ContentType.SONG) {
            	listModel.insertRows(new ListPath(listModel.getNumberOfRows()),
            			"style", "A2",
            			"thumbnail",thumbnailUrl(cd),
            			"title", cd.description,
            			"name",cd.category,
            			"Id", cd.key,
            			"albumId", cd.url,
            			"duration", durationText(cd));
            	}
            }
            }
            list.setModel(listModel);
            list.focusPath(null);
            // The manager's item list is emptied once its values have been copied into the model.
            contentMgr.items.clear();
        	
        }
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
        super.onCreate(savedInstanceState);
            // If the form cannot be loaded, the control lookup, picker check and form.show() are
            // all skipped.
            try {
            	
            	form = loadForm("music.cdf");
            	
            } catch(IOException e) {
            	return;
            }
            list = (List)form.findControl("MusicList");
            list.setActivateListener(new MusicShortcutCallback(this));
            // Leaving the manager null makes onResume create it and register its observer.
            contentMgr = null;
         
            
        // Availability is decided once per creation, so a picker installed or removed later only
        // shows up after the activity is created again.
        PackageManager packageManager = getPackageManager();
        Intent i = new Intent(Intent.ACTION_PICK);
		i.setDataAndType(android.net.Uri.EMPTY, "vnd.android.cursor.dir/album");
		if (packageManager.resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY) == null) {
			albumPickerAvailable = false;
		} else {
			albumPickerAvailable = true;
		}
        
        form.show();
	}
		
	@Override
	public void onDestroy() {
	    // Drops the references to the manager, model, list and form.
	    contentMgr = null;
	    listModel = null;
	    list = null;
	    form = null;
	    super.onDestroy();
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
    public void onResume() {
    	super.onResume();
        
    	// The manager uses the application context and is created and registered only while the
    	// field is null, so repeated resumes reuse the same one.
    	if(contentMgr == null)
    	{
	        contentMgr = new ContentMgrMusic(this.getApplicationContext());
	        contentMgr.registerObserver();
    	}
    	
        if(contentMgr.initialized && contentMgr.loadItems()) {
        	int count = contentMgr.items.size();
        	listModel = new SimpleListModel(
                    "style", String.class, "name", String.class, "thumbnail", String.class, "title",
                    String.class, "Id", String.class, "albumId", String.class, "duration", String.class);
            
            // Because each later insert uses getNumberOfRows() as its path, rows stay in order:
            // with the picker present and three songs, the shortcuts take paths 0 and 1 and the
            // songs take 2, 3 and 4.
            if (albumPickerAvailable) {
            	listModel.insertRows(new ListPath(0),
                    "style", "C",
                    "name", getResources().getString(R.string.music_quicklist_album)
                );
                listModel.insertRows(new ListPath(1),
                    "style", "C",
                    "name", getResources().getString(R.string.music_quicklist_artist)
                );
            }

            // With no items and the picker present, the notice lands at path 2; without the picker
            // it is at path 0.
            if (count <= 0) {
                listModel.insertRows(new ListPath(listModel.getNumberOfRows()),
                    "style", "C",
                    "name", getResources().getString(R.string.music_quicklist_noitem),
                    "Id", ""
                );
            }
            else {
            for (int i = 0; i < count; ++i) {
            	ContentDetail cd = (ContentDetail)contentMgr.items.get(i);
            	if (cd.source == ContentType.PLAYLIST) {
            		listModel.insertRows(new ListPath(listModel.getNumberOfRows()),
            				"style", "A1",
            				"thumbnail","file:playlist-music.png",
            				"name", cd.category,
            				"Id", cd.key
            				);
            	} else if (cd.source == ContentType.SONG) {
            	listModel.insertRows(new ListPath(listModel.getNumberOfRows()),
            			"style", "A2",
            			"thumbnail",thumbnailUrl(cd),
            			"title", cd.description,
            			"name",cd.category,
            			"Id", cd.key,
            			"albumId", cd.url,
            			"duration", durationText(cd));
            	}
            }
            }
            list.setModel(listModel);
            list.focusPath(null);
            contentMgr.items.clear();
        	
        }
    }

	@Override
	public void onStart() {
	
		super.onStart();

	}

	}
