package com.talbeza.android.lifescreenyahootw;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.io.FileOutputStream;
import java.util.List;

public final class ImageUtils
{
	/**
	 * 
	 * @param drawable
	 * @param fullPath
	 *            : must contain the leading path and the name of the file.
	 *            e.g. "/sdcard/test.png"
	 * @param actWidth
	 *            : if less than 1, actual width of the drawable is used
	 * @param actHeight
	 *            : if less than 1, actual height of the drawable is used
	 */
	public static void saveDrawableAsPng(Drawable drawable, String fullPath, int actWidth, int actHeight)
	{
		int width = actWidth;
		int height = actHeight;
		// If either size is 0 or less, both come from the drawable. A drawable with no intrinsic
		// size reports -1, and createBitmap then throws.
		if (actWidth <= 0 || actHeight <= 0)
		{
			width = drawable.getIntrinsicWidth();
			height = drawable.getIntrinsicHeight();
		}
		// Non-opaque drawables keep their alpha in ARGB_8888, while opaque ones use the smaller
		// RGB_565.
		Bitmap bitmap = Bitmap.createBitmap(width, height, (drawable.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, 0));
		Rect boundsBackup = new Rect();
		// Bounds are saved and restored so the caller's drawable keeps its layout after drawing.
		boundsBackup.set(drawable.getBounds());
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		drawable.setBounds(boundsBackup);
		try
		{
			FileOutputStream out = new FileOutputStream(fullPath);
			// PNG is lossless, so the quality value has no effect here.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100 /* 0–100 */, out);
			out.flush();
			out.close();
		}
		catch (Exception e)
		{
		}
	}

	private static void logRunningServices(Context context)
	{
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// At most 50 services are returned.
		List<ActivityManager.RunningServiceInfo> procList = activityManager.getRunningServices(50);
		for (int i = 0; i < procList.size(); i++)
		{
			procList.get(i);
		}
	}
}
