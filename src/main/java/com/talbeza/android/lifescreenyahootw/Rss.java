/*
 * Shows RSS entries in a form-based list and drives their fetching. updateContent reads the first
 * stored RSS item from RssDatabase, copies its feeds' URLs and frequency values into a
 * ContentMgrRss, and starts an update. populateItems turns a list of RssEntry objects into a
 * seven-column SimpleListModel and binds it to the list control. onCreate must have loaded the
 * form and list before populateItems runs, because populateItems sets the model on feedList.
 * onResume reapplies the stored refresh interval each time the screen returns.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.talbeza.android.contentmgr.ContentMgrException;
import com.talbeza.android.contentmgr.ContentMgrRss;
import com.talbeza.android.contentmgr.RssEntry;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import garleto.Form;
import garleto.List;
import garleto.ListIter;
import garleto.ListPath;
import garleto.SimpleListModel;

/**
 * Screen that lists RSS feed items. The content manager is built lazily in updateContent and
 * dropped again in onCreate and onDestroy.
 */
public class Rss extends RemoteService {
  /**
   * Loaded from "rss.cdf" in onCreate; feedList is the "RssList" control inside it.
   */
  private Form form;
  private List feedList;
  private ContentMgrRss contentMgr;

  private static String getSource(RssEntry item) {
    return (item == null) ? "" : cleanText(item.source);
  }

  private static String getTitle(RssEntry item) {
    return (item == null) ? "" : cleanText(item.title);
  }
  
  // Drops leading non-alphanumeric characters and keeps only the first line.
  private static String cleanText(String str) {
    // Example: "  * Hello\nWorld" skips the two spaces, the star and the next space, so start
    // becomes 4. The newline cut then leaves "Hello". A string with no letter or digit ends with
    // start equal to len and yields "".
    if (str != null) {
      int len = str.length();
      int start = 0;
      while (start < len) {
        if (Character.isLetterOrDigit(str.charAt(start))) {
          break;
        }
        start++;
      }
      String tmp = str.substring(start);
      int end = tmp.indexOf("\n");
      if (end >= 0) {
        tmp = tmp.substring(0, end);
      }
      return tmp;
    } else {
      return "";
    }
  }

  private static String getDescription(RssEntry item) {
    return (item == null) ? "" : cleanText(item.summary);
  }

  private static String getLink(RssEntry item) {
    return (item == null) ? "" : cleanText(item.link);
  }

  private static String getId(RssEntry item) {
    return (item == null) ? "" : cleanText(item.id);
  }

  private void loadUpdateFrequency() {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    // The preference is stored as a string, so it is parsed here and "0" is used when it is unset;
    // Integer.parseInt throws NumberFormatException for a non-numeric value.
    int frequency = Integer.parseInt(preferences.getString("rssfeed_frequency", "0"));
    setRefreshInterval(frequency);
  }

  /**
   * Entries from today show only the time; older ones show an abbreviated date plus time, in
   * 24-hour form when the device uses it. A null item or date gives "".
   */
  private String formatDate(RssEntry item) {
    String date = "";
    if ((item != null) && (item.date != null)) {
      long time = item.date.getTime();
      int flag = DateUtils.FORMAT_SHOW_TIME;
      if (!DateUtils.isToday(time)) {
        flag = DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
        if (DateFormat.is24HourFormat(getApplicationContext())) {
          flag |= DateUtils.FORMAT_24HOUR;
        }
      }
      date = DateUtils.formatDateTime(getApplicationContext(), time, flag);
    }
    
    return date;
  }

  private static String getThumbnail(RssEntry item) {
    // Unlike the other getters, the thumbnail is returned raw, without cleanText.
    return (item == null) ? "" : (item.thumbnail == null) ? "" : item.thumbnail;
  }

