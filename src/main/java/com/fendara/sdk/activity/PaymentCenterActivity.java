/*
 * Shows the payment centre as two swipeable pages, the payment page at index 0 and the top-up
 * record page at index 1, under a radio group that acts as tabs. A swipe checks the matching radio
 * button through PageChangeListener, and a checked button moves the pager through
 * TabChangeListener. The close button reports onPayCancel to the platform's pay callback, and a
 * returning activity that does not ask to stay open triggers onFinish; both paths then finish this
 * activity.
 */
package com.fendara.sdk.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fendara.sdk.R;
import com.fendara.sdk.bean.PagerAdapter;
import com.fendara.sdk.platform.FendaRaPlatform;
import com.fendara.sdk.util.FendaRaProgressDialog;
import com.fendara.sdk.widget.PaymentView;
import com.fendara.sdk.widget.RecordView;

import java.util.ArrayList;

public class PaymentCenterActivity extends FragmentActivity{

	private FragmentManager fragmentManager;
	
	private ArrayList fragments;

	private RadioGroup radioGroup;
	
	private RadioButton paymentRadio;
	
	private RadioButton recordRadio;
	
	/**
	 * Left package-private so the nested TabChangeListener can move the pager.
	 */
	ViewPager viewPager;
	
	private PagerAdapter pagerAdapter;

	private PaymentView paymentView;
	
	private RecordView recordView;

	/**
	 * Static and public, so one reference is shared by every instance and other classes; each
	 * onCreate replaces it with a dialog bound to the new activity.
	 */
	public static FendaRaProgressDialog dialog;

	private TextView titleText;
	private ImageView closeButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fendara_paymentcenter);
		dialog = FendaRaProgressDialog.create(this);
		closeButton=(ImageView)findViewById(R.id.close);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		paymentRadio = (RadioButton) findViewById(R.id.rgpaymentcenter);
		recordRadio = (RadioButton) findViewById(R.id.rgtopuprecord);
		// Checked before any listener is registered, so this first selection moves no page.
		radioGroup.check(R.id.rgpaymentcenter);
		viewPager = (ViewPager) findViewById(R.id.paymentviewpager);
		titleText = (TextView) findViewById(R.id.title);
		Typeface typeface =Typeface.createFromAsset(this.getAssets(),"fonts/Verdana.ttf"); 
		titleText.setTypeface(typeface);
		paymentRadio.setTypeface(typeface);
		recordRadio.setTypeface(typeface);
		//需要做显示切换的两个页面
		fragments = new ArrayList();
		paymentView = new PaymentView();
		recordView = new RecordView();
		// Order matters: the list index is the page position that both listeners map to a tab.
		fragments.add(paymentView);
		fragments.add(recordView);
		//使用PagerAdapter来加载页面
		fragmentManager = getSupportFragmentManager();
		pagerAdapter = new PagerAdapter(fragmentManager, fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		// The two listeners call into each other, but each call only repeats the selection already
		// made, so the exchange stops after one round.
		viewPager.setOnPageChangeListener(new PageChangeListener());
		radioGroup.setOnCheckedChangeListener(new TabChangeListener(this));
		closeButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				FendaRaPlatform.getInstance().getPayCallback().onPayCancel();
				finish();
			}
		});
	}
	
	private final class PageChangeListener implements ViewPager.OnPageChangeListener{

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels){
		}
		public void onPageSelected(int position) {
			switch(position){
			case 0:
				radioGroup.check(R.id.rgpaymentcenter);
				break;
			case 1:
				radioGroup.check(R.id.rgtopuprecord);
				break;
			// Only positions 0 and 1 exist, so this fallback just keeps the payment tab checked.
			default:
				radioGroup.check(R.id.rgpaymentcenter);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing on pause keeps the dialog from outliving the window it is attached to.
		if (dialog !=null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog !=null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// getBooleanExtra defaults to true, so a result with data but no such extra keeps the
		// centre open; only a null intent or an explicit false ends the payment flow.
		if(data !=null && data.getBooleanExtra("backLastPage", true)){
			// 返回上一页，支付中心保持打开
		}else {
			FendaRaPlatform.getInstance().getPayCallback().onFinish();
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses never reach the superclass, so the default back behaviour does not start;
		// leaving goes through the close button or a returning result.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Tab switch of the payment centre: the checked radio button picks the view pager page.
	 */
	static final class TabChangeListener implements RadioGroup.OnCheckedChangeListener {

		final PaymentCenterActivity activity;

		TabChangeListener(PaymentCenterActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Ids other than the two tabs leave the pager where it is.
			if (checkedId == R.id.rgpaymentcenter) {
				activity.viewPager.setCurrentItem(0);
			} else if (checkedId == R.id.rgtopuprecord) {
				activity.viewPager.setCurrentItem(1);
			}
		}
	}
}
