/*
 * Activity that lists calendar events in a list loaded from calendar.cdf, with
 * CalendarEventListener handling activation. Each onResume lazily creates and initializes a
 * ContentMgrCalendar. Only when the manager is available and loadEvents succeeds does it build a
 * seven-column SimpleListModel, set it on the list and insert rows. Path 0 always gets a style "C"
 * new-event row with an empty Id. Events follow from path 2 with style "A", capped at 50; when
 * there are none, a single "C" no-item row goes at path 2. The manager's event list is cleared
 * after the rows are built.
 */
package com.talbeza.android.lifescreenyahootw;

import android.os.Bundle;

import com.talbeza.android.contentmgr.ContentEntry;
import com.talbeza.android.contentmgr.ContentMgrCalendar;

import java.io.IOException;

import garleto.Activity;
import garleto.Form;
import garleto.List;
import garleto.ListModel;
import garleto.ListPath;
import garleto.SimpleListModel;

/*
 * カレンダーの予定一覧を表示する
 */
public class CalendarActivity extends Activity {

	ContentMgrCalendar			calendarMgr;
	ListModel					listModel;

	private Form form;
	private List list;

	private static String getDetail(ContentEntry entry) {
		return  (entry == null) ? "" : emptyIfNull(entry.summary);
	}

	// 件名が空の時は"Unknown"を返す
	private static String getTitle(ContentEntry entry) {

		// A null entry gives "", while a null or empty title shows as Unknown.
		return  (entry == null) ? "" 
				: (emptyIfNull(entry.title).equals("")) ? "Unknown": emptyIfNull(entry.title);
	}

	// IDが"-1"の時は空文字を返す
	private static String getGuid(ContentEntry entry) {
		// A null entry or a null guid also gives "", so "-1" and a missing id look the same to the
		// list.
		return  (entry == null) ? "" 
				: (emptyIfNull(entry.guid).equals("-1")) ? "": emptyIfNull(entry.guid);
	}

	private static String emptyIfNull(String s) {
		return (s != null) ? s : "";
	}

	/**
	 * モデルの作成と表示の更新の作業
	 */
	private void refreshEvents() {
		if(calendarMgr == null) {
			// Built with the activity itself as context, then initialized before available is
			// read.
			calendarMgr = new ContentMgrCalendar(this);
			calendarMgr.initialize();
		}
		if (calendarMgr.available && calendarMgr.loadEvents()) {
			int count = calendarMgr.events.size();

			String newEventTitle = getResources().getString(R.string.quicklist_calender_newevent);
			String noItemTitle = getResources().getString(R.string.quicklist_calender_noitem);
			//リストにアイテムをセットする
			listModel = new SimpleListModel(
					"style", 	String.class,
					"title", 	String.class,
					"Id", 	String.class,
					"duration",String.class, 
					"startdate",Long.class,
					"enddate",	Long.class,
					"location", String.class);
			//リストモデルをCDFのリスト要素にセットする。
			list.setModel(listModel);
			// The model is set on the list before any row is inserted. The new-event row sets only
			// style, title and Id.
			listModel.insertRows(new ListPath(0), "style", "C", 
					"title" , newEventTitle, 
					"Id" , "");

			if(count <= 0){
				listModel.insertRows(new ListPath(2), "style", "C","title",noItemTitle);
			} else {
				// For example, 80 loaded events yield 50 rows at paths 2 to 51; the other 30 are
				// discarded by the clear below.
				if(count > 50){
					count = 50;	// 最大表示件数は50件
				}
				for (int i=0; i<count; i++) {
					ContentEntry p = (ContentEntry)calendarMgr.events.get(i);
					if(p.flagged == true){								// 終日イベント
						// Appends the localized all-day label to the entry's own author field,
						// which feeds the duration column.
						p.author += " " + getResources().getString(R.string.quicklist_calender_allday);
					}
					// Event i goes to path i+2. The duration, startdate and enddate columns take
					// author, sortOrder and date, and location takes summary.
					listModel.insertRows(new ListPath(i+2), 
							"style"   	, "A",
							"title"   	, getTitle(p), 
							"Id"  	, getGuid(p),
							"duration"  	, p.author,
							"startdate"  	, p.sortOrder,
							"enddate"  	, p.date,
							"location"  	, getDetail(p));
				}
			}
			list.focusPath(null);
			// Emptying the events after the rows are built means each resume shows only what the
			// next loadEvents fetches.
			calendarMgr.events.clear();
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
				throw (IOException) null;
			}
			form = loadForm("calendar.cdf");
		} catch (IOException e) {
			return;
		}
		list = (List) form.findControl("CalendarList");
		// Starts with no manager so that onResume creates one.
		calendarMgr = null;

		list.setActivateListener(new CalendarEventListener(this));
		form.show();

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy(){
		calendarMgr = null;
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

		if(calendarMgr == null) {
			calendarMgr = new ContentMgrCalendar(this);
			calendarMgr.initialize();
		}
		// If loading fails, the list keeps its previous model.
		if (calendarMgr.available && calendarMgr.loadEvents()) {
			int count = calendarMgr.events.size();	

			String newEventTitle = getResources().getString(R.string.quicklist_calender_newevent);
			String noItemTitle = getResources().getString(R.string.quicklist_calender_noitem);
			//リストにアイテムをセットする
			listModel = new SimpleListModel(
					"style", 	String.class,
					"title", 	String.class,
					"Id", 	String.class,
					"duration",String.class, 
					"startdate",Long.class,
					"enddate",	Long.class,
					"location", String.class);
			//リストモデルをCDFのリスト要素にセットする。
			list.setModel(listModel);
			listModel.insertRows(new ListPath(0), "style", "C", 
					"title" , newEventTitle, 
					"Id", "");

			if(count <= 0){
				listModel.insertRows(new ListPath(2), "style", "C","title",noItemTitle);
			} else {
				if(count > 50){
					count = 50;	// 最大表示件数は50件
				}
				for (int i=0; i<count; i++) {
					ContentEntry p = (ContentEntry)calendarMgr.events.get(i);
					if(p.flagged == true){								// 終日イベント
						p.author += " " + getResources().getString(R.string.quicklist_calender_allday);
					}
					listModel.insertRows(new ListPath(i+2), 
							"style"   	, "A",
							"title"   	, getTitle(p), 
							"Id"  	, getGuid(p),
							"duration"  	, p.author,
							"startdate"  	, p.sortOrder,
							"enddate"  	, p.date,
							"location"  	, getDetail(p));
				}
			}
			list.focusPath(null);
			calendarMgr.events.clear();
		}
	}
}
