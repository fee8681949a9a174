package com.fendara.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves a view as a PNG picture (Pictures folder of the app, else filesDir/Screenshots), named
 * Screenshot_<time>.png.
 */
public class GlobalScreenshot {
	private static final String TAG = "GlobalScreenshot";
	private final Context context;

	public GlobalScreenshot(Context context) {
		this.context = context;
	}

	/**
	 * Draws the view into a bitmap, saves it and then runs finisher. statusBarVisible and
	 * navBarVisible are accepted for the callers; only the view itself is drawn.
	 */
	public void takeScreenshot(View view, Runnable finisher, boolean statusBarVisible, boolean navBarVisible) {
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			// not laid out yet: measure it against the screen
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			view.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
			view.layout(0, 0, Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()));
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));

		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = new File(context.getFilesDir(), "Screenshots");
		}
		dir.mkdirs();
		String name = "Screenshot_" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".png";
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, name));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Log.e(TAG, "save screenshot error", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			bitmap.recycle();
		}
		finisher.run();
	}
}
