/*
 * Native context for the ixvavia extension that exposes three functions to the runtime by name:
 * update download, trace and process stop. The map is created lazily but refilled with fresh
 * function objects on each getFunctions call, so a later call replaces the earlier instances under
 * the same keys.
 */
package com.ixvavia.ext.ixvavia;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.ixvavia.ext.ixvavia.func.AutoUpdate;
import com.ixvavia.ext.ixvavia.func.ForceStop;
import com.ixvavia.ext.ixvavia.func.Trace;

import java.util.HashMap;
import java.util.Map;

public class IxvaViaContext extends FREContext {
	
	private Map<String,FREFunction> _functionMap;
	private String _tag = "com.ixvavia.ext.ixvavia";
	
	public IxvaViaContext() {
		super();
		Log.i(_tag, "Construct context");
	}
	

	@Override
	public void dispose() {}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Log.i(_tag, "getFunctions");
		if (_functionMap == null) {
			_functionMap = new HashMap<String, FREFunction>();
		}
		_functionMap.put(AutoUpdate.KEY, new AutoUpdate());
		// Trace is registered under a literal key, not a KEY constant.
		_functionMap.put("Trace", new Trace());
		_functionMap.put(ForceStop.KEY, new ForceStop());
		return _functionMap;
	}
}
