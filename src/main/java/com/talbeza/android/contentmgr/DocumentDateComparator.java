/*
 * Orders DocumentEntry objects by lastModified, newest first.
 */
package com.talbeza.android.contentmgr;

import java.util.Comparator;

/**
 * Date descend comparator class
 */
final class DocumentDateComparator implements Comparator<DocumentEntry> {

    /**
     * Documents site instance
     */
    private ContentMgrDocuments documents;

    /**
     * Constructor
     * @param documents
     */
    DocumentDateComparator(ContentMgrDocuments documents) {

        this.documents = documents;
    }

    /**
     * Comparison between 2 entries.
     * The entry with the later modify date comes first.
     */
    public int compare(DocumentEntry first, DocumentEntry second) {

        int result = 0;

        // Explicit comparisons avoid subtracting two longs and narrowing the result to int. E.g.
        // first 200 and second 100 give -1, so first sorts ahead; equal times give 0.
        if (first.lastModified < second.lastModified) {
            result = 1;
        }
        else if (first.lastModified > second.lastModified) {
            result = -1;
        }

        return result;
    }

}
