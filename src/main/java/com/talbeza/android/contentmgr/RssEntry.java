/*
 * Plain feed entry with public fields; any field left unset, date included, stays null.
 */
package com.talbeza.android.contentmgr;

import java.util.Date;

/**
 * One entry of an RSS or Atom feed.
 */
public final class RssEntry extends ContentBase {
	public String source;
	public String title;
	public String link;
	public String summary;
	public String description;
	public String id;
	public String thumbnail;
	public String name;
	public Date date;
}
