package com.talbeza.android.contentmgr;

import android.graphics.drawable.Drawable;

/**
 * コンテントアイテムのリストのアイテム
 */
public final class ListItem extends ContentBase {

    /**
     * リスト内で、このアイテムを表す名称
     */
    public String title = null;

    /**
     * リスト内で、このアイテムの詳細
     */
    public String detail = null;

    /**
     * リスト内で、このアイテムを表すアイコン
     */
    public Drawable icon = null;

    /**
     * このアイテムのリスト表示順
     * 値が大きいアイテムほど先に並びます
     */
    public int priority = 0;
}
