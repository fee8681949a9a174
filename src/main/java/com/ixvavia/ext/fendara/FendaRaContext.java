/*
 * Connects the AIR native extension context to Android. It registers itself with the activity
 * wrapper for activity results and lifecycle changes, forwards those to the FendaRaPlatform
 * singleton, and exposes the native functions that ActionScript calls by key. dispose unregisters
 * both listeners, so events stop reaching the platform once the context is released.
 */
package com.ixvavia.ext.fendara;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.fendara.sdk.platform.FendaRaPlatform;
import com.ixvavia.ext.fendara.func.FendaRaInit;
import com.ixvavia.ext.fendara.func.FendaRaLogin;
import com.ixvavia.ext.fendara.func.FendaRaPay;
import com.ixvavia.ext.fendara.func.FendaRaRecordLevel;
import com.ixvavia.ext.fendara.func.FendaRaSetLanguage;

import java.util.HashMap;
import java.util.Map;

public class FendaRaContext extends FREContext implements
		ActivityResultCallback, StateChangeCallback {
	
	private String _tag = "com.ixvavia.ext.fendara";
	private Map<String, FREFunction> _functionMap;
	private AndroidActivityWrapper activityWrapper;

	public FendaRaContext() {
		super();

		Log.i(_tag, "Construct context");
		this.activityWrapper = AndroidActivityWrapper
				.GetAndroidActivityWrapper();
		// Registration happens in the constructor, so every new context receives callbacks until
		// dispose removes it.
		this.activityWrapper.addActivityResultListener(this);
		this.activityWrapper.addActivityStateChangeListner(this);
	}

	@Override
	public void dispose() {
		Log.i(_tag, "Dispose context");
		if (this.activityWrapper != null) {
			this.activityWrapper.removeActivityResultListener(this);
			this.activityWrapper.removeActivityStateChangeListner(this);
			// Clearing the field makes a second dispose call do nothing.
			this.activityWrapper = null;
		}
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Log.i(_tag, "getFunctions");
		if (_functionMap == null) {
			_functionMap = new HashMap<String, FREFunction>();
		}
		// Fresh function objects are stored on every call, replacing earlier entries under the
		// same keys.
		_functionMap.put(FendaRaInit.KEY, new FendaRaInit());
		_functionMap.put(FendaRaLogin.KEY, new FendaRaLogin());
		_functionMap.put(FendaRaPay.KEY, new FendaRaPay());
		_functionMap.put(FendaRaRecordLevel.KEY, new FendaRaRecordLevel());
		_functionMap.put(FendaRaSetLanguage.KEY, new FendaRaSetLanguage());
		return _functionMap;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		FendaRaPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onActivityStateChanged(AndroidActivityWrapper.ActivityState newState) {
		// Only RESUMED, PAUSED and DESTROYED reach the platform, each with the current activity;
		// STARTED and STOPPED are ignored.
		switch (newState) {
		case STARTED:
			break;
		case RESUMED:
			FendaRaPlatform.getInstance().onResume(this.getActivity());
			break;
		case PAUSED:
			FendaRaPlatform.getInstance().onPause(this.getActivity());
			break;
		case STOPPED:
			break;
		case DESTROYED:
			FendaRaPlatform.getInstance().onDestroy(this.getActivity());
			break;

		default:
			break;
		}

	}

	/**
	 * Configuration changes are received but not forwarded.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

}
