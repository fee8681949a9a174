/*
 * Starts an app update download from ActionScript. args[0] is the download URL and args[1] the
 * file name to save under, and both go to the shared controller, which does the work on a
 * background thread and reports progress through status events. The call returns null immediately.
 */
package com.ixvavia.ext.ixvavia.func;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.ixvavia.ext.ixvavia.IxvaViaContext;

public class AutoUpdate implements FREFunction {
	public static final String KEY = "AutoUpdate";
	private final String _tag = "com.ixvavia.ext.ixvavia";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Log.i(_tag, "Invoked " + KEY); 
		try {
			IxvaViaContext ctx = (IxvaViaContext)context;
			String downloadUrl = args[0].getAsString();
			String saveName = args[1].getAsString();
			// getInstance also rebinds the controller to this context, so the download's events go
			// to the caller's context.
			IxvaViaController.getInstance(ctx).update(downloadUrl, saveName);
			
		} catch (IllegalStateException e) {
			e.printStackTrace();	}
		catch (FRETypeMismatchException e) {
			e.printStackTrace();	} 
		catch (FREInvalidObjectException e) {
			e.printStackTrace();	} 
		catch (FREWrongThreadException e) {
			e.printStackTrace();		}
		
		return null;
	}
	
}
