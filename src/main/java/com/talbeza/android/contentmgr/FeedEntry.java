/*
 * Feed item holder whose constructor replaces a null title, id, url or summary with an empty
 * string but keeps feedId and selected as given. isSameItem treats two entries as the same when
 * they share a feed ID and the same entry id, or the same URL when an id is missing.
 */
package com.talbeza.android.contentmgr;

/**
 * A model holder for inflating to GUI lists.
 */
public final class FeedEntry extends ContentBase {

    /**
     * Title string
     */
    public String title;

    /**
     * Entry Id
     */
    public String id;

    /**
     * Entry URL
     */
    public String url;

    /**
     * Entry summary
     */
    public String summary;

	/**
	 * Feed ID
	 */
    public String feedId;

/**
	 * Selection status
	 */
		public Boolean selected = false;

    /**
     * Create a feed entry item
     * @param title
     * @param id
     * @param url
     * @param feedId
     * @param selected
     * @param summary
     */
    public FeedEntry(String title, String id, String url, String feedId, Boolean selected, String summary) {

        super();

        // self-checking string init value
        this.title = (title == null) ? "" : title;
        this.url = (url == null) ? "" : url;
        this.id = (id == null) ? "" : id;
        this.feedId = feedId;
        this.selected = selected;
        this.summary = (summary == null) ? "" : summary;
    }

	/**
	 * Check if two items are the same one.
	 */
    private boolean isSameItem(FeedEntry item) {

        // Compare id as use prior
        if (item.id != null && this.id != null) {
            if (this.feedId.equals(item.feedId) && this.id.equals(item.id)) {
                // Same feed and same id
                return true;
            }
        }
	// Compare url second
        else if (item.url != null && this.url != null) {
            if (this.feedId.equals(item.feedId) && this.url.equals(item.url)) {
                // Same URL
                return true;
            }

        }

        return false;
    }

}
