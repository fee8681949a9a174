/*
 * ImageView that, while it has no drawable, draws a text string near its centre with a paint built
 * from the verdanab.ttf asset. The text is a default label unless the two-argument constructor
 * supplies one, and every constructor builds the paint.
 */
package com.fendara.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fendara.sdk.R;

public class ImageViewWithText extends ImageView {

	Context context;
	
	String text = "正在加载";
	
	Paint paint;
	
	public ImageViewWithText(Context context) {
		super(context);
		this.context = context;
		this.initPaint();
	}
	
	public ImageViewWithText(Context context, String text) {
		super(context);
		this.context = context;
		this.text = text;
		this.initPaint();
	}
	
	public ImageViewWithText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initPaint();
	}
	
	public ImageViewWithText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.initPaint();
	}
	
	private void initPaint(){
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(),"fonts/verdanab.ttf");
		paint = new Paint();
		paint.setColor(Color.parseColor("#0F61A4"));
		paint.setAntiAlias(true);
		// The text size comes from the pay_imageview_text_size dimension, already converted to
		// whole pixels.
		paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.pay_imageview_text_size));
		paint.setTypeface(typeFace);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(this.getDrawable() == null){
			// x subtracts half the measured text width to centre the text horizontally; for
			// example, a width of 200 and a text width of 80 px give x = 60. y is half the height
			// and is used as the baseline, so the text sits just above the vertical middle.
			canvas.drawText(text, this.getWidth()/2-paint.measureText(text)/2, this.getHeight()/2, paint);
		}
		super.onDraw(canvas);
	}
}
