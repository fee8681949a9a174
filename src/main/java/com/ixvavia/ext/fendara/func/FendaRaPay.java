/*
 * Turns one ActionScript pay call into an SDK payment request and relays the SDK's answer back as
 * a fendara_pay status event. Nine positional arguments fill a PayRequest. The request goes to the
 * SDK singleton with the context's Activity and a result listener, and the call returns null
 * without waiting. The listener encodes the outcome in a result field: 1 on finish, 2 on cancel, 3
 * on failure along with the SDK's error text. If reading an argument fails, doPay is never
 * reached, the error is printed and no event is sent.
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
import com.fendara.sdk.platform.PayRequest;
import com.ixvavia.ext.fendara.FendaRaContext;

import org.json.JSONException;
import org.json.JSONStringer;

public class FendaRaPay implements FREFunction {
	
	public static final String KEY = "FendaRaPay";
	private final String _tag = "com.ixvavia.ext.fendara";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		Log.i(_tag, "Invoked " + KEY);
		
		final FendaRaContext ctx = (FendaRaContext)context;
		
		
		try {
			PayRequest pay = new PayRequest();
			// The argument order is: server id, CP order id, game goods id, name and description
			// as strings (0 to 4), goods count as an int (5), price and amount read as doubles and
			// narrowed to float (6 and 7), then the extra params string (8).
			pay.setServerId(args[0].getAsString());
			pay.setCpOrderId(args[1].getAsString());
			pay.setGameGoodsId(args[2].getAsString());
			pay.setGoodsName(args[3].getAsString());
			pay.setGoodsDesc(args[4].getAsString());
			pay.setGoodsNum(args[5].getAsInt());
			// Narrowing to float keeps about seven significant digits; for example, a price of 0.1
			// is stored as 0.1f, about 0.100000001.
			pay.setGoodsPrice((float)args[6].getAsDouble());
			pay.setGoodsAmount((float)args[7].getAsDouble());
			pay.setExtParams(args[8].getAsString());
			
			FendaRaPlatform.getInstance().doPay(ctx.getActivity(), pay, new FendaRaPlatform.IPayResult(){
				
				@Override
				public void onPayFaile(String error) {
					try {
						JSONStringer json = new JSONStringer().object();
						json.key("result");			json.value(3);
						// Failure is the only outcome that carries extra data: the SDK's error
						// text under the key error.
						json.key("error");			json.value(error);
						json.endObject();
						
						ctx.dispatchStatusEventAsync("fendara_pay", json.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onPayCancel() {
					try {
						JSONStringer json = new JSONStringer().object();
						json.key("result");			json.value(2);
						json.endObject();
						
						ctx.dispatchStatusEventAsync("fendara_pay", json.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFinish() {
					try {
						JSONStringer json = new JSONStringer().object();
						// Finish reports result 1 with no further fields.
						json.key("result");			json.value(1);
						json.endObject();
						
						ctx.dispatchStatusEventAsync("fendara_pay", json.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			
			});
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
