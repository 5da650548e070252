/*
 * Fetches RSS and Atom feeds, parses them with DOM into lists of RssEntry and keeps the newest
 * timestamp seen, so that the inherited changed flag tells whether anything new arrived.
 * startUpdate hands the feeds array to an RssUpdateTask, which sets maxEntries and then calls
 * fetchFeed once per URL. fetchFeed chooses RSS or Atom parsing by whether a channel element
 * exists. Titles and summaries are stripped of markup and cut to 80 characters. Set feeds and a
 * listener before startUpdate; the updating flag rejects a second start until the task finishes.
 */
package com.talbeza.android.contentmgr;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Base64;

import com.talbeza.android.lifescreenyahootw.R;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Manager for RSS/Atom feeds.
 *
 */
public class ContentMgrRss extends ContentMgr {
	
	private static final String logTag = "ContentMgrRss";
	/**
	 * Becomes the source of the placeholder entry that fetchFeed returns when a URL containing '@'
	 * fails, so a bad URL can be told apart from a missing login.
	 */
	private static String wrongUrlMarker = "__wrong_url__";

	private static String channelTag = "channel";
	private static String pubDateTag = "pubDate";
	private static String dcDateTag = "dc:date";
	private static String descriptionTag = "description";
	private static String linkTag = "link";
	private static String titleTag = "title";
	private static String itemTag = "item";

	// Maximal length of summary text extracted from description
	private static final int maxSummaryLength = 80;

