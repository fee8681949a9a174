/*
 * Static entry points the game calls for login, payment, exit and level reporting, each returning
 * a FendaRaResultCode constant. Payment either redirects a guest to EnterNoticeActivity when
 * account binding is forced, or hides the floating window, builds a JSON order from the PayRequest
 * plus stored identifiers, encrypts it with SimpleCrypto and hands it to FendaRaApi.regOrder. The
 * float views and their WindowManager are static fields on FendaRaFloatManager, which this class
 * reads and writes.
 */
package com.fendara.sdk.platform;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.fendara.sdk.activity.EnterNoticeActivity;
import com.fendara.sdk.listener.FendaRaResultCallback;
import com.fendara.sdk.util.FendaRaGeneraryUsing;
import com.fendara.sdk.util.SharedPreferenceUtil;
import com.fendara.sdk.util.SimpleCrypto;
import com.fendara.sdk.widget.FendaRaFloatManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JoyFun游戏用户接入API
 *
 */
public class FendaRaManager {

	public static String ROLE_ID = "";

	/**
	 * 用户登录
	 * @param at
	 */
	public static int login(final Context at) {
		// SUCCESSCODE is returned as soon as doLogin returns, so it does not reflect the login
		// outcome.
		FendaRaApi.doLogin(at);
		return FendaRaResultCode.SUCCESSCODE;
	}

	/**
	 * 用户注销
	 * @param listener
	 */
	public static int logout(final FendaRaResultCallback listener) {
		return FendaRaResultCode.INITSDKERROR;
	}
	
	/**
	 * 用户支付
	 * @param at
	 * @param data
	 */
	public static int pay(final Context at, final PayRequest data) {
		// Guests under forced binding get no order here: the whole PayRequest rides in the Intent
		// as a Serializable extra, with fromPay marking where the notice screen was opened from.
		if(FendaRaGeneraryUsing.getGuestFlag(at) && FendaRaPlatform.isForceBindAccount()){
 			Intent intent = new Intent(at, EnterNoticeActivity.class);
			intent.putExtra("fromPay", true);
			intent.putExtra("payRequest", data);
			at.startActivity(intent);
		}else{
			// Only one view is removed, the first found shown in the order left panel, right
			// panel, floating button.
			if(FendaRaFloatManager.wm != null){
				if(FendaRaFloatManager.floatViewL!=null&&FendaRaFloatManager.floatViewL.isShown()){
					FendaRaFloatManager.removeWindowL(at);
				}else if(FendaRaFloatManager.floatViewR!=null&&FendaRaFloatManager.floatViewR.isShown()){
					FendaRaFloatManager.removeWindowR(at);
				}else if(FendaRaFloatManager.btn_floatView!=null&&FendaRaFloatManager.btn_floatView.isShown()){
					FendaRaFloatManager.wm.removeView(FendaRaFloatManager.btn_floatView);
				}
			}else{
				// Caches the WindowManager in the shared static before the removals, so the button
				// branch below has a non-null manager to call.
				FendaRaFloatManager.wm = (WindowManager) at.getSystemService(Context.WINDOW_SERVICE);
				if(FendaRaFloatManager.floatViewL!=null&&FendaRaFloatManager.floatViewL.isShown()){
					FendaRaFloatManager.removeWindowL(at);
				}else if(FendaRaFloatManager.floatViewR!=null&&FendaRaFloatManager.floatViewR.isShown()){
					FendaRaFloatManager.removeWindowR(at);
				}else if(FendaRaFloatManager.btn_floatView!=null&&FendaRaFloatManager.btn_floatView.isShown()){
					FendaRaFloatManager.wm.removeView(FendaRaFloatManager.btn_floatView);
				}
			}	
			// A JSONException stops filling at the failing key, and the partial order is still
			// logged, encrypted and sent.
			JSONObject order = new JSONObject();
			
			try {
				order.put("uid", FendaRaGeneraryUsing.getLastLoginUid(at));
				order.put("gameId", FendaRaPlatform.App_ID);
				order.put("serverId", data.getServerId());// 服务器ID
				order.put("cpOrderId", data.getCpOrderId());// 订单号
				order.put("gameGoodsId", data.getGameGoodsId());
				order.put("goodsName", data.getGoodsName());
				order.put("goodsDesc", data.getGoodsDesc());
				order.put("goodsNum", data.getGoodsNum());
				// as Float, so 4.99f goes out as 4.99, not widened to double 4.989999771118164
				order.put("goodsPrice", Float.valueOf(data.getGoodsPrice()));
				order.put("goodsAmount", Float.valueOf(data.getGoodsAmount()));
				order.put("device", "Android");
				order.put("channelId", FendaRaApi.channelId);
				order.put("extParams", data.getExtParams());
				// A stored non-empty adid takes precedence over FendaRaApi.uUid as the udid.
				String adid = SharedPreferenceUtil.getPrefString(at, "adid", "");
				if(!adid.equals("")){
					order.put("udid", adid);
				}else{
					order.put("udid", FendaRaApi.uUid);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			FendaRaPlatform.Log(at, order.toString());
			String jsonData = "";
			try {
				// If encryption throws, jsonData stays empty and regOrder is still called with it.
				jsonData = SimpleCrypto.getInstance().encrypt(order.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			FendaRaApi.regOrder(at, jsonData, data);
		}
		return FendaRaResultCode.INITSDKERROR;
	}
	
	/***
	 * 退出游戏
	 */
	public static int exitGame(final Context at){
		// The Facebook session is cleared only when both the platform and the Facebook SDK are
		// initialized; otherwise nothing happens.
		if(FendaRaPlatform.isInit()){
			if(FacebookSdk.isInitialized()){
				LoginManager.getInstance().logOut();
			}
		}
		return FendaRaResultCode.INITSDKERROR;
	}
	
	/**
	 * 角色等级
	 * @param mContext
	 * @param serverid
	 * @param level
	 * @param name
	 * @param gameArea
	 */
	public static int recordlevel(Context mContext, String serverid, int level,
			String name, String gameArea) {
		// The level is forwarded only for a logged-in user; SUCCESSCODE is returned either way.
		if(FendaRaPlatform.isLogined()){
			FendaRaApi.level(mContext, serverid, level,name, gameArea);
		}
		return FendaRaResultCode.SUCCESSCODE;
	}
}
