/*
 * Walks the external storage tree and collects the recognised documents into items, sorted with
 * DocumentDateComparator. Mount state is checked once, at construction, into initialized; update
 * clears items and rescans the whole tree on every call.
 */
package com.talbeza.android.contentmgr;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Finds the documents (PDF, Word, Excel, PowerPoint and text files) on the phone's storage,
 * newest first.
 */
public class ContentMgrDocuments extends ContentMgr {
    public final ArrayList<DocumentEntry> items = new ArrayList<DocumentEntry>();
    private boolean proVersion = false;

    public ContentMgrDocuments(Context context) {
        super(context);
        // A card mounted or removed after construction is not reflected in initialized.
        initialized = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public final void setProVersion(boolean proVersion) {
        this.proVersion = proVersion;
    }

    /**
     * @return true when the storage could be read
     */
    public final boolean update() {
        items.clear();
        File root = Environment.getExternalStorageDirectory();
        // items is cleared first, so a missing storage root leaves it empty rather than stale.
        if (root == null || !root.isDirectory()) return false;
        collect(root);
        Collections.sort(items, new DocumentDateComparator(this));
        return true;
    }

    private void collect(File dir) {
        // listFiles gives null for an unreadable directory, which is skipped instead of ending the
        // scan.
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f);
            } else {
                DocumentEntry entry = new DocumentEntry(f.getName(), f.getAbsolutePath(), f.lastModified());
                // Only fileType values 1 to 5 are kept; any other value, including 0, drops the
                // file.
                if (entry.fileType >= 1 && entry.fileType <= 5) items.add(entry);
            }
        }
    }
}
