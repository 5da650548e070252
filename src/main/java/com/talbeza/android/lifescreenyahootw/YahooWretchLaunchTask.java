/*
 * Opens the url of an activated YahooWretch list row in a viewer activity after adding a client
 * query parameter, skipping rows with no url or with the marker value.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import garleto.ActivateListener;
import garleto.ListIter;
import garleto.ListModel;

final class YahooWretchLaunchTask implements ActivateListener {
  
  private boolean running;
  private YahooWretch wretch;
  
  YahooWretchLaunchTask(YahooWretch yahooWretch) {
    this(yahooWretch, (byte) 0);
  }
  
  private YahooWretchLaunchTask(YahooWretch yahooWretch, byte bt) {
    this.wretch = yahooWretch;
  }
  
  @Override
  public final void activate(ListIter iter, boolean bool) {
    // The running flag makes a call arriving during the launch return at once.
    if (this.running)
      return;
      
      this.running = true;
      ListModel listModel = this.wretch.list.getModel();
  
      // Without a model nothing is launched, but the flag is still cleared below.
      if (listModel != null) {
              String url = listModel.getStringValue(iter, "url");
              if (url != null && !url.equals("ACCESS_B03ETYRE_EMPTY")) {
                // Appended to every url, so "/page" becomes "/page?client=AccessTW" and "/page?a=1"
                // becomes "/page?a=1&client=AccessTW".
                url += (url.indexOf('?') < 0 ? "?" : "&") + "client=AccessTW";
                Uri uri = Uri.parse(url);
   
                Intent intent = new Intent(Intent.ACTION_VIEW,  uri);
                // The new-task flag lets the activity start outside the caller's task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                  Log.i("----------------->",url);
                  wretch.startActivity(intent);
                } catch (ActivityNotFoundException activitynotfoundexception) {
                }
              }
      }
      this.running = false;
  }
}
