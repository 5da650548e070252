/*
 * Summary entry with position, key, value, label and amount, all private.
 */
package com.talbeza.android.contentmgr;

public final class ContentSummary extends ContentBase {
	private int position;
	private String key;
	private String value;
	private String label;
	private Double amount;
}
