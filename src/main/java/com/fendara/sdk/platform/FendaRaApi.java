package com.fendara.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.fendara.sdk.activity.LoginGuestActivity;
import com.fendara.sdk.activity.LoginNewUserActivity;
import com.fendara.sdk.activity.LoginUserActivity;
import com.fendara.sdk.activity.PaymentCenterActivity;
import com.fendara.sdk.bean.JFLoginResult;
import com.fendara.sdk.bean.LevelInfo;
import com.fendara.sdk.bean.LogBean;
import com.fendara.sdk.bean.PayMethod;
import com.fendara.sdk.log.Log;
import com.fendara.sdk.log.LogHelper;
import com.fendara.sdk.util.AppConstant;
import com.fendara.sdk.util.FendaRaDataService;
import com.fendara.sdk.util.FendaRaGeneraryUsing;
import com.fendara.sdk.util.JFConfigUtil;
import com.fendara.sdk.util.SharedPreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's server calls. Each runs on FendaRaDataService.thread and answers on the main thread:
 * a failure shows the server's error, a success stores the login and tells the game.
 */
public class FendaRaApi {

	public static String channelId = "";
	/** This install's device id, made once and kept. */
	public static String uUid = "";
	/** The code that the server accepted for the forgotten password's e-mail; the reset sends it. */
	public static String verifyCode = "";
	public static String WebSiteUrl = "";
	public static String ForumUrl = "";
	public static boolean appsflyerEventEnable;
	public static boolean facebookEventEnable;

	private static Map<String, String> thirdchannels = new HashMap<String, String>();

