package com.talbeza.android.lifescreenyahootw;

public final class FeedItem {
    public String title;
    public String url;
    public int position;
    public long timeStart;
    public long timeEnd;
    private RssDatabase owner;

    public FeedItem(RssDatabase owner) {
        this.owner = owner;
    }
}
