/*
 * Builds a list of the user's documents each time the screen resumes and shows it in the list
 * control from "documents.cdf". onCreate loads the form, attaches the open listener and works out
 * the pro flag from the shortcut table. On the first resume, rebuildList creates the
 * ContentMgrDocuments with that flag, copies each entry into a new SimpleListModel with a
 * formatted modification time, and hands the model to the list. When the manager has no items, the
 * list shows a single "no items" message row instead.
 */
package com.talbeza.android.lifescreenyahootw;

import android.os.Bundle;
import android.text.format.DateUtils;

import com.talbeza.android.contentmgr.ContentMgrDocuments;
import com.talbeza.android.contentmgr.DocumentEntry;

import java.io.IOException;

import garleto.Activity;
import garleto.Form;
import garleto.List;
import garleto.ListModel;
import garleto.ListPath;
import garleto.SimpleListModel;

// ドキュメント常設表示画面
public class Documents extends Activity
{
	private ContentMgrDocuments contentMgr;
	private List documentsList;
	private Form form;
	ListModel listModel;
	/**
	 * Read only when the content manager is first created in rebuildList, so it must be set in
	 * onCreate before the first onResume.
	 */
	boolean isProVersion;

	private void rebuildList()
	{
		// The manager is built once and reused on later resumes, so later changes to isProVersion
		// never reach it.
		if (contentMgr == null) {
			contentMgr = new ContentMgrDocuments(this.getApplicationContext());
			contentMgr.setProVersion(isProVersion);
		}
		if (contentMgr.initialized) {	// 初期化に失敗していない場合
			// The list is rebuilt only when both checks pass; otherwise the model shown before
			// stays in place.
			if (contentMgr.update()) {	// Documentsリストを更新
				DocumentEntry documentsItem;
				String lastModified;
				int listSize = contentMgr.items.size();
				// Arguments pair each column name with its type, in order; a fresh model is built
				// on every rebuild.
				this.listModel = new SimpleListModel("style", String.class, "filename", String.class, "filepath", String.class, "mime", String.class, "type", Integer.class, "lastModified", String.class, "iconfile", String.class);
				this.listModel.beginUpdate();
				if(listSize > 0){
					for(int i = 0; i < listSize; i++){
						documentsItem = (DocumentEntry)contentMgr.items.get(i);
						// DateUtils.formatDateTime takes milliseconds since the epoch and gives an
						// abbreviated date plus time.
						lastModified = DateUtils.formatDateTime(this.getApplicationContext(), documentsItem.lastModified, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
						this.listModel.insertRows(new ListPath(i), "style", "A", "filename", documentsItem.fileName, "filepath", documentsItem.path, "mime", documentsItem.mimeType, "type", documentsItem.fileType, "lastModified", lastModified, "iconfile", documentsItem.iconPath);
					}
				}else{
					// With zero items only the "B" style and filename columns are filled, and the
					// filename column carries the message text.
					this.listModel.insertRows(new ListPath(0), "style", "B", "filename", getResources().getString(R.string.quicklist_message_no_items));
				}
				this.listModel.endUpdate();
				documentsList.setModel(listModel);
				documentsList.focusPath((ListPath) null);
				// Entries are cleared once they have been copied into the model, which keeps its
				// own rows.
				contentMgr.items.clear();
			}
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		try {
			form = loadForm("documents.cdf");
		} catch (IOException e) {
			return;
		}
		documentsList = (List) form.findControl("DocumentsList");
		documentsList.setActivateListener(new DocumentOpenListener(this));
		contentMgr = null;
		form.show();
		// Shortcutからのproか否かの判定
		this.isProVersion = false;
		// Column 3 of the row must equal the pro package string exactly; a null column leaves the
		// flag false.
		String[] shortcut = NFLifeScreenYahooTWActivity.getShortcutRow(11);
		// フレーバーが指定されていたら
		if (shortcut[3] != null && shortcut[3].equals("com.talbeza.android.nflifedocuments_pro")) {
			this.isProVersion = true;
		}
	}

	@Override
	public void onDestroy() {
		contentMgr = null;
		listModel = null;
		documentsList = null;
		form = null;
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.rebuildList();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
