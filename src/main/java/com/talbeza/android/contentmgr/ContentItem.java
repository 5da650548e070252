/*
 * Data holder extending ContentBase for one content entry, filled entirely by its constructor.
 * Title, thumbnail URL, content, update time, guid and item count are public fields. Note name and
 * the include-file-type flag are kept in private fields with no accessor in this class. isSameGuid
 * treats two items as the same only when both carry a guid and the guids match.
 */
package com.talbeza.android.contentmgr;

import java.util.Date;

/**
 * A model holder for inflating to GUI lists.
 */
public final class ContentItem extends ContentBase {

    /**
     * Thumbnails.
     */
    public String thumbnailUrl = null;

    /**
     * Note name.
     */
    @SuppressWarnings("unused")
	private String noteName = null;

    /**
     * Content.
     */
    public String content = null;

    /**
     * update time.
     */
    public Date updateTime = null;

    /**
     * guid.
     */
    public String guid = null;

    /**
     * include file type.
     */
	@SuppressWarnings("unused")
    private boolean includeFileType = false;

	/**
	 * resource count.
	 */
    public int itemCount = 0;

	/**
	 * title.
	 */
	public String title = null;

    /**
     * Create a content item.
     * @param title
     * @param thumbnailUrl
     * @param noteName
     * @param content
     * @param updateTime
     * @param guid
     * @param includeFileType
     * @param itemCount
     */
    public ContentItem(String title,
                       String thumbnailUrl,
                       String noteName,
                       String content,
                       Date updateTime,
                       String guid,
                       boolean includeFileType,
                       int itemCount) {

        super();

        this.thumbnailUrl = thumbnailUrl;
        this.noteName = noteName;
        this.content = content;
        this.updateTime = updateTime;
        this.guid = guid;
        this.includeFileType = includeFileType;
        this.itemCount = itemCount;
    	this.title = title;
    }

    /**
     * Check if two items have the same guid.
     */
    @SuppressWarnings("unused")
	private boolean isSameGuid(ContentItem item) {

        // A null guid on either side falls through to false, so two items that both lack a guid
        // never count as the same.
        if ((item.guid == null || this.guid == null)) {
            // One item has no GUID

        }
        else if (item.guid.equals(this.guid)) {
            // Two items have the same guid
            return true;

        }
        return false;
    }

}
