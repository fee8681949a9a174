package com.fendara.sdk.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Pop-up with a scrolling title text (the policy), an optional message and one button that closes
 * it. Callers show it with showAtLocation(view, Gravity.CENTER, 0, 0).
 * It holds its PopupWindow instead of extending it: the callers pass findViewById(..) (generic
 * since API 26), which is ambiguous between PopupWindow's showAtLocation(View..) and
 * showAtLocation(IBinder..); one showAtLocation(View..) here keeps their calls as written.
 */
public class ConfirmPopWindow {

	private final PopupWindow popupWindow;

	private ConfirmPopWindow(View content, int width, int height) {
		popupWindow = new PopupWindow(content, width, height, true);
		// a background lets a touch outside or the back key close it too
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public static ConfirmPopWindow createPopWindow(Context context, String title, String message, String buttonText) {
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(pad, pad, pad, pad);

		ScrollView scroll = new ScrollView(context);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		TextView titleView = new TextView(context);
		titleView.setTextColor(Color.BLACK);
		titleView.setText(title);
		texts.addView(titleView);
		if (message != null && !message.equals("")) {
			TextView messageView = new TextView(context);
			messageView.setTextColor(Color.BLACK);
			messageView.setPadding(0, pad, 0, 0);
			messageView.setText(message);
			texts.addView(messageView);
		}
		scroll.addView(texts);
		root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		Button button = new Button(context);
		button.setText(buttonText);
		root.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		final ConfirmPopWindow pop = new ConfirmPopWindow(root, dm.widthPixels * 4 / 5, dm.heightPixels * 4 / 5);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		return pop;
	}
}