	// DateTime formatters filters
	private static SimpleDateFormat rfc822ZoneFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
	/**
	 * These formatters are static and shared by every instance. This one is chosen for pubDate
	 * values that contain a comma and have six tokens but are not 30 characters long.
	 */
	private static SimpleDateFormat rfc822OffsetFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
	private static SimpleDateFormat longZoneFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
	private static SimpleDateFormat longFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss", Locale.ENGLISH);
	/**
	 * Chosen for 10-character W3C values that carry a date only.
	 */
	private static SimpleDateFormat dateOnlyFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
	private static SimpleDateFormat isoMinuteFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmz", Locale.ENGLISH);
	private static SimpleDateFormat isoSecondFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.ENGLISH);
	/**
	 * Fallback for W3C values whose length is not 10, 20, 22 or 25; the code treats those as
	 * carrying fractional seconds.
	 */
	private static SimpleDateFormat isoFractionFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.Sz", Locale.ENGLISH);

	// Maximal number of entries taken from one feed
	int maxEntries;
	
	// Cache tracking timestamp. null if no data was fetched yet
    private Date lastDate;
	
	// Human-readable error/status message, set by fetchFeed() etc.
    private String statusMessage;

    // Current list of URLs for the automatic feed update
    public URL[] feeds = null;
    public int[] counts = null;
    // Who is interested in feed data?
    ListLoadCallback listener;

    // Last automatic feed update finished?
    boolean updating;
    
    // Comparator used to sort feeds according to date/time
    Comparator comparator;
	
	// Maximal total number of entries in the merged result
	int maxTotal = 100;
	
	/**
	 * Constructor
	 */
	public ContentMgrRss(Context context) {
		super(context);
		
        // All update state starts empty, and startUpdate rejects a null feeds array, so feeds must
        // be assigned first.
        feeds = null;
        counts = null;
        listener = null;
        updating = false;
        // RssUpdateTask sorts with this comparator and then reverses the list, so the comparator
        // has to order entries oldest first for the newest to end up on top.
        comparator = new RssDateComparator(this);
        lastDate = null;
        // The localized log-in text becomes the source of the placeholder entry for a failing URL
        // that has no credentials.
        loginMessage = new String(context.getResources().getString(R.string.log_in));
	}
	
	private String loginMessage;
	
	/**
	 * Remove HTML markup from summary
	 */
	private static String extractSummary(Node node) {
		// Find inner node
		NodeList inodes = node.getChildNodes();
		// Extract summary
		if (node.hasChildNodes()) {
			// Joins the value of every child node, so text split across several text or CDATA
			// nodes is cleaned as one string.
			int nodes = inodes.getLength();
			StringBuilder line = new StringBuilder();
			for (int jx = 0; jx < nodes; jx++) {
				line.append(inodes.item(jx).getNodeValue());
			}
			// Remove all tags
			while (line.length() > 0) {
				// Each pass removes the first "<...>" pair; "a<b>c</b>" becomes "ac" after two
				// passes. A "<" with no later ">" ends the loop and the rest of the text is kept.
				int start = line.indexOf("<");
				int end = line.indexOf(">", start);
				// start is tested first because indexOf with -1 as the start index searches from 0
				// and could find a ">" that has no opening "<".
				if (start >= 0 && end >= 0) {
					line.delete(start, end + 1);
				} else {
					break;
				}
			}
			// Remove all new lines
			while (line.length() > 0) {
				int nl = line.indexOf("\n");
				if (nl >= 0) {
					line = line.deleteCharAt(nl);
				} else {
					break;
				}
			}
			// Cleanup &nbsp; aka space characters
			while (line.length() > 0) {
				int nbsp = line.indexOf("&nbsp;");
				if (nbsp >= 0) {
					// The six-character entity is replaced in place by one space, so "a&nbsp;b"
					// becomes "a b".
					line = line.delete(nbsp, nbsp + 6).insert(nbsp, " ");
				} else {
					break;
				}
			}
			// Truncate if needed
			if (line.length() > maxSummaryLength) {
				return line.substring(0, maxSummaryLength);
			} else {
				return line.toString();
			}
		}
		// A node with no children gives an empty summary rather than null.
		return "";
	}
	
	/**
	 * Parse Atom items in this feed 
	 */
	private void parseEntries(Element element, ArrayList items) {
		// Read item
		NodeList entries = element.getElementsByTagName("entry");
		// Only the first maxEntries entries are read. RssUpdateTask sets maxEntries before
		// fetching; it defaults to 0, which reads none.
		int size = entries.getLength();
		// Limit number of entries for Atom mode
		if (size > maxEntries) {
			size = maxEntries;
		}
		// Process entries
		for (int ix = 0; ix < size; ix++) {
			RssEntry item = new RssEntry();
			// This default source is replaced by "<author name> | GMail" when the entry has an
			// author with a name child; if there are several name children, the last one wins.
			item.source = "GMail";
			// Fetch children
			NodeList children = entries.item(ix).getChildNodes();
			int jsize = children.getLength();
			for (int jx = 0; jx < jsize; jx++) {
				Node node = children.item(jx);
				String name = node.getNodeName();
				if (name.equalsIgnoreCase(titleTag)) {
					item.title = extractTitle(node); 
				} else if (name.equalsIgnoreCase("author")) {
					NodeList author = node.getChildNodes();
					int nsize = author.getLength();
					// Process children for NAME
					for (int kx = 0; kx < nsize; kx++) {
						Node authorNode = author.item(kx);
						String authorName = authorNode.getNodeName();
						if (authorName != null && authorName.equalsIgnoreCase("name")) {
							item.source = extractTitle(authorNode) + " | GMail";
						}
					}
				} else if (name.equalsIgnoreCase(linkTag)) {
					// Reads the href attribute. A link without href throws here, and fetchFeed's
					// catch then adds a placeholder entry for the feed.
					item.link = node.getAttributes().getNamedItem("href").getNodeValue(); 
				} else if (name.equalsIgnoreCase("summary")) {
					item.summary = extractSummary(node);
				} else if (name.equalsIgnoreCase("issued")) {
					// W3C timestamp, e.g. 2012-06-01T10:51:58Z or 2012-06-01T11:51:58+01:00
					String value = node.getFirstChild().getNodeValue();
					// Length decides the pattern: 10 characters is a date only, 20 is seconds with
					// a Z designator, 22 is minutes with a +hh:mm offset, 25 is seconds with a
					// +hh:mm offset, and anything else is fractional seconds.
					if (value != null) {
						int len = value.length();
						if (len > 0) {
							// Identify timestamp format
							SimpleDateFormat format;
							if (len == 10) {
								format = dateOnlyFormat;
							} else {
								if (len == 20) {
									// Replace the 'Z' designator with an explicit offset for the parser
									char timezone = value.charAt(19);
									if (timezone == 'Z') {
										// The trailing Z becomes "+00:00" here. The rewrite below
										// then turns it into "+0000", so the Z rule in that
										// rewrite never fires for a 20-character value.
										value = value.substring(0, 19) + "+00:00";
									}
									format = isoSecondFormat;
								} else if (len == 22) {
									format = isoMinuteFormat;
								} else if (len == 25) {
									format = isoSecondFormat;
								} else {
									format = isoFractionFormat;
								}
								// The parser reads a zone offset as +hhmm: 'Z' and +hh:mm are written so
								value = value.replaceFirst("Z$", "+0000").replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
							}
							try {
								// Parse timestamp
								item.date = format.parse(value);
								// Compare with last modification time
								if (lastDate == null || item.date.after(lastDate)) {
									// lastDate only moves forward. An entry newer than anything
									// seen before by this instance, across all feeds and fetches,
									// marks the result as changed.
									lastDate = item.date;
									changed = true;
								} else {
									// Set for any entry that is not newer, even when another entry
									// in the same fetch was newer, so this message does not mean
									// the whole fetch was stale.
									statusMessage = new String("Nothing new");
								}
							} catch (ParseException pe) {
								// Falls back to Date's own lenient string parser. If that also
								// rejects the text, it throws IllegalArgumentException, which
								// reaches fetchFeed's catch.
								item.date = new Date(value);
							}
						}
					}
				}
			}
			// Added even when no title, link or date was found, so those fields may keep their
			// RssEntry defaults.
			items.add(item);
		}
	}
	
	/**
	 * Remove HTML markup and new lines, compact white space and truncate too long titles
	 */
	private static String extractTitle(Node node) {
		// Find inner node
		NodeList inodes = node.getChildNodes();
		// Extract summary
		if (node.hasChildNodes()) {
			// Same joining and cleaning as extractSummary, except that tabs are removed as well as
			// newlines.
			int nodes = inodes.getLength();
			StringBuilder line = new StringBuilder();
			for (int jx = 0; jx < nodes; jx++) {
				line.append(inodes.item(jx).getNodeValue());
			}
			// Remove all tags
			while (line.length() > 0) {
				int start = line.indexOf("<");
				int end = line.indexOf(">", start);
				if (start >= 0 && end >= 0) {
					line.delete(start, end + 1);
				} else {
					break;
				}
			}
			// Remove all new lines and tab characters
			while (line.length() > 0) {
				int nl = line.indexOf("\n");
				// Each pass deletes the first newline or, when none is left, the first tab, until
				// neither remains. Characters are deleted rather than turned into spaces, so
				// "a\tb" becomes "ab".
				if (nl < 0) {
					 nl = line.indexOf("\t");
					 if (nl < 0) {
					     break;
					 }
				}
				line = line.deleteCharAt(nl);
			}
			// Cleanup &nbsp; aka space characters
			while (line.length() > 0) {
				int nbsp = line.indexOf("&nbsp;");
				if (nbsp >= 0) {
					line = line.delete(nbsp, nbsp + 6).insert(nbsp, " ");
				} else {
					break;
				}
			}
			// Truncate if needed
			if (line.length() > maxSummaryLength) {
				// Titles share the 80-character limit used for summaries.
				return line.substring(0, maxSummaryLength);
			} else {
				return line.toString();
			}
		}
		return "";
	}	
		
	/**
	 * Fetch and parse a single feed
	 * @return List of entries 
	 */
	final ArrayList fetchFeed(URL u) {
		// Always returns a list, never null; on failure the list ends with one placeholder entry.
		ArrayList<RssEntry> items = new ArrayList<RssEntry>();
		try {
			URLConnection urlc = u.openConnection();
			// Check if URL needs Basic Authentication
			if (u.toString().startsWith("https") && u.toString().indexOf("@") > 0) {
				String name = u.toString().substring("https://".length(), u.toString().indexOf("@"));
				urlc.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(name.getBytes(), Base64.NO_WRAP));
			}
			InputStream stream = urlc.getInputStream();
			// Parse document with DOM library
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream);
			Element element = document.getDocumentElement();
			// Check for a channel node
			Node item = element.getElementsByTagName(channelTag).item(0);
			if (item == null) {
				// Parse Atom feed
				parseEntries(element, items);
			} else {
				String feedTitle = null;
				//  Process channel nodes
				NodeList nodes = item.getChildNodes();
				int length = nodes.getLength();
				// Search for feed title, must be on channel level
				for (int ix = 0; ix < length; ix++) {
					Node node = nodes.item(ix);
					String name = node.getNodeName();
					// Feed title
					if (name.equalsIgnoreCase(titleTag)) {
						feedTitle = node.getFirstChild().getNodeValue();
					}
				}
				// Get item nodes
				NodeList entries = element.getElementsByTagName(itemTag);
				// Process item nodes
				int size = entries.getLength();
				// Limit total number of entries
				if (size > maxEntries) {
					// Caps this feed's share so that all feeds together stay within maxTotal.
					size = maxEntries;
				}
				for (int ix = 0; ix < size; ix++) {
					// Fetch children
					RssEntry current = new RssEntry();
					// Every item gets the feed title as its source; it is null when the channel
					// has no title.
					current.source = feedTitle;
					NodeList children = entries.item(ix).getChildNodes();
					int jsize = children.getLength();
					for (int jx = 0; jx < jsize; jx++) {
						Node node = children.item(jx);
						String name = node.getNodeName();
						if (name.equalsIgnoreCase(titleTag)) {
							current.title = extractTitle(node);
						} else if (name.equalsIgnoreCase(linkTag)) {
							current.link = node.getFirstChild().getNodeValue();
						} else if (name.equalsIgnoreCase(descriptionTag)) {
							current.summary = extractSummary(node);
						} else if (name.equalsIgnoreCase(pubDateTag) || name.equalsIgnoreCase(dcDateTag)) {
							// RFC 822 (pubDate) or W3C (dc:date) timestamp
							String value = node.getFirstChild().getNodeValue();
							if (value != null) {
								int len = value.length();
								// The token count and the comma choose the RFC 822 variant. Six
								// tokens with a comma and length 30 use a zone name, other
								// six-token values with a comma use a numeric offset, five tokens
								// use a day-month-year form with a zone, and four tokens use the
								// same form without one. Anything else falls back to the zone-name
								// pattern.
								int splits = value.split(" ").length;
								boolean contains = value.contains(",");
								if (len > 0) {
									// Identify timestamp format
									SimpleDateFormat format;
									// RFC 822
									if (name.equalsIgnoreCase(pubDateTag)) {
										if (contains && splits == 6 && len == 30) {
											format = rfc822ZoneFormat;
										} else if (contains && splits == 6) {
											format = rfc822OffsetFormat;
										} else if (splits == 5) {
											format = longZoneFormat;
										} else if (splits == 4) {
											format = longFormat;
										} else {
											format = rfc822ZoneFormat;
										}
									} else { // W3C
										// Follows the same length rules as Atom issued values,
										// except that a 20-character value ending in Z is left for
										// the rewrite below to turn into +0000.
										if (len == 10) {
											format = dateOnlyFormat;
										} else if (len == 20) {
											format = isoSecondFormat;
										} else if (len == 22) {
											format = isoMinuteFormat;
										} else if (len == 25) {
											format = isoSecondFormat;
										} else {
											format = isoFractionFormat;
										}
										// The parser reads a zone offset as +hhmm: 'Z' and +hh:mm are written so
										value = value.replaceFirst("Z$", "+0000").replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
									}
									try {
										// Parse timestamp
										current.date = format.parse(value);
										// Compare with last modification time
										if (lastDate == null || current.date.after(lastDate)) {
											lastDate = current.date;
											changed = true;
										} else {
											statusMessage = new String("Nothing new");
										}
									} catch (ParseException pe) {
										current.date = new Date(value);
									}
								}
							}
						}
					}
					// Add completed item
					items.add(current);
				}
			}
		} catch (Exception e) {
			// A failing URL without '@' is labelled with the log-in text; one with '@' is labelled
			// with wrongUrlMarker. The URL itself becomes the title.
			boolean needLoggedIn = u.toString().indexOf("@") < 0;
			statusMessage = new String("Exception caught!");
			RssEntry current = new RssEntry();
			current.title = u.toString();
			current.source = needLoggedIn ? loginMessage : wrongUrlMarker;
			// Entries parsed before the failure stay in the list, ahead of this placeholder.
			items.add(current);
			// Forced true so the listener hears about the failure even when no newer timestamp was
			// seen.
			changed = true;
		}
		return items;
	}
	
	/**
	 * Register observers to track time and date format changes
	 */
	public final void registerFormatObservers() {
		try {
			// Watches the system date-format and 12/24-hour settings. Every call registers two
			// more observers, and any exception is dropped silently.
			Uri date = android.provider.Settings.System.getUriFor("date_format");
			Uri time = android.provider.Settings.System.getUriFor("time_12_24");
			ContentResolver cr = appContext.getContentResolver();
			cr.registerContentObserver(date, true, new ContentChangeObserver(this, new Handler(), this));
			cr.registerContentObserver(time, true, new ContentChangeObserver(this, new Handler(), this));
		} catch (Exception e) {
		}
	}
	
	/**
	 * Set callback for feed update
	 */
    public final void setListener(ListLoadCallback listener) {	
    	this.listener = listener;					
    }
	
	/**
     * Start automatic feed update
     * @throws ContentMgrException in case of error
     */
	public final void startUpdate() throws ContentMgrException {
        // updating is cleared only when RssUpdateTask finishes, so a call made while a task is
        // running throws.
        if (updating) {
        	throw new ContentMgrException("Update already in progress");
        }
        if (feeds == null) {
        	throw new ContentMgrException("No RSS to feed");
        }
        // Set before the task starts, so a second call made while it runs is rejected above.
        updating = true;
        // Run update task
		new RssUpdateTask(this).execute(feeds);
	}
}
