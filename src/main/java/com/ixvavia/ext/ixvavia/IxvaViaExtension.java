/*
 * Extension entry point that gives the runtime one shared IxvaViaContext, created on the first
 * request and returned for every later contextType. dispose disposes of it and drops it, so the
 * next createContext builds a new one.
 */
package com.ixvavia.ext.ixvavia;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class IxvaViaExtension implements FREExtension {
	private FREContext _context;
	private String _tag = "com.ixvavia.ext.ixvavia";
	@Override
	public FREContext createContext(String contextType) {
		Log.i(_tag, "Creating context:"+contextType); 
		if (_context == null) {
			_context = new IxvaViaContext();
		}
		return _context;
	}

	@Override
	public void dispose() {
		Log.i(_tag, "Disposing extension"); 
		if (_context != null) {
			_context.dispose();
		}
		_context = null;
	}

	@Override
	public void initialize() {
		Log.i(_tag, "Initialize extension"); 
	}
}
