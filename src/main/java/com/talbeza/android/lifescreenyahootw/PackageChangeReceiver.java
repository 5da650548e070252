/*
 * Keeps the launcher activity's app list and shortcuts in step with package installs and removals.
 * An added package with a launcher activity gets a row at the index findAppIndex returns within
 * the app range, with its icon saved to a file. A removed package disables the embedded view of
 * each shortcut that points to it, passes that shortcut's path to addShortcutAt, and removes the
 * first matching app row. Updates, which carry the replacing flag, are skipped by both branches.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import garleto.Activity;
import garleto.Embedded;
import garleto.ListIter;
import garleto.ListPath;

final class PackageChangeReceiver extends BroadcastReceiver {
  private NFLifeScreenYahooTWActivity activity;
  
  PackageChangeReceiver(NFLifeScreenYahooTWActivity nflifescreenyahootwactivity) {
    this(nflifescreenyahootwactivity, (byte) 0);
  }
  
  private PackageChangeReceiver(NFLifeScreenYahooTWActivity nflifescreenyahootwactivity, byte b) {
    this.activity = nflifescreenyahootwactivity;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    boolean replacing = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
    if (action.equals(Intent.ACTION_PACKAGE_ADDED) && !replacing) {
      Uri uri = intent.getData();
      String addedPackage = null;
      if (uri != null)
        addedPackage = uri.getEncodedSchemeSpecificPart();
      if (addedPackage != null && (activity.appListModel != null)) {
        int rowCount = activity.appListModel.getNumberOfRows();
        // The last pendingState rows are not apps, nor are the mixi and RSS rows before them. For
        // example, 10 rows with pendingState 1 leave 7 apps; the search ends at index 7, the mixi
        // row, which it never compares, so a title after every app goes before it.
        int appCount = rowCount - activity.pendingState;
        // When pending rows fill the whole list there is no app range to search.
        if (appCount <= 0)
          return;
        // Restricting a MAIN/LAUNCHER intent to the package makes resolveActivity return null for
        // packages without a launcher entry, so they get no row.
        Intent launchIntent = new Intent(Intent.ACTION_MAIN, null);
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        launchIntent.setPackage(addedPackage);
        PackageManager packagemanager = activity.getPackageManager();
        ResolveInfo resolveinfo = packagemanager.resolveActivity(launchIntent, 0);
        if (resolveinfo != null) {
          String label = resolveinfo.activityInfo.loadLabel(packagemanager).toString();
          String upperLabel = label.toUpperCase();
          // The upper-cased label is what findAppIndex compares; a negative result means no row is
          // inserted.
          int insertIndex = activity.findAppIndex(upperLabel, 0, appCount - 2);
	          if (insertIndex >= 0) {
	            Drawable drawable = resolveinfo.activityInfo.loadIcon(activity.getPackageManager());
	            // The icon is stored as a file and the row keeps only its path.
	            String iconFilePath = activity.saveIconFile(drawable, resolveinfo.activityInfo.packageName, resolveinfo.activityInfo.name);
	            activity.appListModel.insertRows(new ListPath(insertIndex),
	                                  	"style", "standard",
	                                  	"appTitle", label,
	                                  	"iconFile", iconFilePath, 
	                                  	"packagename", resolveinfo.activityInfo.applicationInfo.packageName,
	                                  	"classname", resolveinfo.activityInfo.name
	                                  );
	          }
        }
      }
    }
    // This is a separate if rather than an else-if; the two actions cannot both match.
    if (action.equals(Intent.ACTION_PACKAGE_REMOVED) && !replacing) {
      Uri uri = intent.getData();
      String removedPackage = null;
      if (uri != null)
        removedPackage = uri.getEncodedSchemeSpecificPart();
      if (removedPackage != null && (activity.shortcutModel != null)) {
        // The scan starts at row 1, so row 0 is never checked, and it continues past a match, so
        // every shortcut for the package is handled.
        ListIter listiter = new ListIter(activity.shortcutModel, new ListPath(1));
        while (!listiter.isEnd()) {
          String shortcutPackage = activity.shortcutModel.getStringValue(listiter, "packagename");
          if (shortcutPackage != null && shortcutPackage.equals(removedPackage)) {
	            String activityName = activity.shortcutModel.getStringValue(listiter, "activityName");
	            Activity embeddedActivity = null;
	            if (activityName != null)
	              embeddedActivity = (Activity) activity.localActivityManager.getActivity(activityName);
	            if (embeddedActivity != null) {
	              Embedded embedded = (Embedded) activity.cache.get(activityName);
	              if (embedded != null)
	                embedded.setEnabled(false);
	            }
	            activity.addShortcutAt(new ListPath(listiter));
	          }
          listiter.next();
        }
        if (activity.appListModel != null) {
          // App rows are scanned from 0 and only the first match is removed, since the method
          // returns right after.
          listiter = new ListIter(activity.appListModel, new ListPath(0));
          while (!listiter.isEnd()) {
            String appPackage = activity.appListModel.getStringValue(listiter, "packagename");
            if (appPackage != null && appPackage.equals(removedPackage)) {
	            	activity.appListModel.removeRow(new ListPath(listiter));
	            	return;
	            }
            listiter.next();
          }
        }
      }
    }
  }
}