	/** Message 1: a screen that hid the float button (bind, pay) has closed, so it comes back. */
	public static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				FendaRaPlatform.getInstance().showFloat();
			}
		}
	};

	/** What a successful answer does, and what a refusal does beside its toast. */
	interface Answer {
		void done(JSONObject json);

		default void failed(String error) {
		}
	}

	public static String accUrl() {
		JFConfig config = JFConfigUtil.getConfig();
		return FendaRaPlatform.isDebug() ? config.getTestAccUrl() : config.getFendaraAccUrl();
	}

	public static String payUrl() {
		JFConfig config = JFConfigUtil.getConfig();
		return FendaRaPlatform.isDebug() ? config.getTestPayUrl() : config.getFendaraPayUrl();
	}

	public static String logUrl() {
		JFConfig config = JFConfigUtil.getConfig();
		return FendaRaPlatform.isDebug() ? config.getTestLogUrl() : config.getFendaraLogUrl();
	}

	/** The channels the game offers: FACEBOOK, GOOGLE, TWITTER to their channel codes. */
	public static Map<String, String> getThirdchannels() {
		return thirdchannels;
	}

	/**
	 * Runs the call on the data thread, then answer on the main thread on success or a toast of
	 * the error. A context that is an activity shows the progress dialog meanwhile.
	 */
	static void request(final Context context, final String url, final Map<String, String> params,
			final Answer answer) {
		final boolean dialog = context instanceof Activity;
		if (dialog) {
			FendaRaGeneraryUsing.showProgressDialog(context);
		}
		FendaRaDataService.thread.execute(new Runnable() {
			@Override
			public void run() {
				final JSONObject json = FendaRaDataService.post(url, params);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (dialog) {
							FendaRaGeneraryUsing.closeProgressDialog();
						}
						String state = json.optString("state");
						if (AppConstant.SUCCESSFUL.equals(state)) {
							answer.done(json);
						} else {
							String error = FendaRaGeneraryUsing.getErrorInfo(context, state);
							FendaRaGeneraryUsing.showToast(context, error);
							answer.failed(error);
						}
					}
				});
			}
		});
	}

	/** Asks the server for the channels and switches; the SDK is initialised once it answers. */
	static void init(final Context context) {
		uUid = SharedPreferenceUtil.getPrefString(context, "uUid", "");
		final boolean install = uUid.equals("");
		if (install) {
			uUid = UUID.randomUUID().toString();
			SharedPreferenceUtil.setPrefString(context, "uUid", uUid);
		}
		request(context.getApplicationContext(), accUrl() + "init", FendaRaDataService.params(
				"gameId", FendaRaPlatform.App_ID, "channelId", channelId, "udid", uUid), new Answer() {
			@Override
			public void done(JSONObject json) {
				Map<String, String> channels = new HashMap<String, String>();
				JSONObject list = json.optJSONObject("channels");
				if (list != null) {
					Iterator<String> names = list.keys();
					while (names.hasNext()) {
						String name = names.next();
						channels.put(name, list.optString(name));
					}
				}
				thirdchannels = channels;
				SharedPreferenceUtil.setPrefBoolean(context, FendaRaGeneraryUsing.SEND_LOG, json.optBoolean("sendLog"));
				appsflyerEventEnable = json.optBoolean("appsflyerEvent");
				facebookEventEnable = json.optBoolean("facebookEvent");
				if (install) {
					sendLog(context, LogHelper.LOGEVENT_INSTALL);
				}
				FendaRaPlatform.init = true;
			}
		});
	}

	/** Opens the sign-in screen for the last login: none, a guest, or an account. */
	public static void doLogin(Context context) {
		Class<?> screen = LoginUserActivity.class;
		if (FendaRaGeneraryUsing.getLastLoginUser(context).equals("")) {
			screen = LoginNewUserActivity.class;
		} else if (FendaRaGeneraryUsing.getGuestFlag(context)) {
			screen = LoginGuestActivity.class;
		}
		start(context, new Intent(context, screen));
	}

	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** Stores the login, tells the game and closes the screen that signed in. */
	static void loginSuccess(Context context, JSONObject json, String user, String password,
			boolean guest, boolean third) {
		String uid = json.optString("uid");
		FendaRaGeneraryUsing.saveLogin(context, user, uid, json.optString("token"), password, guest, third);
		JFLoginResult result = new JFLoginResult();
		result.setUserId(uid);
		result.setToken(json.optString("token"));
		result.setEmail(json.optString("email"));
		result.setThird(json.optString("third"));
		FendaRaPlatform.setLogin(true);
		FendaRaPlatform.setLoginGame(true);
		FendaRaPlatform.getInstance().getLoginCallback().onLoginSuccess(result);
		FendaRaPlatform.getInstance().showFloat();
	}

	private static void finish(Context context) {
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	/** lastUser: the returning player enters the game, which sends its log line and events. */
	public static void login(final Context context, final String email, final String password,
			final boolean lastUser) {
		request(context, accUrl() + "login", FendaRaDataService.params("email", email, "password", password),
				new Answer() {
					@Override
					public void done(JSONObject json) {
						loginSuccess(context, json, email, password, false, false);
						if (lastUser) {
							sendLog(context, LogHelper.LOGEVENT_LOGINSUCCESS);
							if (appsflyerEventEnable) {
								Map<String, Object> values = new HashMap<String, Object>();
								values.put("af_content_id", json.optString("uid"));
								AppsFlyerLib.trackEvent(context, "af_login", values);
							}
							if (facebookEventEnable) {
								AppEventsLogger.newLogger(context).logEvent("EVENT_LOGIN");
							}
						}
						finish(context);
					}
				});
	}

	public static void register(final Context context, final String email, final String password) {
		request(context, accUrl() + "register", FendaRaDataService.params("email", email, "password", password,
				"gameId", FendaRaPlatform.App_ID, "udid", uUid), new Answer() {
			@Override
			public void done(JSONObject json) {
				loginSuccess(context, json, email, password, false, false);
				sendLog(context, LogHelper.LOGEVENT_REGISTER);
				finish(context);
			}
		});
	}

	/** The guest enters the game again with the stored uid and token. */
	public static void quicklogin(final Context context, String uid, String token) {
		request(context, accUrl() + "guestLogin", FendaRaDataService.params("uid", uid, "token", token),
				new Answer() {
					@Override
					public void done(JSONObject json) {
						loginSuccess(context, json, json.optString("uid"), "", true, false);
						finish(context);
					}
				});
	}

	/** Makes a guest account; message 3 to the screen's handler then shows the guest's notice. */
	public static void quickStart(final Context context, final Handler screen) {
		request(context, accUrl() + "guest", FendaRaDataService.params("gameId", FendaRaPlatform.App_ID,
				"udid", uUid), new Answer() {
			@Override
			public void done(JSONObject json) {
				loginSuccess(context, json, json.optString("uid"), "", true, false);
				screen.sendEmptyMessage(3);
			}
		});
	}

	/** The guest becomes the e-mail account; from a payment, the payment then goes on. */
	public static void BindOfficialAccount(final Context context, String uid, String token,
			final String email, final String password, final PayRequest payRequest) {
		request(context, accUrl() + "bindAccount", FendaRaDataService.params("uid", uid, "token", token,
				"email", email, "password", password), new Answer() {
			@Override
			public void done(JSONObject json) {
				finish(context);
				if (payRequest != null) {
					FendaRaGeneraryUsing.saveLogin(context, email, json.optString("uid"),
							json.optString("token"), password, false, false);
					Activity game = FendaRaPlatform.getInstance().activity;
					FendaRaManager.pay(game != null ? game : context, payRequest);
				} else {
					loginSuccess(context, json, email, password, false, false);
				}
			}
		});
	}

	/** Links a Facebook (100000), Google (100001) or Twitter (100002) id to the account. */
	public static void BindVerification(final Context context, String uid, String token, String thirdId,
			String thirdToken, String name, String sex, final String channel) {
		request(context, accUrl() + "bindThird", FendaRaDataService.params("uid", uid, "token", token,
				"thirdId", thirdId, "thirdToken", thirdToken, "name", name, "sex", sex, "channel", channel),
				new Answer() {
					@Override
					public void done(JSONObject json) {
						FendaRaGeneraryUsing.setLoginType(context, channel);
						if (context instanceof Activity) {
							((Activity) context).recreate();
						}
					}
				});
	}

	/** Signs in with a Facebook, Google or Twitter id; the same id gives the same account. */
	public static void ThirdVerification(final Context context, final String thirdId, String thirdToken,
			final String name, String sex, final String channel) {
		request(context, accUrl() + "thirdLogin", FendaRaDataService.params("thirdId", thirdId,
				"thirdToken", thirdToken, "name", name, "sex", sex, "channel", channel), new Answer() {
			@Override
			public void done(JSONObject json) {
				loginSuccess(context, json, name != null ? name : thirdId, "", false, true);
				FendaRaGeneraryUsing.setLoginType(context, channel);
				finish(context);
			}
		});
	}

	/** Registers the encrypted order, then opens the payment centre with the game's pay methods. */
	public static void regOrder(final Context context, String jsonData, PayRequest request) {
		request(context, payUrl() + "order", FendaRaDataService.params("data", jsonData), new Answer() {
			@Override
			public void done(JSONObject json) {
				ArrayList<PayMethod> methods = new ArrayList<PayMethod>();
				JSONArray list = json.optJSONArray("payMethods");
				for (int i = 0; list != null && i < list.length(); i++) {
					JSONObject item = list.optJSONObject(i);
					PayMethod method = new PayMethod();
					method.setMethodName(item.optString("methodName"));
					method.setUrl(item.optString("url"));
					method.setImageUrl(item.optString("imageUrl"));
					method.setSortOrder(item.optInt("sortOrder"));
					method.setsAmount(item.optString("sAmount"));
					methods.add(method);
				}
				Intent intent = new Intent(context, PaymentCenterActivity.class);
				intent.putExtra("payMethods", methods);
				intent.putExtra("orderId", json.optString("orderId"));
				start(context, intent);
			}

			@Override
			public void failed(String error) {
				FendaRaPlatform.getInstance().getPayCallback().onPayFaile(error);
				handler.sendEmptyMessage(1);
			}
		});
	}

	/** Sends the player's level line; the answer is not shown. */
	public static void level(Context context, String serverId, int level, String name, String area) {
		LogBean device = prepareLogBean(context, LevelInfo.EVENT_LEVELUP);
		LevelInfo info = new LevelInfo();
		info.setUid(device.getUid());
		info.setUuid(device.getUuid());
		info.setAndroidId(device.getAndroidId());
		info.setMerchant(device.getMerchant());
		info.setModel(device.getModel());
		info.setOsVersion(device.getOsVersion());
		info.setVersionCode(device.getVersionCode());
		info.setVersionName(device.getVersionName());
		info.setPackageName(device.getPackageName());
		info.setChannelId(device.getChannelId());
		info.setGameId(device.getGameId());
		info.setCountry(device.getCountry());
		info.setTime(device.getTime());
		info.setDpi(device.getDpi());
		info.setServerId(serverId);
		info.setGameLevel(level);
		info.setCharacter(name);
		info.setStep(area);
		final Map<String, String> params = FendaRaDataService.params("data", info.toString(), "uid", info.getUid());
		final String url = logUrl() + "level";
		FendaRaDataService.thread.execute(new Runnable() {
			@Override
			public void run() {
				FendaRaDataService.post(url, params);
			}
		});
	}

	/** Sends the action log line of the event, when the server lets the SDK send logs. */
	static void sendLog(Context context, String event) {
		if (FendaRaGeneraryUsing.needSendLog(context)) {
			Log.upload(prepareLogBean(context, event), context.getFilesDir().getAbsolutePath());
		}
	}

	/** A log line of the event with the device, the game and the last login. */
	public static LogBean prepareLogBean(Context context, String event) {
		LogBean bean = new LogBean();
		bean.setEvent(event);
		bean.setUid(FendaRaGeneraryUsing.getLastLoginUid(context));
		bean.setUuid(uUid);
		bean.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		bean.setMerchant(Build.MANUFACTURER);
		bean.setModel(Build.MODEL);
		bean.setOsVersion(Build.VERSION.RELEASE);
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			bean.setVersionCode(String.valueOf(info.versionCode));
			bean.setVersionName(info.versionName);
		} catch (Exception e) {
			FendaRaPlatform.Log(context, e.toString());
		}
		bean.setPackageName(context.getPackageName());
		bean.setChannelId(channelId);
		bean.setGameId(FendaRaPlatform.App_ID);
		bean.setCountry(Locale.getDefault().getCountry());
		bean.setTime(String.valueOf(System.currentTimeMillis() / 1000));
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		bean.setDpi(metrics.widthPixels + "x" + metrics.heightPixels);
		return bean;
	}
}
