/*
 * AIR function that logs its first argument at info level under the extension's tag and always
 * returns null to the caller.
 */
package com.ixvavia.ext.ixvavia.func;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/**
 * Trace(text): writes the text to the log under the extension's tag.
 */
public class Trace implements FREFunction {
	private final String _tag = "com.ixvavia.ext.ixvavia";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// The four caught FRE exceptions are only printed, but args must hold at least one
			// element, since an index error here is not caught.
			Log.i(_tag, args[0].getAsString());
		} catch (IllegalStateException e) {
			e.printStackTrace();	}
		catch (FRETypeMismatchException e) {
			e.printStackTrace();	}
		catch (FREInvalidObjectException e) {
			e.printStackTrace();	}
		catch (FREWrongThreadException e) {
			e.printStackTrace();	}
		return null;
	}
}
