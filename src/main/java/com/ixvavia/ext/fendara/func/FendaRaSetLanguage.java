/*
 * Passes a single string argument to the SDK's language-change method along with the context's
 * Activity. Argument read errors are printed and not reported, no result is sent back, and null is
 * returned either way.
 */
package com.ixvavia.ext.fendara.func;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.fendara.sdk.platform.FendaRaPlatform;
import com.ixvavia.ext.fendara.FendaRaContext;

public class FendaRaSetLanguage implements FREFunction {
	
	public static final String KEY = "FendaRaSetLanguage";
	private final String _tag = "com.ixvavia.ext.fendara";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		Log.i(_tag, "Invoked " + KEY);
		
		final FendaRaContext ctx = (FendaRaContext)context;
		
		try {
			// Only args[0] is read; any further arguments are ignored.
			FendaRaPlatform.getInstance().changeSdkLan(ctx.getActivity(), args[0].getAsString());
		}
		catch (IllegalStateException e) {
			e.printStackTrace();
		}
		catch (FRETypeMismatchException e) {
			e.printStackTrace();
		}
		catch (FREInvalidObjectException e) {
			e.printStackTrace();
		}
		catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
				
		return null;
	}
}
