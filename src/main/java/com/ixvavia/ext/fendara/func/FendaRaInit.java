/*
 * Bridges an ActionScript call to the platform SDK's init step. The three arguments are copied in
 * order into an init info bean (app id string, channel id string, debug boolean), which is handed
 * to the SDK singleton together with the context's Activity. Argument and runtime errors caught
 * below are printed and swallowed, so the caller gets null both on success and on those errors.
 */
package com.ixvavia.ext.fendara.func;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.fendara.sdk.bean.FendaRaInitInfo;
import com.fendara.sdk.platform.FendaRaPlatform;
import com.ixvavia.ext.fendara.FendaRaContext;

public class FendaRaInit implements FREFunction {
	
	public static final String KEY = "FendaRaInit";
	private final String _tag = "com.ixvavia.ext.fendara";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		Log.i(_tag, "Invoked " + KEY);		
		try {
			// The cast needs the runtime to pass the extension's FendaRaContext, because
			// getActivity is read from it for the SDK call.
			FendaRaContext ctx = (FendaRaContext)context;
			
			FendaRaInitInfo fendaRaInitData = new FendaRaInitInfo();
			// Argument positions are fixed: args[0] is the app id, args[1] the channel id and
			// args[2] the debug flag.
			fendaRaInitData.setAppId(args[0].getAsString());
			fendaRaInitData.setChannelId(args[1].getAsString());
			fendaRaInitData.setDebug(args[2].getAsBool());
			
			FendaRaPlatform.getInstance().doInit(ctx.getActivity(), fendaRaInitData);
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
