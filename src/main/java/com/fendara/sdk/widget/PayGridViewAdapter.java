package com.fendara.sdk.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.fendara.sdk.bean.PayMethod;

import java.util.List;

/**
 * One grid cell per pay method. context must be the activity that receives the payment result.
 */
public class PayGridViewAdapter extends BaseAdapter {

	Context context;

	List payMethods;

	public PayGridViewAdapter(Context context, List payMethods) {
		this.context = context;
		this.payMethods = payMethods;
	}

	@Override
	public int getCount() {
		return payMethods.size();
	}

	@Override
	public Object getItem(int position) {
		return payMethods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayMethod method = (PayMethod) payMethods.get(position);
		// The cell draws the method name while it has no image.
		ImageViewWithText cell = new ImageViewWithText(context, method.getMethodName());
		int height = (int) (80 * context.getResources().getDisplayMetrics().density);
		cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		cell.setContentDescription(method.getMethodName());
		cell.setOnClickListener(new PayGridItemClickListener(this, method.getUrl(), position));
		return cell;
	}
}
