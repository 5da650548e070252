/*
 * Public fields for one feed entry; setDate parses a timestamp with a shared US-locale formatter
 * and falls back to the current time when parsing fails, so date is never null after setDate
 * returns.
 */
package com.talbeza.android.contentmgr;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FeedItem extends ContentBase {

	public String id;
	public String author;
	public String name;
	public Date date;
	public String thumbnailUrl;
	public String title;
	public String link;
	private String extra;

	private static SimpleDateFormat isoDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US);

	public final void setDate(String dateStr) {
		Date result;
		try {
			result = isoDateFormat.parse(dateStr);
		} catch (ParseException e) {
			result = new Date();
		}
		date = result;
	}
}
