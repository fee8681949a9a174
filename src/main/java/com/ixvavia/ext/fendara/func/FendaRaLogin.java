/*
 * Starts the SDK login flow on the context's Activity and reports its outcome to ActionScript
 * asynchronously. The call itself returns null at once. Later, one of the auth listener's three
 * callbacks builds a small JSON object and dispatches it as a status event with code
 * fendara_login. The result field tells the callbacks apart: 1 for success with the user's
 * details, 2 for cancel and 3 for logout.
 */
package com.ixvavia.ext.fendara.func;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.fendara.sdk.bean.JFLoginResult;
import com.fendara.sdk.platform.FendaRaPlatform;
import com.ixvavia.ext.fendara.FendaRaContext;

import org.json.JSONException;
import org.json.JSONStringer;

public class FendaRaLogin implements FREFunction {
	
	public static final String KEY = "FendaRaLogin";
	private final String _tag = "com.ixvavia.ext.fendara";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		Log.i(_tag, "Invoked " + KEY);
		
		// This is final so the anonymous callbacks can capture it; they dispatch through this same
		// context whenever the SDK calls them.
		final FendaRaContext ctx = (FendaRaContext)context;
		
		FendaRaPlatform.getInstance().doLogin(ctx.getActivity(), new FendaRaPlatform.IAuthResult(){
			
			@Override
			public void onLoginSuccess(JFLoginResult result) {
				try {
					// A success yields an object like {"result":1,"email":...,"userid":...}, with
					// eight keys in this order and values taken straight from the SDK's login
					// result.
					JSONStringer json = new JSONStringer().object();
					json.key("result");			json.value(1);
					json.key("email");			json.value(result.getEmail());
					json.key("nickname");		json.value(result.getNickname());
					json.key("sign");			json.value(result.getSign());
					json.key("third");			json.value(result.getThird());
					json.key("token");			json.value(result.getToken());
					json.key("tokenexpire");	json.value(result.getTokenExpire());
					json.key("userid");			json.value(result.getUserId());
					json.endObject();
					
					ctx.dispatchStatusEventAsync("fendara_login", json.toString());
				} catch (JSONException e) {
					// A JSON build error is only printed, so no event is dispatched for this
					// outcome.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onLoginCancel() {
				try {
					JSONStringer json = new JSONStringer().object();
					// Cancel and logout carry only the result code, 2 or 3, with no user data.
					json.key("result");			json.value(2);
					json.endObject();
					
					ctx.dispatchStatusEventAsync("fendara_login", json.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onLogOut() {
				try {
					JSONStringer json = new JSONStringer().object();
					json.key("result");			json.value(3);
					json.endObject();
					
					ctx.dispatchStatusEventAsync("fendara_login", json.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		
		});
				
		return null;
	}
}
