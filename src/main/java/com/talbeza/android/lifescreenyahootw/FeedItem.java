/*
 * Plain holder for one feed item's title, url, frequency, feed id and item id, plus its owning
 * RssDatabase.
 */
package com.talbeza.android.lifescreenyahootw;

public final class FeedItem {
    public String title;
    public String url;
    public int frequency;
    public long feedId;
    public long itemId;
    private RssDatabase owner;

    public FeedItem(RssDatabase owner) {
        this.owner = owner;
    }
}
