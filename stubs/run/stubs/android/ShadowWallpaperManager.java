/*
 * Stand-in for the phone's wallpaper service: Robolectric's own shadow of WallpaperManager cannot
 * load on SDK 35 under Robolectric 4.18.1. It keeps the wallpaper a run sets and, as the system
 * does, tells the apps that it changed.
 */
package stubs.android;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(WallpaperManager.class)
public class ShadowWallpaperManager {
    private static Bitmap wallpaper;

    @Resetter
    public static void reset() {
        wallpaper = null;
    }

    @Implementation
    protected static WallpaperManager getInstance(Context context) {
        return ReflectionHelpers.callConstructor(WallpaperManager.class,
                ClassParameter.from(android.app.IWallpaperManager.class, null),
                ClassParameter.from(Context.class, context),
                ClassParameter.from(Handler.class, new Handler(Looper.getMainLooper())));
    }

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        // Kept only in this static field, which reset clears between runs; Android hands the
        // bitmap to the wallpaper service.
        wallpaper = bitmap;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    }

    @Implementation
    protected Drawable getDrawable() {
        // Gives null when no run has set a bitmap, unlike Android, where getDrawable falls back to
        // the system's default wallpaper.
        return (wallpaper == null) ? null
                : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), wallpaper);
    }
}
