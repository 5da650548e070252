/*
 * Builds a media list of all device playlists followed by music tracks, stopping the songs once
 * the combined count passes 100, and caches album art as files in the app's private storage.
 * registerObserver must run before loadItems, since it creates items and sets the playlist URI
 * that is watched for changes. Songs are read in album order, so cacheAlbumArt is called once per
 * run of songs from the same album rather than once per song.
 */
package com.talbeza.android.contentmgr;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import garleto.Activity;

public class ContentMgrMusic extends ContentMgr {
	public ArrayList items = null;
	private static final String logTag = "ContentMgrMusic";

	/**
	 * Constructor for music content manager
	 */
	public ContentMgrMusic(Context context) {
		super(context);
	}

	/**
	 * Check whether art for an album exists in the app's private file space.  If it doesn't, store it.
	 * @param albumId
	 * @return  path of the cached file, or null if it couldn't be stored
	 */
	private static String cacheAlbumArt(ContentResolver cr, String artist, String albumId) {
		InputStream in = null;
		FileOutputStream out = null;
		String result;

		try {
			int bufferSize = 1024;
			byte[] temp = new byte[bufferSize];

			// Determine whether the file exists; if not, create it
			Activity screen = Activity.getInstance();		
			File path = screen.getFilesDir();
			// The cache file name joins artist and album id, for example files-dir/Band_12, and is
			// shared by every song of that album.
			result = new String(path.getPath() + "/" + artist + "_" + albumId);
			File exists = new File(result);
			// If the artist text makes the canonical path resolve outside the files directory, no
			// file is written and null is returned.
			if (!exists.getCanonicalPath().startsWith(path.getCanonicalPath() + File.separator)) {
				return null;
			}
			// An existing file is reused as it is, without checking its contents.
			if (exists.exists()) return result;

			// If we get here, the file doesn't exist
			Uri uri = Uri.parse("content://media/external/audio/albumart");
			in = cr.openInputStream(ContentUris.withAppendedId(uri, Long.valueOf(albumId)));
			// A null stream means the provider has no art for this album id.
			if (in == null) {
				return null; // nothing else to try
			}			
				
			out = new FileOutputStream(result);	
			int i;
			// Art bytes are copied in 1024-byte chunks until the end of the stream.
			while ((i = in.read(temp)) != -1) {
				out.write(temp, 0, i);
			}			
		}
		catch (Exception e) {
			result = null;
		}		
		finally {
			// Both streams are closed here on every path; a failure while closing also turns the
			// result into null.
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			}
			catch (Exception e) {
				result = null;
			}
		}

		return result;
	}
	
	public final void registerObserver() {
		try {
			// Sets the observed URI and a fresh items list; loadItems needs both.
			this.uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
			this.items = new ArrayList();
			ContentResolver cr = this.context.getContentResolver();
			cr.registerContentObserver(this.uri, true, new ContentChangeObserver(this, new Handler(), this));
			// Set only when registration finishes without an exception.
			this.initialized = true;
		}
		catch (Exception e) {
		}
	}

	/**
	 *
	 * @return  true on success, false on failure
	 */
	public final boolean loadItems()
	{
		try {			
			this.items.clear();
			ContentResolver cr = this.context.getContentResolver();

			// First, get all playlists
			Cursor cur;
			int itemCount = 0;
			String playlistCols[] = { MediaStore.Audio.Playlists.NAME, MediaStore.Audio.Playlists._ID };
			cur = cr.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlistCols, null, null, MediaStore.Audio.Playlists.NAME + " ASC");
			// Every playlist is added with no cap, and each one counts toward the limit applied to
			// songs.
			if (cur.moveToFirst()) {
				do {
					int nameIndex = cur.getColumnIndex(MediaStore.Audio.Playlists._ID);
					String id = cur.getString(nameIndex);
					nameIndex = cur.getColumnIndex(MediaStore.Audio.Playlists.NAME);
					String name = cur.getString(nameIndex);
					ContentDetail cd = new ContentDetail(null, name, null, id, ContentType.PLAYLIST, null, 0L);
					this.items.add(cd);
					itemCount++;
				} while (cur.moveToNext());
			}			
			if (cur != null) {
				cur.close();
			}

			// Next, get songs until the item count passes 100.
			// Order on album to make caching easier.
			String cols[] = { MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION, };
			// Only rows flagged as music are read, ordered by album id so that songs of one album
			// are adjacent.
			cur = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, MediaStore.Audio.Media.IS_MUSIC + "<>0", null, MediaStore.Audio.Media.ALBUM_ID + " DESC");
			if (cur.moveToFirst()) {
				int nameIndex;
				String albumId = "";
				String albumArtFile = null;
				do {
					nameIndex = cur.getColumnIndex(MediaStore.Audio.Media.ARTIST);
					String artist = cur.getString(nameIndex);
					nameIndex = cur.getColumnIndex(MediaStore.Audio.Media.TITLE);
					String name = cur.getString(nameIndex);
					nameIndex = cur.getColumnIndex(MediaStore.Audio.Media._ID);
					String id = cur.getString(nameIndex);
					nameIndex = cur.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
					String cAlbumId = cur.getString(nameIndex);
					nameIndex = cur.getColumnIndex(MediaStore.Audio.Media.DURATION);
					long duration = cur.getLong(nameIndex);

					// Cache album art
					if (!albumId.equals(cAlbumId)) {
						albumArtFile = cacheAlbumArt(cr, artist, cAlbumId);
						albumId = cAlbumId;
					}

					ContentDetail cd = new ContentDetail(albumArtFile, artist, name, id, ContentType.SONG, cAlbumId, duration);
					this.items.add(cd);
					// The loop continues while itemCount is at most 100: with 10 playlists, songs
					// are added until itemCount reaches 101, which is 91 songs; even with 120
					// playlists one song is still added because the body runs before the check.
					itemCount++;
				} while (itemCount <= 100 && cur.moveToNext());
			}			
			if (cur != null) {
				cur.close();
			}

			this.updating = false;
			return true;
		}
		catch (Exception e) {
			// On failure items keeps whatever was added so far, and updating is still cleared.
			this.updating = false;
			return false;
		}		
	}

}
