/*
 * Shows a floating image button and two side panels as windows through the system WindowManager.
 * createFloatView must run first, because it sets wm, appContext and the two slide animations that
 * every other method or task relies on. createWindowL and createWindowR add a panel at the height
 * held in bidy, and removeWindowL and removeWindowR take it down again. Dragging and tapping the
 * button are handled by FloatTouchListener, which is attached here.
 */
package com.fendara.sdk.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import com.fendara.sdk.util.ResourcesUtil;

/**
 * Holds the floating button and both side panels as static state, so the process has one set.
 * Every method uses wm, which only createFloatView assigns.
 */
public class FendaRaFloatManager {
	public static ImageButton btn_floatView = null;
	public static FloatViewL floatViewL = null;
	static WindowManager.LayoutParams leftParams;
	public static FloatViewR floatViewR = null;
	static WindowManager.LayoutParams rightParams;
	public static WindowManager wm;
	public static WindowManager.LayoutParams params;
	public static int initx = 0;
	public static int inity = 0;

	public static boolean showWebSite;
	public static boolean showForum;

	public static Context appContext;

	public static int bidx;
	public static int bidy;

	static float dragOffset;
	
	static Animation leftAnimation;
	
	static Animation rightAnimation;

	public static void createFloatView(Context context) {
		appContext = context;
		btn_floatView = new ImageButton(context);
		btn_floatView.setBackgroundResource(ResourcesUtil.getDrawableId(
				context, "com_fendara_sdk_c_1_small"));

		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams();
		// The button starts at the position held in initx and inity, counted from the top-left
		// corner because of the gravity set below.
		params.x = initx;
		params.y = inity;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		params.format = PixelFormat.RGBA_8888;
		// FLAG_NOT_TOUCH_MODAL passes touches outside the button to the windows behind it, and
		// FLAG_NOT_FOCUSABLE keeps key input away from the button.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// panels slide in from their own side
		leftAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
		// The left panel starts one full width to the left of its place and slides to it over 300
		// ms; the right one mirrors this from the right side.
		leftAnimation.setDuration(300);
		rightAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
		rightAnimation.setDuration(300);
		btn_floatView.setOnTouchListener(new FloatTouchListener());

		// If addView throws, the exception is dropped, so the button exists but is not on screen
		// and the caller is not told.
		try{
		wm.addView(btn_floatView, params);
		}catch(Exception e){
			// 添加悬浮按钮失败时忽略
		}
	}


	/**
	 * 创建左边窗口
	 */
	public static void createWindowL(Context context) {
		if (floatViewL == null) {
			floatViewL = new FloatViewL(context);
			// The params are built only once and then kept across remove and create, so a
			// recreated panel keeps the y taken from bidy the first time, even if bidy has changed
			// since.
			if (leftParams == null) {
				leftParams = new WindowManager.LayoutParams();
				leftParams.x = 0;
				leftParams.y = bidy;
				leftParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
				leftParams.format = PixelFormat.RGBA_8888;
				leftParams.gravity = Gravity.LEFT | Gravity.TOP;
				// The panel size comes from the static viewWidth and viewHeight of FloatViewL.
				leftParams.width = FloatViewL.viewWidth;
				leftParams.height = FloatViewL.viewHeight;
				leftParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				
			}		
		}
		wm.addView(floatViewL, leftParams);
	}

	/**
	 * 左边
	 * 
	 * @param context
	 */
	public static void removeWindowL(Context context) {
		if (floatViewL != null) {
			// The view is removed before the field is cleared, so the next createWindowL builds a
			// new FloatViewL instead of adding the old one again.
			wm.removeView(floatViewL);
			floatViewL = null;
		}
	}

	
	public static void createWindowR(Context context) {
		if (floatViewR == null) {
			floatViewR = new FloatViewR(context);
			if (rightParams == null) {
				rightParams = new WindowManager.LayoutParams();
				rightParams.x = 0;
				rightParams.y = bidy;
				rightParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
				rightParams.format = PixelFormat.RGBA_8888;
				// With RIGHT gravity, x = 0 is measured from the right edge, so this panel sits
				// flush against the right side of the screen.
				rightParams.gravity = Gravity.RIGHT | Gravity.TOP;
				rightParams.width = FloatViewR.viewWidth;
				rightParams.height = FloatViewR.viewHeight;
				rightParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				
			}
		}
		wm.addView(floatViewR, rightParams);
	}

	public static void removeWindowR(Context context) {
		if (floatViewR != null) {
			wm.removeView(floatViewR);
			floatViewR = null;
		}
	}
	
	
}
