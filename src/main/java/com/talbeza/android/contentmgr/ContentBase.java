/*
 * Empty abstract base that ContentRecord, ContentRequest and ContentSummary extend.
 */
package com.talbeza.android.contentmgr;

public abstract class ContentBase {
}
