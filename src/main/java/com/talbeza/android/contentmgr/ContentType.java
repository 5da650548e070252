/*
 * Three constant content kinds with no fields, behaviour or attached data.
 */
package com.talbeza.android.contentmgr;

public enum ContentType {
	PLAYLIST, ALBUM, SONG
}
