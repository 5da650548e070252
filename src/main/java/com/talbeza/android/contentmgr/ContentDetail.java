/*
 * Holds one content item's metadata as public fields. The constructor turns every null text
 * argument except key into an empty string, so later code can compare or show name, category,
 * description and url without null checks.
 */
package com.talbeza.android.contentmgr;

/**
 * Generic meta data for content item.
 *
 */
public final class ContentDetail extends ContentBase {

	/** name */
	public String name;
	/** category, or empty */
	public String category;
	/** key or ID */
	public String key;
	/** basic type of content */
	public ContentType source;
	/** description */
	public String description;
	/** associated URL */
	public String url;
	/** timestamp */
	public long timestamp;

	/**
	 * Constructor for untyped detail
	 * @param name name, can be null
	 * @param category category, can be null
	 * @param description additional description, can be null
	 * @param key key or ID
	 * @param source basic type of content
	 * @param url associated URL, can be null
	 * @param timestamp timestamp
	 */
	public ContentDetail(String name,
						 String category,
						 String description,
						 String key,
						 ContentType source,
						 String url,
						 long timestamp) {
		this.name = name != null ? name : "";
		this.category = category != null ? category : "";
		// Key is stored as given and may be null; matches calls key.equals, so it needs a non-null
		// key on this instance.
		this.key = key;
		this.source = source;
		this.description = description != null ? description : "";
		this.url = url != null ? url : "";
		this.timestamp = timestamp;
	}
	
	private boolean matches(ContentDetail obj) {
		return this.key.equals(obj.key) && this.category.equals(obj.category);
	}
	
}
