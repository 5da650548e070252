/*
 * Lists Gmail conversations, with a compose row always at the top. onCreate loads the form,
 * attaches the click listener and registers a content observer on the Gmail URI; onDestroy
 * unregisters it. On every resume, refreshList lazily creates the ContentMgrGmail and loads
 * conversations. When that succeeds it builds a new model: row 0 is the compose row, then one row
 * per conversation with account, subject, snippet, time, message count and id. The manager's items
 * are cleared after copying.
 */
package com.talbeza.android.lifescreenyahootw;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;

import com.talbeza.android.contentmgr.ContentItem;
import com.talbeza.android.contentmgr.ContentMgrGmail;

import java.io.IOException;

import garleto.Activity;
import garleto.Form;
import garleto.List;
import garleto.ListModel;
import garleto.ListPath;
import garleto.SimpleListModel;

public class GMail extends Activity
{
	private Form form;
	private List gmailList;
	ListModel listModel;
	/**
	 * Observed with descendants included, so changes under any path below this URI notify the
	 * observer.
	 */
	private final String gmailUri = "content://gmail-ls/";
	private GmailContentObserver observer;
	ContentMgrGmail contentMgr;

	public final void refreshList() {
		Object conv;
		int j;
		// The manager and its observers are set up once, on the first refresh after creation.
		if (contentMgr == null) {
			contentMgr = new ContentMgrGmail(getApplicationContext());
			contentMgr.registerObservers();
		}
		// Short-circuit: loadConversations is not called when the manager failed to initialize,
		// and the old model then stays shown.
		if (contentMgr.initialized && contentMgr.loadConversations()) {
			int i = contentMgr.items.size();
			final String compose = getResources().getString(R.string.quicklist_message_compose);
			listModel = new SimpleListModel(
				"style", String.class,
				"account", String.class,
				"subject", String.class,
				"content", String.class,
				"time", String.class,
				"messageNum", String.class,
				"id", String.class
			);
			listModel.beginUpdate();
			// The compose row always takes row 0, so conversation j goes to row j+1; with two
			// conversations the rows are compose, 1, 2.
			listModel.insertRows(
				new ListPath(0),
				"style", "C",
				"subject", compose
			);
			if (i > 0) {
				for (j = 0; j < i; j++) {
					conv = contentMgr.items.get(j);
					listModel.insertRows(
						new ListPath(j + 1),
						"style", "A",
						"account", accountOf(((ContentItem) (conv))),
						"subject", subjectOf(((ContentItem) (conv))),
						"content", contentOf(((ContentItem) (conv))),
						"time", formatTime(((ContentItem) (conv))),
						"messageNum", messageCountOf(((ContentItem) (conv))),
						"id", idOf(((ContentItem) (conv)))
					);
				}
			}
			listModel.endUpdate();
			gmailList.setModel(listModel);
			gmailList.focusPath(null);
			// Items are cleared once copied into the model, which keeps its own rows.
			contentMgr.items.clear();
		}
	}

	private static String accountOf(ContentItem item) {
                // The account column comes from the item's title field.
                return item == null ? "" : emptyIfNull(item.title);
	}

	private String formatTime(ContentItem item) {
                // An update time from today shows only the time; any other day shows an
                // abbreviated date without the time.
                return item == null || item.updateTime == null ? "" : DateUtils.formatDateTime(getApplicationContext(), item.updateTime.getTime(), DateUtils.isToday(item.updateTime.getTime()) ? DateUtils.FORMAT_SHOW_TIME : DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE);
	}

	private static String idOf(ContentItem item) {
                return item == null ? "" : emptyIfNull(item.guid);
	}

	private static String messageCountOf(ContentItem item) {
                // A count above 1 shows in parentheses, e.g. 3 gives "(3)"; 0 or 1 gives "".
                return item == null ? "" : item.itemCount > 1 ? "(" + item.itemCount + ")" : "";
	}

	private static String subjectOf(ContentItem item) {
                // The subject column comes from the item's thumbnailUrl field.
                return item == null ? "" : emptyIfNull(item.thumbnailUrl);
	}

	private static String contentOf(ContentItem item) {
                return item == null ? "" : emptyIfNull(item.content);
	}

	private static String emptyIfNull(String s) {
		return s != null? s : "";
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		try {
			form = loadForm("gmail.cdf");
		} catch (IOException e) {
			return;
		}
		// 各要素を取得
		gmailList = (List)form.findControl("GmailList");
		contentMgr = null;
		gmailList.setActivateListener(new GmailItemClickListener(this));
		observer = new GmailContentObserver(this, new Handler());
		// Registered on every create; onDestroy unregisters the same observer instance.
		getContentResolver().registerContentObserver(Uri.parse(gmailUri), true, observer);
		form.show();
	}

	@Override
	public void onDestroy() {
		contentMgr = null;
		listModel = null;
		gmailList = null;
		form = null;
		getContentResolver().unregisterContentObserver(observer);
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
		refreshList();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
