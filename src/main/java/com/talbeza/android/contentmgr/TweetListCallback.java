package com.talbeza.android.contentmgr;

import java.util.ArrayList;

/**
 * リストの読み込み完了を受け取るコールバックです。
 */
public interface TweetListCallback {

    /**
     * リストの読み込みが終わったときに呼ばれます。
     * @param items 取得したアイテムの集合
     * @param exception 発生した例外、無ければ null
     */
    void onListLoaded(ArrayList items, ContentMgrException exception);
}
