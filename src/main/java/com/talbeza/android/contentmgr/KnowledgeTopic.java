/*
 * Theme entry whose package-private id and title are set directly by KnowledgeLoadTask while
 * parsing and read by KnowledgeListBuilder when filling rows.
 */
package com.talbeza.android.contentmgr;

/**
 * A model holder for Yahoo Knowledge theme entries.
 */
public final class KnowledgeTopic extends ContentBase {

    /**
     * ContentMgr for Yahoo Knowledge Extension. Define listener etc
     */
    @SuppressWarnings("unused")
	private ContentMgrYahooKnowledge knowledge;

	/**
	 * Theme ID.
	 */
    String id = null;

	/**
	 * Theme name.
	 */
    String title = null;

    /**
     * Create an item
     * @param knowledge
     */
    public KnowledgeTopic(ContentMgrYahooKnowledge knowledge) {

        super();

        this.knowledge = knowledge;
    }

}
