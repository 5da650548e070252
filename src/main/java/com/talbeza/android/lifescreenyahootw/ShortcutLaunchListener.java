/*
 * Handles activation of a shortcut row. A continuous activation only records the row's path in
 * activity.savedPath. A single activation reads packagename, classname and urlname from
 * shortcutModel. With both names set, it starts that component through a launcher intent.
 * Otherwise, with a URL set, it opens the URL through ACTION_VIEW. If neither is set, nothing
 * happens. Launches of one listed package, and URLs starting with that service's web address, go
 * through activity.showLaunchConfirmation instead of starting directly.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import garleto.ActivateListener;
import garleto.ListIter;
import garleto.ListPath;

final class ShortcutLaunchListener implements ActivateListener {
    private NFLifeScreenYahooTWActivity activity;

    /**
     * Set on entry and cleared on every exit after the guard, so activations that arrive
     * mid-launch are dropped.
     */
    private boolean running;

    /*package*/ ShortcutLaunchListener(NFLifeScreenYahooTWActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens url in whatever app handles ACTION_VIEW for it, adding the same task flags as a
     * component launch.
     */
    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        if (url.startsWith("http://www.facebook.com")) {
            activity.showLaunchConfirmation(intent);
        } else {
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    @Override
    public void activate(ListIter i, boolean continuous) {
        // 即時再入を避ける
        if (running) {
            return;
        }
        running = true;

        if (continuous) {
            // The path is copied into a new ListPath, and the method returns without launching.
            activity.savedPath = new ListPath(i);
            running = false;
            return;
        }

        String packageName = activity.shortcutModel.getStringValue(i,
                "packagename");
        String className = activity.shortcutModel.getStringValue(i,
                "classname");

        String urlname = activity.shortcutModel.getStringValue(i,
                "urlname");

        // Both names must be non-empty for a component launch. Otherwise the row falls back to its
        // URL.
        if (packageName != null && className != null && packageName.length() > 0
                && className.length() > 0) {

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // For this package the stored class name is ignored and a fixed activity is launched
            // instead.
            if (packageName.equals("com.sec.android.app.music")) {
                intent.setComponent(new ComponentName("com.sec.android.app.music",
                        "com.sec.android.app.music.list.activity.MpMainTabActivity"));
            } else {
                intent.setComponent(new ComponentName(packageName, className));
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            // contentEquals on two Strings matches exactly like equals.
            if (packageName.contentEquals("com.facebook.katana")) {
                activity.showLaunchConfirmation(intent);
            } else {
                try {
                    // If the component is missing, the exception is swallowed and nothing opens.
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        } else if (urlname != null && urlname.length() > 0) {
            // launch with url
            this.openUrl(urlname);
        }

        running = false;
    }
}
