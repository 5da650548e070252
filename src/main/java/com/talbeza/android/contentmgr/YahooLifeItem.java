/*
 * Topic entry whose package-private id and title fields YahooLifeListBuilder copies into the id
 * and title columns of its rows.
 */
package com.talbeza.android.contentmgr;

/**
 * A model holder for Yahoo Life extension GUI components.
 */
public final class YahooLifeItem extends ContentBase {

    /**
     * ContentMgr for Yahoo Life Extension.Define listener etc.
     */
	@SuppressWarnings("unused")
    private ContentMgrYahooLife life;

	/**
	 * Topic ID.
	 */
    String id = null;

	/**
	 * Topic Title.
	 */
    String title = null;

    /**
     * Create an item with ContentMgrYahooLife.
     * @param life
     */
    public YahooLifeItem(ContentMgrYahooLife life) {

        super();

        this.life = life;
    }

}
