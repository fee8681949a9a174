/*
 * Entry point of the native extension: it hands AIR one cached context whatever context type is
 * requested and disposes that context when the extension is disposed.
 */
package com.ixvavia.ext.fendara;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class FendaRaExtension implements FREExtension {

	private String _tag = "com.ixvavia.ext.fendara";
	private FREContext _context;

	@Override
	public FREContext createContext(String context) {
		Log.i(_tag, "Creating context:" + context);
		if (_context == null) {
			_context = new FendaRaContext();
		}

		return _context;
	}

	@Override
	public void dispose() {
		Log.i(_tag, "Disposing extension");
		if (_context != null) {
			_context.dispose();
		}
		// Clearing the field lets a later createContext build a new context.
		_context = null;
	}

	@Override
	public void initialize() {
		Log.i(_tag, "Initialize extension");
	}

}
