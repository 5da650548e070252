/*
 * Orders RssEntry items by date, oldest first, for use as a sort comparator.
 */
package com.talbeza.android.contentmgr;

import java.util.Comparator;

/**
 * Comparator sorting items by date; an item without a date counts as the oldest
 */
final class RssDateComparator implements Comparator<RssEntry> {

    /**
     * ContentMgr for RSS Extension
     */
    private ContentMgrRss rss;

    /**
     * Constructor
     * @param rss
     */
    RssDateComparator(ContentMgrRss rss) {

        this.rss = rss;
    }

    /**
     * Compare two items by date.
     * @param obj1
     * @param obj2
     */
    public int compare(RssEntry obj1, RssEntry obj2) {

        // A missing date becomes Long.MIN_VALUE, below any real time, so dateless items sort first
        // and compare equal to each other.
        long time1 = (obj1.date == null) ? Long.MIN_VALUE : obj1.date.getTime();
        long time2 = (obj2.date == null) ? Long.MIN_VALUE : obj2.date.getTime();
        // The times are compared, not subtracted, because subtracting with Long.MIN_VALUE would
        // overflow.
        return (time1 < time2) ? -1 : ((time1 == time2) ? 0 : 1);
    }

}
