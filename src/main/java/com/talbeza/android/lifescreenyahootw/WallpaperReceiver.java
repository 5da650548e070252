/*
 * A broadcast receiver that saves the current system wallpaper as a PNG in the app's files
 * directory and shows it in activity.foregroundImage. It alternates between two file names: it
 * writes the image to the name not in use, switches the image to it, and then deletes the old
 * file. A SecurityException thrown in the try block is ignored.
 */
package com.talbeza.android.lifescreenyahootw;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import java.io.File;

final class WallpaperReceiver extends BroadcastReceiver {
    private NFLifeScreenYahooTWActivity activity;

    WallpaperReceiver(NFLifeScreenYahooTWActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WallpaperManager wpManager = WallpaperManager.getInstance(context);
        // Read outside the try block, so exceptions here are not caught by the handler below.
        Drawable wpDrawable = wpManager.getDrawable();

        try {
            // ForegroundImageのwallpaperを変更する。
            String wallpaper1Path = activity.getApplication().getFilesDir() + "/wallpaper1.png";
            String wallpaper2Path = activity.getApplication().getFilesDir() + "/wallpaper2.png";

            File wallpaper1 = new File(wallpaper1Path);
            // For example, if wallpaper1.png exists, the image goes to wallpaper2.png, the view
            // switches to it, and wallpaper1.png is deleted. The next broadcast reverses this.
            if (wallpaper1.exists()) {
                // wallpaper2へ書き込んで切り替え、削除
                ImageUtils.saveDrawableAsPng(wpDrawable, wallpaper2Path, 0, 0);
                activity.foregroundImage.setImage("file:wallpaper2.png");
                wallpaper1.delete();
            } else {
                File wallpaper2 = new File(wallpaper2Path);
                if (wallpaper2.exists()) {
                    // wallpaper1へ書き込んで切り替え、削除
                    ImageUtils.saveDrawableAsPng(wpDrawable, wallpaper1Path, 0, 0);
                    activity.foregroundImage.setImage("file:wallpaper1.png");
                    wallpaper2.delete();
                } else {
                    // wallpaper1が存在しなければ書き込み
                    ImageUtils.saveDrawableAsPng(wpDrawable, wallpaper1Path, 0, 0);
                    activity.foregroundImage.setImage("file:wallpaper1.png");
                }
            }
        } catch (SecurityException e) {
        }
    }
}
