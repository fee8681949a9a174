package com.fendara.sdk.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.fendara.sdk.R;
import com.fendara.sdk.bean.PayMethod;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Payment centre page with the pay methods of the order (intent extra "payMethods") as a grid.
 */
public class PaymentView extends Fragment {

	private GridView gridView;

	private PayGridViewAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fendara_paymentview, container, false);
		gridView = (GridView) view.findViewById(R.id.paygridview);
		ArrayList<PayMethod> payMethods = (ArrayList<PayMethod>) getActivity().getIntent().getSerializableExtra("payMethods");
		if (payMethods == null) {
			payMethods = new ArrayList<PayMethod>();
		}
		// Ascending sortOrder (PayMethod.compareTo).
		Collections.sort(payMethods);
		// The activity is the adapter's context, so the web payment result returns to it.
		adapter = new PayGridViewAdapter(getActivity(), payMethods);
		gridView.setAdapter(adapter);
		return view;
	}
}
