/*
 * Comparator that orders list items by priority, highest first, by casting both arguments to
 * ListItem and delegating to a static helper.
 */
package com.talbeza.android.contentmgr;

import java.util.Comparator;

/**
 * リストのアイテムを優先度の降順でソートするための Comparator です。
 */
final class ItemOrderComparator implements Comparator {

    /** この comparator の親 */
    private ContentMgrBrowser browser;

    /**
     * コンストラクタ
     * @param browser 参照する親
     */
    ItemOrderComparator(ContentMgrBrowser browser) {
        this.browser = browser;
    }

    /**
     * リスト内のアイテムを優先度を参照して比較します。
     * @param a アイテム１
     * @param b アイテム２
     * @return a の優先度が低ければ 1、高ければ -1、等しければ 0
     */
    private static int compareByOrder(ListItem a, ListItem b) {
        // The result is the reverse of natural order: a=3 and b=5 returns 1, so b sorts before a.
        // Equal priorities return 0.
        if (a.priority < b.priority) {
            return 1;
        } else if (a.priority > b.priority) {
            return -1;
        }
        return 0;
    }

    @Override
    public final int compare(Object a, Object b) {
        // Any element that is not a ListItem throws ClassCastException here.
        return compareByOrder((ListItem)a, (ListItem)b);
    }
}
