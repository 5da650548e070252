/*
 * Builds the app list for activity.secondaryList on a worker thread. It queries every launcher
 * activity, sorts them by display label, saves each icon through activity.saveIconFile and inserts
 * one row per app into activity.appListModel. It then adds two fixed service rows, calls
 * initShortcutTable, and adds a row for each of three services whose has* flag is false. All
 * inserts sit inside one beginUpdate/endUpdate pair. Only after that is the model attached, the
 * launch listener set and delayedTask posted to activity.handler.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Collections;
import java.util.List;

import garleto.ListPath;
import garleto.SimpleListModel;

final class AppListLoader extends Thread {
    private NFLifeScreenYahooTWActivity activity;

    /*package private*/AppListLoader(NFLifeScreenYahooTWActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PackageManager pm = activity.getPackageManager();
        // ACTION_MAIN with CATEGORY_LAUNCHER matches the activities a launcher shows.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, 0);
        // count is the next free row index. If the query returns null it stays 0, so the fixed
        // rows then start at row 0.
        int count = 0;

        activity.appListModel.beginUpdate();
        if (pkgAppsList != null) {
            // アプリを名前順ソートする
            Collections.sort(pkgAppsList, new ResolveInfo.DisplayNameComparator(pm));
            count = pkgAppsList.size();
            for (int i = 0; i < count; i++) {
                ResolveInfo appInfo = pkgAppsList.get(i);
                // The saved icon's path, keyed by package and activity name, goes into the row's
                // iconFile column.
                String iconPath = activity.saveIconFile(
                        appInfo.activityInfo.loadIcon(activity.getPackageManager()),
                        appInfo.activityInfo.packageName, appInfo.activityInfo.name);
                // The row index equals the app's position in the sorted list.
                activity.appListModel.insertRows(
                        new ListPath(i),
                        "style", "standard",
                        "appTitle", appInfo.loadLabel(pm),
                        "iconFile", iconPath,
                        "packagename", appInfo.activityInfo.applicationInfo.packageName,
                        "classname", appInfo.activityInfo.name);
            }
            count = pkgAppsList.size();
            pkgAppsList.clear();
        }
        SimpleListModel model = activity.appListModel;
        // count++ uses the index and then advances it. With 10 apps, the fixed rows land at 10 and
        // 11 and the first optional row at 12.
        model.insertRows(
                new ListPath(count++),
                "style", "standard",
                "appTitle", "mixi",
                "iconFile", "file:mixi.png",
                "serviceName", "Mixi",
                "packagename", "com.talbeza.android.lifescreenyahootw.mixi");
        model.insertRows(
                new ListPath(count++),
                "style", "standard",
                "appTitle", "RSS",
                "iconFile", "file:rss.png",
                "serviceName", "Rss",
                "packagename", "com.talbeza.android.lifescreenyahootw.rss");

        // Runs after the fixed rows are inserted and before the has* flags below are read.
        activity.initShortcutTable();

        if (!activity.hasEvernote) {
            activity.appListModel.insertRows(
                    new ListPath(count++),
                    "style", "standard",
                    "appTitle", "Evernote",
                    "iconFile", "file:evernote.png",
                    "serviceName", "Evernote",
                    "packagename", "com.talbeza.android.lifescreenyahootw.evernote");
            // pendingState goes up once for each optional row added, so by 0 to 3 per run.
            ++activity.pendingState;
        }

        if (!activity.hasFacebook) {
            activity.appListModel.insertRows(
                    new ListPath(count++),
                    "style", "standard",
                    "appTitle", "Facebook",
                    "iconFile", "file:facebook.png",
                    "serviceName", "Facebook",
                    "packagename", "com.talbeza.android.lifescreenyahootw.facebook");
            ++activity.pendingState;
        }

        if (!activity.hasTwitter) {
            activity.appListModel.insertRows(
                    new ListPath(count++),
                    "style", "standard",
                    "appTitle", "Twitter",
                    "iconFile", "file:twitter.png",
                    "serviceName", "Twitter",
                    "packagename", "com.talbeza.android.lifescreenyahootw.twitter");
            ++activity.pendingState;
        }

        activity.appListModel.endUpdate();
        // The model is attached only after endUpdate, when every row is in place.
        activity.secondaryList.setModel(activity.appListModel);

        // アプリ選択のリスナーを設定する
        activity.secondaryList.setActivateListener(new AppLaunchListener(activity));

        // delayedTask runs later on the thread that owns activity.handler.
        activity.handler.post(activity.delayedTask);
    }
}
