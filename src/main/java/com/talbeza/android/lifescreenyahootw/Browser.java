/*
 * Activity that shows the browser's bookmarks in a list loaded from browser.cdf. onCreate loads
 * the form, finds the BrowserList control and attaches BrowserLinkHandler for activation. onResume
 * then asks a lazily created ContentMgrBrowser for bookmarks. When the manager reports itself
 * available, onResume fills a title/url/favicon SimpleListModel and sets it on the list. An empty
 * result yields one placeholder row carrying the no-bookmark string. After the model is set, the
 * fetched bookmark list is cleared and dropped, and onDestroy releases the manager, model and
 * controls.
 */
package com.talbeza.android.lifescreenyahootw;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.talbeza.android.contentmgr.ContentMgrBrowser;
import com.talbeza.android.contentmgr.ListItem;

import java.io.IOException;
import java.util.ArrayList;

import garleto.Activity;
import garleto.Bitmap;
import garleto.Form;
import garleto.List;
import garleto.ListModel;
import garleto.ListPath;
import garleto.SimpleListModel;

/*
 * ブラウザのブックマーク一覧を表示する
 */
public class Browser extends Activity {

	ListModel					listModel;
	private ArrayList			bookmarks;
	/**
	 * Decoded from the browser_blank resource on first use, then shared by every row without a
	 * favicon.
	 */
	private Bitmap				defaultIcon;

	private ContentMgrBrowser	contentMgr;

	private Form form;
	private List list;

	//モデルの作成と表示の更新の作業をサブルーチンとして独立させた
	private void refreshBookmarks() {
		// Builds the same model as onResume: the manager is created lazily, and the list is
		// rebuilt only when the manager is available.
		if(contentMgr == null) {
			contentMgr = new ContentMgrBrowser(this.getApplicationContext());
			contentMgr.initialize();
		}
		if (contentMgr.available) {
			bookmarks = contentMgr.getBookmarks();

			int count = bookmarks.size();
			//リストにアイテムをセットする
			listModel = new SimpleListModel(
					"title", String.class, "url", String.class, "favicon", Bitmap.class);
			listModel.beginUpdate();
			if(count <= 0){
				listModel.insertRows(new ListPath(0), 
						"title" , getResources().getString(R.string.quicklist_browser_no_bookmark), 
						"url"  , "" ,
						"favicon" , getIcon(null));
			} else {
				for (int i=0; i<count; i++) {
					ListItem p = (ListItem)bookmarks.get(i); 
					listModel.insertRows(new ListPath(i), 
							"title" , (p == null) ? "" : emptyIfNull(p.title),
									"url"   , (p == null) ? "" : emptyIfNull(p.detail),
											"favicon"   , getIcon(p)	);
				}
			}
			// リストモデルをCDFのリスト要素にセットする。
			listModel.endUpdate();
			list.setModel(listModel);
			list.focusPath(null);
			bookmarks.clear();
			bookmarks = null;
		}
	}

	/**アイテム文字列を取得する
	 * @param entry
	 * @return
	 */
	private static String getTitle(ListItem entry) {
		return (entry == null) ? "" : emptyIfNull(entry.title);
	}

	/**アイテム文字列を取得する
	 * @param entry
	 * @return
	 */
	private static String getDetail(ListItem entry) {
		return (entry == null) ? "" : emptyIfNull(entry.detail);
	}

	private static String emptyIfNull(String s) {
		return (s != null) ? s : "";
	}

	/**リスト項目のアイコン画像を返す
	 * @param entry
	 * @return アイコン画像へのビットマップ
	 */
	private Bitmap getIcon(ListItem entry) {
		if (entry != null && entry.icon != null) {
			// The cast expects a BitmapDrawable; any other Drawable type throws
			// ClassCastException.
			return new Bitmap(((BitmapDrawable) entry.icon).getBitmap());
		}
		else {
			if (defaultIcon == null) {
				defaultIcon = new Bitmap(BitmapFactory.decodeResource(getResources(), R.drawable.browser_blank));
			}
			return defaultIcon;
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// CDFファイルのロード
		try {
			// catch 節を有効にするため
			if (false) {
				// Java rejects a catch for a checked exception that the try body cannot throw, and
				// this dead throw satisfies that rule.
				throw (IOException) null;
			}
			form = loadForm("browser.cdf");
		} catch (IOException e) {
			// If the form fails to load, onCreate returns with nothing shown and list left null.
			return;
		}
		list = (List) form.findControl("BrowserList");

		list.setActivateListener(new BrowserLinkHandler(this));

		form.show();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy(){
		// Dropping contentMgr means a later onResume builds and initializes a new manager.
		bookmarks = null;
		contentMgr = null;
		listModel = null;
		list = null;
		form = null;
		// 親のonDestroyを呼び出す
		super.onDestroy();
	}

	@Override
	public void onPause(){
		super.onPause();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();

		if(contentMgr == null) {
			contentMgr = new ContentMgrBrowser(this.getApplicationContext());
			contentMgr.initialize();
		}
		// When the manager is not available, the list keeps whatever model it already had.
		if (contentMgr.available) {
			bookmarks = contentMgr.getBookmarks();

			int count = bookmarks.size();
			//リストにアイテムをセットする
			listModel = new SimpleListModel(
					"title", String.class, "url", String.class, "favicon", Bitmap.class);
			listModel.beginUpdate();
			if(count <= 0){
				listModel.insertRows(new ListPath(0), 
						"title" , getResources().getString(R.string.quicklist_browser_no_bookmark), 
						"url"  , "" ,
						"favicon" , getIcon(null));
			} else {
				for (int i=0; i<count; i++) {
					// A null entry gives empty title and url strings and the default icon. For
					// example, two real bookmarks fill paths 0 and 1.
					ListItem p = (ListItem)bookmarks.get(i); 
					listModel.insertRows(new ListPath(i), 
							"title" , (p == null) ? "" : emptyIfNull(p.title),
									"url"   , (p == null) ? "" : emptyIfNull(p.detail),
											"favicon"   , getIcon(p)	);
				}
			}
			// リストモデルをCDFのリスト要素にセットする。
			listModel.endUpdate();
			list.setModel(listModel);
			list.focusPath(null);
			// The rows were inserted from this list, which is emptied and released once the model
			// is on the list.
			bookmarks.clear();
			bookmarks = null;
		}
	}
}
