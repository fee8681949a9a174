package com.fendara.sdk.activity;

import android.widget.RadioGroup;

import com.fendara.sdk.R;

/**
 * Tab switch of the payment centre: the checked radio button picks the view pager page.
 */
final class PaymentCenterActivity$1 implements RadioGroup.OnCheckedChangeListener {

	final PaymentCenterActivity this$0;

	PaymentCenterActivity$1(PaymentCenterActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rgpaymentcenter) {
			this$0.viewPager.setCurrentItem(0);
		} else if (checkedId == R.id.rgtopuprecord) {
			this$0.viewPager.setCurrentItem(1);
		}
	}
}
