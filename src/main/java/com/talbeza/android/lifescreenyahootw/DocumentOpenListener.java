/*
 * Activate handler for the document list. After a short vibration it builds an ACTION_VIEW intent
 * for rows of style A that have both a file path and a MIME type, aims it at the viewer activity
 * of the pro or standard package depending on isProVersion, and starts it. Rows of any other
 * style, or rows missing either value, open nothing.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;

import garleto.ActivateListener;
import garleto.ListIter;

/**
 * Opens a document in a viewer application. Includes vibrator feedback.
 * @see garleto.ActivateListener
 * @see Documents
 */
final class DocumentOpenListener implements ActivateListener {
    private Documents documents;
    /**
     * Set while activate runs so a repeated activation returns early; it is cleared at the end.
     */
    private boolean inProgress;
    
    DocumentOpenListener(Documents documents) {
        this.documents = documents;
    }

    @Override
    public final void activate(ListIter modelIter, boolean longPress) {
        if (inProgress == true) {
            return;
        }
        inProgress = true;

        long[] v = { 0, 1, 40, 41 };
        Vibrator vibrator = (Vibrator) documents.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(v, -1);

        Intent intent = null;
        if (documents.listModel.getStringValue(modelIter, "style").equals("A")) {
            String filePath = documents.listModel.getStringValue(modelIter, "filepath");
            String mime = documents.listModel.getStringValue(modelIter, "mime");
            int fileType = documents.listModel.getIntegerValue(modelIter, "type");

            if ((filePath != null) && (mime != null)) {
                intent = new Intent(Intent.ACTION_VIEW);
                if (documents.isProVersion) {
                    intent.setClassName("com.talbeza.android.nflifedocuments_pro",
                        "com.talbeza.android.nflifedocuments_pro.DocViewerActivity");
                } else {
                    intent.setClassName("com.talbeza.android.nflifedocuments",
                        "com.talbeza.android.nflifedocuments.DocViewerActivity");
                }
                intent.setData(Uri.parse(filePath));
                // The row's integer type travels as the file_type extra beside the file path data.
                intent.putExtra("file_type", fileType);
            }
        }

        if (intent != null) {
            // Any failure to start the viewer is swallowed, so the guard below is still cleared.
            try {
                documents.startActivity(intent);
            } catch (Exception e) {
                // Intent error
            }
        }

        inProgress = false;
    }
}
