/*
 * File-system entry for list display. The constructor stores a non-null name and path and a
 * non-negative timestamp, then derives a MIME type, an internal type code and an icon path from
 * the extension of the name. The codes group formats: 0 means no extension was examined, 1 PDF, 2
 * Word, 3 Excel, 4 PowerPoint, 5 plain text and 6 any other extension. isSamePath compares entries
 * by path string only.
 */
package com.talbeza.android.contentmgr;

/**
 * A model holder for inflating to GUI lists.
 */
public final class DocumentEntry extends ContentBase {

    /**
     * File name string. may have file extension
     */
    public String fileName = null;

    /**
     * File full path
     */
    public String path = null;

    /**
     * MIME type string of internet
     */
    public String mimeType = null;

    /**
     * Internal file type name, used for smart icon functionality
     */
    public int fileType = 0;

    /**
     * last modify time
     */
    public long lastModified = 0;

    /**
     * icon path
     */
    public String iconPath = null;

    /**
     * 建立文件系統項目
     * @param fname
     * @param fpath
     * @param lastModified
     */
    public DocumentEntry(String fname, String fpath, long lastModified) {

        super();

        // Null name and path become empty strings, so later string calls on them cannot hit null;
        // a negative timestamp is clamped to 0.
        this.fileName = fname != null ? fname : "";
        this.path = fpath != null ? fpath : "";
        this.lastModified = lastModified >= 0 ? lastModified : 0;

        this.updateTypeFromName(this.fileName);
    }

	/**
	 * Update mime type according file name
	 * @param fname  File name
	 */
    @SuppressWarnings("unused")
	private void updateTypeFromName(String fname) {

        // All three fields are reset first, so a name that is too short or has no dot ends with
        // type 0 and empty strings.
        mimeType = "";
        fileType = 0;
        iconPath = "";

        // Names of three characters or fewer are skipped, e.g. "a.c" keeps type 0 even though it
        // has an extension.
        if (fname != null && fname.length() > 3) {

            // The escaped dot makes split cut at literal dots, and split drops trailing empty
            // pieces. So "notes." yields one piece and keeps type 0, while "a.tar.pdf" takes "pdf"
            // from its last piece.
            String ftypes[] = fname.split("\\.");

            if (ftypes.length > 1) {

                String ext = ftypes[ftypes.length - 1];

                // Compare file extensions, determine mime type code
                if (ext.equalsIgnoreCase("pdf")) {
                    // Pdf
                    fileType = 1;
                    mimeType = "application/pdf";
                    iconPath = "file:icon_pdf.png";
                }
                else if (ext.equalsIgnoreCase("doc")) {
                    // Ms Word 2003
                    fileType = 2;
                    mimeType = "application/msword";
                    iconPath = "file:icon_doc.png";
                }
                else if (ext.equalsIgnoreCase("docx")) {
                    // Ms Word 2007+
                    fileType = 2;
                    mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                    iconPath = "file:icon_doc.png";
                }
                else if (ext.equalsIgnoreCase("xls")) {
                    // Ms Excel 2003
                    fileType = 3;
                    mimeType = "application/vnd.ms-excel";
                    iconPath = "file:icon_xls.png";
                }
                else if (ext.equalsIgnoreCase("xlsx")) {
                    // Ms Excel 2007+
                    fileType = 3;
                    mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                    iconPath = "file:icon_xls.png";
                }
                else if (ext.equalsIgnoreCase("ppt")) {
                    // Ms PowerPoint 2003
                    fileType = 4;
                    mimeType = "application/vnd.ms-powerpoint";
                    iconPath = "file:icon_ppt.png";
                }
                else if (ext.equalsIgnoreCase("pptx")) {
                    // Ms PowerPoint 2007+
                    fileType = 4;
                    mimeType = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
                    iconPath = "file:icon_ppt.png";
                }
                else if (ext.equalsIgnoreCase("txt")) {
                    // Plain txt
                    fileType = 5;
                    mimeType = "text/plain";
                    iconPath = "file:icon_txt.png";
                }
                else {
                    // Other type
                    fileType = 6;
                    // An unknown extension still gets code 6, which is distinct from 0 for names
                    // with no usable extension.
                    mimeType = "";
                    iconPath = "";
                }
            }
        }
    }

	/**
	 * Check if two items are the same one.
	 * @param item
	 * @return true if this and item is the same file
	 */
    @SuppressWarnings("unused")
	private boolean isSamePath(DocumentEntry item) {

        // Compare path
        if (item != null && item.path != null && this.path.equals(item.path)) {
            return true;
        }

        return false;
    }

}
