/*
 * Request object that holds its content manager plus package-visible username and nickname fields.
 */
package com.talbeza.android.contentmgr;

public final class ContentRequest extends ContentBase {
	private ContentMgrYahooWretch wretch;		// コンテンツマネージャー

	String username        = null;
	String nickname        = null;

	public ContentRequest(ContentMgrYahooWretch wretch) {
		this.wretch = wretch;		// コンテンツマネージャーを覚えておく
	}
}
