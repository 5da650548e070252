/*
 * Shows the Facebook home feed as a list of posts with thumbnails. updateContent checks for a
 * saved token: without one it shows a single login row; with one it clears the list when flagged,
 * removes any connection-error row, and asks the manager to fetch the home feed. showEntries takes
 * a fetched list or an exception. It adds only posts newer than lastTimestamp and queues image
 * downloads for thumbnails that have no cached bitmap. The flag loginPromptShown ties these
 * together: onResume sets it when the login state or account name changes, and showMessage sets it
 * so the next update clears the message row.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.talbeza.android.contentmgr.FacebookPost;
import com.talbeza.android.contentmgr.ContentMgrException;
import com.talbeza.android.contentmgr.ContentMgrFacebook;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import garleto.Bitmap;
import garleto.Form;
import garleto.List;
import garleto.ListPath;
import garleto.SimpleListModel;

public class Facebook extends RemoteService
{
	private Form form;
	private ContentMgrFacebook contentMgr;
	/**
	 * List control from "FacebookList"; reloadData gives it a new model each time the list is
	 * cleared.
	 */
	List facebookList;
	/**
	 * Date in milliseconds of the first post of the last batch; 0 means every post with a date
	 * after the epoch is accepted.
	 */
	long lastTimestamp;
	private String accountName = null;
	private boolean wasLoggedIn = false;
	/**
	 * True while a connection-error row sits at row 0 of the model.
	 */
	boolean connectionErrorShown = false;
	/**
	 * True means the next updateContent must clear the list first. It starts true so the first call
	 * always rebuilds.
	 */
	boolean loginPromptShown = true;

	// 表示リストを空にする
	@Override
	public final void reloadData() {
		// Resetting to 0 makes the next showEntries add every dated post to the empty model again.
		lastTimestamp = 0;
		listModel = new SimpleListModel("style", String.class, "thumbnail", Bitmap.class, "name", String.class, "feedEntry", String.class, "time", String.class, "id", String.class,
				"Link", String.class, "timestamp", Long.class, "thumbnailurl", String.class);
		facebookList.setModel(listModel);
	}

	@Override
	public final void updateContent() {
		if (contentMgr != null) {
			// Without a token, only the first call after the flag was set rebuilds; later calls
			// leave the login row untouched.
			if (!contentMgr.hasSavedToken()) {	// 未ログインの場合
				if (loginPromptShown) {
					reloadData();
					String name = getResources().getString(R.string.log_in);
					String feed = getResources().getString(R.string.regist_your_account_information_fb);
					listModel.insertRows(new ListPath(0), "style", "C", "name", name, "feedEntry", feed);
					loginPromptShown = false;
				}
			} else {	// ログイン済みの場合
				// Clears a login prompt or a message row before the feed is fetched.
				if (loginPromptShown) {
					reloadData();
					loginPromptShown = false;
				}
				// The error row was inserted at row 0, so it is removed from there; the row count
				// check avoids removing from an empty model.
				if (connectionErrorShown) {
					connectionErrorShown = false;
					if (listModel.getNumberOfRows() > 0) {
						listModel.removeRow(new ListPath(0));
					}
				}
				try {
					// Fetch errors are dropped here; failures reach the list only through
					// showEntries.
					contentMgr.fetchHomeFeed();
				} catch (ContentMgrException e) {
				}
			}
		}
	}

	private static String emptyIfNull(String s) {
		return s != null? s : "";
	}

	/**
	 * A null item or field gives "".
	 */
	private static String nameOf(FacebookPost item) {
        return item == null ? "" : emptyIfNull(item.userName);
    }

    private static String idOf(FacebookPost item) {
        return item == null ? "" : emptyIfNull(item.postId);
    }

	private static String feedEntryOf(FacebookPost item) {
        return item == null ? "" : emptyIfNull(item.message);
    }

    private static String thumbnailUrlOf(FacebookPost item) {
        return item == null ? "" : emptyIfNull(item.pictureUrl);
    }

    private static String linkOf(FacebookPost item) {
        return item == null ? "" : emptyIfNull(item.link);
    }

    private static long timestampOf(FacebookPost item) {
        // A missing post or date gives timestamp 0.
        return item != null && item.date != null ? item.date.getTime() : 0;
    }

    private String timeOf(FacebookPost item) {
        // formatTimestamp is called only when a date exists; otherwise the time column is "".
        return item == null ? "" : item.date == null ? "" : formatTimestamp(item.date, getApplicationContext());
    }


    /**
     * The thumbnail is looked up in items by item.pictureUrl, and the placeholder is used when no bitmap
     * is cached.
     */
    private void addEntry(FacebookPost item, int i) {
		ListPath l = new ListPath(i);
		// b is null both when the URL is unknown and when it is already marked for download with a
		// null value.
		Bitmap b = (Bitmap) items.get(item.pictureUrl);
        listModel.insertRows(
                                l, new Object[] {
                                        "style", "A", "thumbnail", b != null ? b : placeholder, "name",
                                        nameOf(item), "feedEntry", feedEntryOf(item), "time", timeOf(item), "id", idOf(item),
                                        "Link", linkOf(item), "timestamp", Long.valueOf(timestampOf(item)),
                                        "thumbnailurl", thumbnailUrlOf(item)
                                }
        );
        // A null value marks the URL for download by the loop in showEntries.
        if (b == null)
            items.put(item.pictureUrl, null);
    }

    /**
     * This replaces the whole list with one message row. It sets loginPromptShown so the next
     * updateContent clears that row away.
     */
    private void showMessage(String errorMessage) {
		reloadData();
		String errorFeed = errorMessage;
		listModel.insertRows(new ListPath(0), "style", "B", "feedEntry", errorFeed);
		loginPromptShown = true;

	}

	/**
	 * The error row is added only once. updateContent removes it and clears the flag before the
	 * next fetch.
	 */
	private void showConnectionError() {
		if (!connectionErrorShown) {
			String errorFeed = getResources().getString(R.string.quicklist_message_connection_error);
			listModel.insertRows(new ListPath(0), "style", "B", "feedEntry", errorFeed);
			connectionErrorShown = true;
		}
	}

	/**
	 * With ex set, only the error row is shown and lastTimestamp is unchanged, so the next batch
	 * is compared against the same date.
	 */
	void showEntries(ArrayList updates, ContentMgrException ex) {
        if (ex != null) {
        	showConnectionError();
        } else {
        	int numOfItems = updates.size();
            // An empty batch replaces the whole list with a "no items" row, which the next
            // updateContent clears.
            if (numOfItems <= 0) {
            	String feed = getResources().getString(R.string.quicklist_message_no_items);
            	showMessage(feed);
            } else {
                //Set list
                listModel.beginUpdate();
                boolean itemAdded = false;
                for (int i = 0; i < numOfItems; i++) {
                	FacebookPost item = (FacebookPost) updates.get(i);
                    // Example: with lastTimestamp 1000 and posts dated 1500, 1200 and 900, the
                    // first two are inserted at rows 0 and 1 and the third is skipped; the row is
                    // the post's index in updates, not a count of rows added.
                    if (item != null && item.date != null && item.date.getTime() > lastTimestamp) {
                        addEntry(item, i);
                        itemAdded = true;
                    }
                }
                // Trimming and reformatting happen inside the same begin/end batch as the inserts.
                trimListModel(listModel);
                formatTimestamps();

                listModel.endUpdate();
                // Focus moves only when at least one post was added.
                if (itemAdded)
                    facebookList.focusPath(null);
                // Every key still mapped to null, including keys marked in earlier calls, starts a
                // new ImageDownloadTask.
                for(Map.Entry entry : (Set<Map.Entry>) items.entrySet()) {
                	if(entry.getValue() == null)
                    	(new ImageDownloadTask(this)).execute((String) entry.getKey());
                }
                //save timestamp
                if (updates != null && updates.get(0) != null && ((FacebookPost) updates.get(0)).date != null) {
                    lastTimestamp = ((FacebookPost) updates.get(0)).date.getTime();
                    updates.clear();
                }
                else {
                	// An undated or null first post resets the cutoff, so the next batch accepts
                	// all dated posts again.
                	lastTimestamp = 0;
                }
            }
        }
	}

	private void showLoginPrompt() {
		String name = getResources().getString(R.string.log_in);
		String feed = getResources().getString(R.string.regist_your_account_information_fb);
		listModel.insertRows(new ListPath(0), "style", "C", "name", name, "feedEntry", feed);
	}

	private void updateFromSettings() {
		if (contentMgr.hasSavedToken()) {	// ログイン済みの場合のみ更新間隔設定を行う
			final Context context = getApplicationContext();
			SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(context);
			int refreshInterval = Integer.parseInt(s.getString("SettingsFacebookUpdateFrequency", "0"));
			setRefreshInterval(refreshInterval);
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		try {
			form = loadForm("facebook.cdf");
		} catch (IOException e) {
			return;
		}

		final Context context = getApplicationContext();
		contentMgr = ContentMgrFacebook.getInstance(context);
		contentMgr.setListener(new FacebookDataCallback(this));
		facebookList = (List) form.findControl("FacebookList");
		form.show();
		facebookList.setActivateListener(new FacebookItemClickListener(this));
		status = "Updated Facebook";
	}

	@Override
	public void onDestroy() {
		// References are released here, after which updateContent does nothing because contentMgr
		// is null.
		contentMgr = null;	// リソース解放
		listModel = null;
		facebookList = null;
		form = null;
		super.onDestroy();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// ログイン状態が変わった場合は表示内容を更新する
		// ログイン状態変化またはアカウント名変化を判断
		if ((this.wasLoggedIn != this.contentMgr.hasSavedToken())
			|| (this.accountName == null && this.contentMgr.session.getAccountName() != null)
			|| (this.accountName != null && !this.accountName.equals(this.contentMgr.session.getAccountName())))
		{
			// Set when the token state flipped since the last resume, or when the account name
			// appeared or changed (including to null), so the next updateContent rebuilds the
			// list.
			this.loginPromptShown = true;
		}
		// Saved after the comparison so the next resume compares against this one.
		this.wasLoggedIn = this.contentMgr.hasSavedToken();
		this.accountName = this.contentMgr.session.getAccountName();
		if (this.contentMgr.hasSavedToken()) {	// ログイン済みの場合のみ更新間隔設定を行う
			final Context context = getApplicationContext();
			SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(context);
			// Same string preference rule as Evernote: default "0", and a non-numeric value makes
			// parseInt throw.
			int refreshInterval = Integer.parseInt(s.getString("SettingsFacebookUpdateFrequency", "0"));
			setRefreshInterval(refreshInterval);
		}
	}
}
