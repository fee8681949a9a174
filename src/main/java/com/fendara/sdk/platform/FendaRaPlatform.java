/*
 * Keeps the SDK's shared state: the init, login and in-game flags, the merged options, the current
 * game activity and the latest login and pay callbacks, all behind one lazily made instance.
 * doInit must run first, since it copies the caller's init info and the loaded config into static
 * fields of FendaRaApi and FendaRaFloatManager before it calls FendaRaApi.init. doLogin and doPay
 * store their callback and hand off to FendaRaManager. The activity lifecycle calls drive the
 * float button: onResume stores the activity and shows it, onPause hides it, and onDestroy also
 * drops the static view and window references.
 */
package com.fendara.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.fendara.sdk.bean.FendaRaInitInfo;
import com.fendara.sdk.listener.OnAuthenListener;
import com.fendara.sdk.listener.OnPayResultListener;
import com.fendara.sdk.log.LogHelper;
import com.fendara.sdk.util.JFConfigUtil;
import com.fendara.sdk.util.SharedPreferenceUtil;
import com.fendara.sdk.util.SimpleCrypto;
import com.fendara.sdk.widget.FendaRaFloatManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Entry point of the SDK for a game: init, login, pay, level records, language and the game
 * activity's lifecycle, which shows and hides the float button.
 */
public class FendaRaPlatform {

	public interface IAuthResult extends OnAuthenListener {
	}

	public interface IPayResult extends OnPayResultListener {
	}

	/**
	 * Set by doInit from the init info; it stays empty until then.
	 */
	public static String App_ID = "";

	private static FendaRaPlatform instance;

	/** Set once the server has answered init. */
	static boolean init;
	/**
	 * showFloat reads this flag, so the float button appears only while it is true.
	 */
	private static boolean login;
	private static boolean loginGame;
	private static boolean showLogo;
	private static boolean forceBindAccount;
	private static boolean debug;

	private IAuthResult loginCallback;
	private IPayResult payCallback;
	/** The game's activity: the float button lives in its window. */
	Activity activity;

	/**
	 * Creates the instance on the first call, and later calls return that same object, so the
	 * stored activity and callbacks are shared by all callers.
	 */
	public static FendaRaPlatform getInstance() {
		if (instance == null) {
			instance = new FendaRaPlatform();
		}
		return instance;
	}

	public static void Log(Context context, String msg) {
		android.util.Log.i("FendaRaSDK", msg);
	}

	public static boolean isInit() {
		return init;
	}

	public static boolean isLogined() {
		return login;
	}

	public static void setLogin(boolean logined) {
		login = logined;
	}

	public static boolean getLoginGame() {
		return loginGame;
	}

	public static void setLoginGame(boolean inGame) {
		loginGame = inGame;
	}

	public static boolean isShowLogo() {
		return showLogo;
	}

	public static boolean isForceBindAccount() {
		return forceBindAccount;
	}

	public static boolean isDebug() {
		return debug;
	}

	public IAuthResult getLoginCallback() {
		return loginCallback;
	}

	public IPayResult getPayCallback() {
		return payCallback;
	}

