/*
 * Keeps one lazily created instance holding a JFConfig that init() builds from a shared-preference
 * string stored under FendaraKey, which is Base64-encoded JSON. getConfig() returns null until an
 * init call has parsed a complete stored value, and a later init call replaces the config only
 * when its parsing succeeds.
 */
package com.fendara.sdk.util;

import android.content.Context;
import android.util.Base64;

import com.fendara.sdk.platform.JFConfig;
import com.fendara.sdk.platform.FendaRaPlatform;

import org.json.JSONException;
import org.json.JSONObject;

public class JFConfigUtil {
	private JFConfig config;
	static JFConfigUtil instance;
    
    public static JFConfigUtil getInstance() {  
        if(instance==null){  
        	instance=new JFConfigUtil();  
        }   
        return instance;  
    }
    
    public static JFConfig getConfig() {  
        return getInstance().config;  
    }
    
    public void init(Context context) {
		// This test is false only for null, so a null context gets the exception.
		if (!(context instanceof Context)) {
			throw new IllegalArgumentException("初始化系统配置模块，必须传入Context类型初始化参数.");
		}
		
		String cfgKey="FendaraKey";
		String cfgString=SharedPreferenceUtil.getPrefString(context, cfgKey, "");
		// With no stored value, init does nothing and config keeps its earlier value, which is
		// null on first use.
		if(!cfgString.equals("")) {
			// Only JSONException is caught below, so a stored value that is not valid Base64
			// throws IllegalArgumentException out of init.
			String newStr = new String(Base64.decode(cfgString, Base64.DEFAULT));
			try {
				JSONObject object = new JSONObject(newStr);
				// Filled first and assigned last, so a missing or mistyped key leaves config as it was.
				JFConfig config=new JFConfig();
				// Each of the six service URLs gets a trailing slash, so a stored "x" becomes
				// "x/", and a value that already ends in a slash ends in two.
				config.setTestAccUrl(object.getString("testAccUrl")+"/");
				config.setFendaraAccUrl(object.getString("fendaraAccUrl")+"/");
				config.setTestPayUrl(object.getString("testPayUrl")+"/");
				config.setFendaraPayUrl(object.getString("fendaraPayUrl")+"/");
				config.setTestLogUrl(object.getString("testLogUrl")+"/");
				config.setFendaraLogUrl(object.getString("fendaraLogUrl")+"/");
				config.setJoyfunseed(object.getString("joyfunseed"));
				config.setWebSiteUrl(object.getString("webSiteUrl"));
				config.setForumUrl(object.getString("forumUrl"));
				config.setShowwebsite(object.getBoolean("showwebsite"));
				config.setShowforum(object.getBoolean("showforum"));
				config.setShowLogo(object.getBoolean("showLogo"));
				config.setForceBindAcc(object.getBoolean("forceBindAcc"));
				config.setGameName(object.getString("gameName"));
				config.setCompanyName(object.getString("companyName"));
				config.setSupportEmail(object.getString("supportEmail"));
				config.setFloatInitX(object.getInt("floatInitX"));
				config.setFloatInitY(object.getInt("floatInitY"));
				config.setGoogleKey(object.getString("googleKey"));
				config.setFacebookAppID(object.getString("facebookAppID"));
				config.setTwitterKey(object.getString("twitterKey"));
				config.setTwitterSecret(object.getString("twitterSecret"));
				config.setAppsFlyerKey(object.getString("appsFlyerKey"));
				this.config=config;
				System.out.println(""+config);
			}catch(JSONException e) {
				FendaRaPlatform.Log(context,"fendara.cfg error");
				}
		}
	}
    
    public static void main(String[] args) {
    	// Only creates the instance; no config is loaded here.
    	JFConfigUtil.getInstance();
	}
}
