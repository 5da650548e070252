package com.talbeza.android.contentmgr;

import java.util.Comparator;

/**
 * Comparator sorting items by name
 */
final class NameComparator implements Comparator<FeedItem2> {

    /**
     * ContentMgr for RSS Extension
     */
    private ContentMgrRss rss;

    /**
     * Constructor
     * @param rss
     */
    NameComparator(ContentMgrRss rss) {

        this.rss = rss;
    }

    /**
     * Compare two items by name.
     * @param obj1
     * @param obj2
     */
    public int compare(FeedItem2 obj1, FeedItem2 obj2) {

        return obj1.name.compareTo(obj2.name);
    }

}