	/**
	 * Stores the asset fendara.cfg as the config, reads it, and asks the server for the
	 * third-party channels; isInit turns true when the server has answered.
	 */
	public void doInit(Activity activity, FendaRaInitInfo info) {
		this.activity = activity;
		App_ID = info.getAppId();
		FendaRaApi.channelId = info.getChannelId();
		debug = info.isDebug();
		// Reads the asset in 4096-byte chunks and stores the whole text, trimmed. If the asset is
		// missing or unreadable, only a log line is written and the stored preference keeps its
		// previous value.
		try {
			InputStream in = activity.getAssets().open("fendara.cfg");
			ByteArrayOutputStream cfg = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				cfg.write(buffer, 0, length);
			}
			in.close();
			SharedPreferenceUtil.setPrefString(activity, "FendaraKey", cfg.toString("UTF-8").trim());
		} catch (IOException e) {
			Log(activity, "fendara.cfg error");
		}
		JFConfigUtil.getInstance().init(activity);
		JFConfig config = JFConfigUtil.getConfig();
		// Without a config, doInit returns before FendaRaApi.init, so no server request is made
		// and the seed, URLs, logo and float settings keep their earlier values.
		if (config == null) {
			return;
		}
		SimpleCrypto.SEED_16_CHARACTER = config.getJoyfunseed();
		// The logo needs both sides to allow it, while forced binding needs only one. With info
		// true and config false, showLogo is false and forceBindAccount is true.
		showLogo = info.isShowLogo() && config.isShowLogo();
		forceBindAccount = info.isForceBindAccount() || config.isForceBindAcc();
		FendaRaApi.WebSiteUrl = config.getWebSiteUrl();
		FendaRaApi.ForumUrl = config.getForumUrl();
		// A zero from the caller counts as unset. With info 0 and config 50 the button starts at
		// 50, so a caller can't ask for exactly 0 while the config is non-zero.
		FendaRaFloatManager.initx = info.getFloatInitX() != 0 ? info.getFloatInitX() : config.getFloatInitX();
		FendaRaFloatManager.inity = info.getFloatInitY() != 0 ? info.getFloatInitY() : config.getFloatInitY();
		FendaRaFloatManager.showWebSite = config.isShowwebsite();
		FendaRaFloatManager.showForum = config.isShowforum();
		FendaRaApi.init(activity);
	}

	public void doLogin(Activity activity, IAuthResult callback) {
		this.activity = activity;
		loginCallback = callback;
		FendaRaManager.login(activity);
	}

	/**
	 * The new callback replaces any earlier one, and getPayCallback returns only the latest.
	 */
	public void doPay(Activity activity, PayRequest request, IPayResult callback) {
		this.activity = activity;
		payCallback = callback;
		FendaRaManager.pay(activity, request);
	}

	public int recordlevel(Context context, String serverId, int level, String name, String area) {
		return FendaRaManager.recordlevel(context, serverId, level, name, area);
	}

	/** Switches the SDK's screens to lang, e.g. "en" or "zh_TW", from the next screen on. */
	public void changeSdkLan(Activity activity, String lang) {
		// Splits on '_' or '-': "zh_TW" gives Locale("zh","TW") and "en" gives Locale("en"). Any
		// part after the second is ignored.
		String[] parts = lang.split("[_-]");
		Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(lang);
		Locale.setDefault(locale);
		Resources resources = activity.getApplicationContext().getResources();
		Configuration config = resources.getConfiguration();
		config.setLocale(locale);
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	/** Tells the server that the player left the game. */
	public void offLine(Context context) {
		FendaRaApi.sendLog(context, LogHelper.LOGEVENT_OFFLINE);
	}

	/**
	 * Only logs the request and result codes.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log(activity, "onActivityResult " + requestCode + " " + resultCode);
	}

	/**
	 * Storing the activity here makes the button attach to the window of the activity that is now
	 * in front.
	 */
	public void onResume(Activity activity) {
		this.activity = activity;
		showFloat();
	}

	public void onPause(Activity activity) {
		hideFloat();
	}

	public void onDestroy(Activity activity) {
		hideFloat();
		// Clearing the view makes the next showFloat create a fresh one in the new activity.
		FendaRaFloatManager.btn_floatView = null;
		// nothing static keeps the destroyed activity; onResume and createFloatView set these again
		FendaRaFloatManager.appContext = null;
		FendaRaFloatManager.wm = null;
		this.activity = null;
	}

	/** Shows the float button of a logged-in player, unless it or a panel is already shown. */
	void showFloat() {
		// Nothing is shown before login, or after onDestroy has cleared the activity.
		if (!login || activity == null) {
			return;
		}
		// The first call creates the button. After that, it is re-added only when it is detached
		// and neither side panel exists, so an open panel is not covered by the button.
		if (FendaRaFloatManager.btn_floatView == null) {
			FendaRaFloatManager.createFloatView(activity);
		} else if (FendaRaFloatManager.btn_floatView.getParent() == null
				&& FendaRaFloatManager.floatViewL == null && FendaRaFloatManager.floatViewR == null) {
			FendaRaFloatManager.wm.addView(FendaRaFloatManager.btn_floatView, FendaRaFloatManager.params);
		}
	}

	private void hideFloat() {
		// A null window manager means the button was never created or onDestroy has cleared it, so
		// there is nothing to remove.
		if (FendaRaFloatManager.wm == null) {
			return;
		}
		FendaRaFloatManager.removeWindowL(activity);
		FendaRaFloatManager.removeWindowR(activity);
		// WindowManager.removeView throws on a view that is not attached, so the button is removed
		// only while it has a parent.
		if (FendaRaFloatManager.btn_floatView != null && FendaRaFloatManager.btn_floatView.getParent() != null) {
			FendaRaFloatManager.wm.removeView(FendaRaFloatManager.btn_floatView);
		}
	}
}