  @Override
  public final void updateContent() {
    // The manager is built, observed and given its listener only on the first call; later calls
    // reuse it until onCreate or onDestroy clears the field.
    if (contentMgr == null) {
      contentMgr = new ContentMgrRss(this.getApplicationContext());
      contentMgr.registerFormatObservers();
      contentMgr.setListener(new RssListCallback(this));
    }

    RssDatabase db = new RssDatabase(this.getApplicationContext());
    // Only the first stored item id is used; its feedIds choose which feeds are fetched.
    long[] items = RssDatabase.getItemIds();
    if ((items != null) && (items.length > 0)) {
      RssItem item = db.getItem(items[0]);
      if ((item != null) && (item.feedIds != null) && (item.feedIds.length > 0)) {
        // feeds and counts are parallel arrays indexed by feed position. A malformed URL leaves
        // that slot null and its count at 0.
        contentMgr.feeds = new URL[item.feedIds.length];
        contentMgr.counts = new int[item.feedIds.length];
        for (int i = 0; i < item.feedIds.length; i++) {
          FeedItem feed = db.getFeed(item.feedIds[i]);
          try {
            contentMgr.feeds[i] = new URL(feed.url);
            contentMgr.counts[i] = feed.frequency;
          } catch (MalformedURLException e) {
          }
        }
        // The changed flag is taken from the database before startUpdate, so this update sees it.
        contentMgr.changed = RssDatabase.consumeChanged();
        try {
          contentMgr.startUpdate();
        } catch(ContentMgrException e) {
        }
      }
    }
  }

  public final void populateItems(ArrayList items) {
    if (items != null) {
      int size = items.size();
      // A fresh model is built on every call; the seven column names are the keys used by
      // insertRows and setValue below.
      listModel = new SimpleListModel("thumbnail", String.class, "source", String.class, "title", String.class, 
                      "desc", String.class, "link", String.class, "Id", String.class,
                      "date", String.class);

      listModel.beginUpdate();

      if (size <= 0) {
        // An empty list still shows one placeholder row titled "(No item)".
        listModel.insertRows(new ListPath(0), "thumbnail", "", "source", "", "title", "(No item)", "desc", "", "link", "", 
            "Id", "", "date", "");
      } else {
        RssEntry item = null;
        int i;
        for (i = 0; i < size; i++) {
          item = (RssEntry)items.get(i);
          listModel.insertRows(new ListPath(i), "thumbnail", getThumbnail(item), "source", getSource(item),
                  "title", getTitle(item), "desc", getDescription(item), "link", getLink(item), 
                  "Id", getId(item), "date", formatDate(item));
        }
        
        // After the loop, item is the last entry and i equals size, so i - 1 is its row. The check
        // uses the raw source; the row itself holds the cleaned text, e.g. "wrong_url__", which is
        // replaced by the localized message.
        if ((item != null) && ("__wrong_url__".equals(item.source))) {
          ListIter iter = new ListIter(listModel, new ListPath(i - 1));
          if (! iter.isEnd()) {
            listModel.setValue(iter, "source", getResources().getString(R.string.wrong_url));
          }
        }
      }
      
      listModel.endUpdate();

      feedList.setModel(listModel);
      feedList.focusPath((ListPath)null);
      // The caller's list is emptied once its entries are copied into the model.
      items.clear();
    }
  }

  @Override
  public final void reloadData() {
  }

  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    
    try {
      form = loadForm("rss.cdf");
      feedList = (List)form.findControl("RssList");

      // Clearing the manager makes the next updateContent rebuild and re-register it.
      contentMgr = null;
      feedList.setActivateListener(new OpenLinkCallback(this));

      form.show();
      this.status = "Updated RSS";
    } catch (IOException e) {
    }
  }
  
  public void onDestroy() {
    contentMgr = null;
    listModel = null;
    feedList = null;
    form = null;
    super.onDestroy();
  }

  public void onPause() {
    super.onPause();    
  }

  public void onRestart() {
    super.onRestart();
  }
  
  public void onResume() {
    super.onResume();
    loadUpdateFrequency();
  }
  
  public void onStart() {
    super.onStart();
  }
}
