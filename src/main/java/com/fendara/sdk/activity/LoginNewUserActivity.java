/*
 * Shows the SDK's entry sign-in screen and routes the player into one of several login paths: the
 * account-login screen, a quick start, or third-party sign-in through Facebook, Twitter or a
 * Google account. onClick sorts the clicks. Facebook and Twitter are driven by clicking hidden SDK
 * buttons whose callbacks store tokens in static fields and then post a numbered message to
 * mhandler, which hands them to FendaRaApi for verification. The Google path chains the account
 * picker, onActivityResult and a GetUserInfo task, and handleException steers recoverable errors
 * back through onActivityResult. onCreate must run init before callback, and each new instance
 * overwrites the static mContext that finishUi closes.
 */
package com.fendara.sdk.activity;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.fendara.sdk.R;
import com.fendara.sdk.platform.FendaRaApi;
import com.fendara.sdk.platform.FendaRaPlatform;
import com.fendara.sdk.util.AbstractGetUserInfoTask;
import com.fendara.sdk.util.GetUserInfo;
import com.fendara.sdk.util.GlobalScreenshot;
import com.fendara.sdk.util.JFConfigUtil;
import com.fendara.sdk.util.FendaRaGeneraryUsing;
import com.fendara.sdk.util.ResourcesUtil;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import org.json.JSONObject;

import io.fabric.sdk.android.Fabric;

public class LoginNewUserActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Gives click handling and SDK callbacks one dispatch point keyed by message number: 0 starts
	 * a quick start, 1 verifies the stored Facebook ids, 3 shows the notice dialog and 4 verifies
	 * the stored Twitter ids. Any other number is ignored.
	 */
	public Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				FendaRaApi.quickStart(mContext, mhandler);
				break;
			case 1:
				// Facebook verification is skipped while no user id is known; fbToken and
				// fbUserName may still be null here, because separate trackers fill them.
				if (fbUserId != null) {
					FendaRaApi.ThirdVerification(mContext, fbUserId, fbToken,
							fbUserName, "male", "100000");
				}
				break;
			case 3:
				screenshot();
				break;
			case 4:
				// The Twitter success callback fills twuid, twtoken and twname just before it
				// sends message 4.
				FendaRaApi.ThirdVerification(mContext, twuid, twtoken,
						twname, "male", "100002");
				break;
			}
		}
	};

	public static final String EXTRA_ACCOUNTNAME = "extra_accountname";
	/**
	 * OAuth2 scope handed to GetUserInfo, asking only for basic Google profile data.
	 */
	private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/userinfo.profile";
	/**
	 * Request codes that let onActivityResult tell the account picker result apart from Google
	 * recovery results; other codes go on to the Facebook and Twitter handlers.
	 */
	static final int REQUEST_CODE_PICK_ACCOUNT = 1000;
	static final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1001;
	static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1002;
	private CallbackManager callbackManager;
	private AccessTokenTracker accessTokenTracker;
	private ProfileTracker profileTracker;
	/**
	 * Static, so the handler, the Twitter callback and finishUi all reach the most recently
	 * created instance; onCreate sets it.
	 */
	static Context mContext;
	/**
	 * Filled from the launching intent's "floatinit" extra in onCreate and reset to an empty
	 * string when Back is pressed.
	 */
	public static String floatinit = "";
	private Button login, quickstart;
	private TextView customerService, loginwith0, loginwith1, loginwith2,
			loginwith3;
	private ImageView logo;
	private LinearLayout loginwith;
	private TextView username;
	private TextView noticeMessage, noticeTitle;
	private TextView floatbackgound, floatback;
	private LoginButton loginButtonfb;
	private TwitterLoginButton loginButtontw;
	/**
	 * Login results shared through static fields: the SDK callbacks write them and mhandler reads
	 * them when it verifies.
	 */
	static String fbToken, fbUserId, fbUserName, twtoken, twuid, twname;
	private ImageButton fb, tw;
	private ImageButton gp;
	private Typeface boldTypeface, regularTypeface;
	private String mEmail; // Received from the account picker; passed to
							// getTask()

	private void init() {
		// Views are found by resource name through ResourcesUtil rather than by generated ids.
		login = (Button) findViewById(ResourcesUtil.getViewID(this, "login"));
		login.setOnClickListener(this);
		quickstart = (Button) findViewById(ResourcesUtil.getViewID(this,
				"quickstart"));
		quickstart.setOnClickListener(this);
		logo = (ImageView) findViewById(ResourcesUtil.getViewID(this, "logo"));
		logo.setOnClickListener(this);
		username = (TextView) findViewById(ResourcesUtil.getViewID(this,
				"username"));
		username.setOnClickListener(this);
		customerService = (TextView) findViewById(ResourcesUtil.getViewID(this,
				"customerService"));
		customerService.setOnClickListener(this);
		loginwith = (LinearLayout) findViewById(ResourcesUtil.getViewID(this,
				"loginwith"));
		loginwith0=(TextView) findViewById(ResourcesUtil.getViewID(this, "loginwith0"));
		loginwith1=(TextView) findViewById(ResourcesUtil.getViewID(this, "loginwith1"));
		loginwith2=(TextView) findViewById(ResourcesUtil.getViewID(this, "loginwith2"));
		loginwith3=(TextView) findViewById(ResourcesUtil.getViewID(this, "loginwith3"));
		// The Facebook and Twitter SDK buttons get no click listener here; onClick forwards clicks
		// from the fb and tw image buttons to them with performClick.
		loginButtonfb = (LoginButton) findViewById(ResourcesUtil.getViewID(
				this, "loginfb"));
		loginButtontw = (TwitterLoginButton) findViewById(ResourcesUtil
				.getViewID(this, "logintw"));
		fb = (ImageButton) findViewById(ResourcesUtil.getViewID(this, "fb"));
		fb.setOnClickListener(this);
		tw = (ImageButton) findViewById(ResourcesUtil.getViewID(this, "tw"));
		tw.setOnClickListener(this);
		gp = (ImageButton) findViewById(ResourcesUtil.getViewID(this, "gp"));
		gp.setOnClickListener(this);
		// Both fonts load from the app's assets, so these files must ship under assets/fonts;
		// createFromAsset fails if a file is absent.
		boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/verdanab.ttf");
		regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Verdana.ttf");
		login.setTypeface(boldTypeface);
		quickstart.setTypeface(boldTypeface);
		loginwith0.setTypeface(regularTypeface);
		loginwith1.setTypeface(regularTypeface);
		loginwith2.setTypeface(regularTypeface);
		loginwith3.setTypeface(regularTypeface);
		customerService.setTypeface(regularTypeface);
	}

	/**
	 * Wires the SDK callbacks. It needs callbackManager from onCreate and loginButtontw from init,
	 * so it must run after both.
	 */
	private void callback() {
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onCancel() {
						FendaRaPlatform.Log(LoginNewUserActivity.this, "Cancel");
					}

					@Override
					public void onError(FacebookException exception) {
						FendaRaPlatform.Log(LoginNewUserActivity.this, exception
								.getMessage().toString());
					}

					@Override
					public void onSuccess(final LoginResult loginResult) {
						// On success the token's owner is asked for only the token_for_business
						// field; its value then replaces the fbUserId that the access-token
						// tracker stored.
						GraphRequest request = GraphRequest.newMeRequest(loginResult
								.getAccessToken(),
								new GraphRequest.GraphJSONObjectCallback() {
									@Override
									public void onCompleted(JSONObject object,
											GraphResponse response) {
										try {
											fbUserId = object
													.get("token_for_business")
													.toString();
										} catch (Exception e) {
											FendaRaPlatform.Log(
													LoginNewUserActivity.this,
													e.toString());
										}
										// Sent even when the field could not be read, so
										// verification then uses whatever fbUserId the
										// access-token tracker left.
										mhandler.sendEmptyMessage(1);
									}
								});
						Bundle parameters = new Bundle();
						parameters.putString("fields", "token_for_business");
						request.setParameters(parameters);
						request.executeAsync();
					}
				});
		// Keeps fbToken and fbUserId in step with the current Facebook token; a null token leaves
		// the old values in place.
		accessTokenTracker = new AccessTokenTracker() {
			@Override
			protected void onCurrentAccessTokenChanged(
					AccessToken oldAccessToken, AccessToken currentAccessToken) {
				if (currentAccessToken != null) {
					fbToken = currentAccessToken.getToken().toString();
					fbUserId = currentAccessToken.getUserId().toString();
				}
			}
		};
		// Stores the display name used by message 1; a null profile keeps the previous name.
		profileTracker = new ProfileTracker() {
			@Override
			protected void onCurrentProfileChanged(Profile oldProfile,
					Profile currentProfile) {
				if (currentProfile != null) {
					fbUserName = currentProfile.getName().toString();
				}

			}
		};
		loginButtontw.setCallback(new Callback() {
			@Override
			public void success(Result result) {
				// Reads the active session from the session manager rather than from result, then
				// stores its token, its numeric id as a string and its screen name before posting
				// 4.
				TwitterSession session = Twitter.getSessionManager()
						.getActiveSession();
				twtoken = session.getAuthToken().token;
				twuid = String.valueOf(session.getUserId());
				twname = session.getUserName();
				mhandler.sendEmptyMessage(4);
			}

			@Override
			public void failure(TwitterException exception) {
				// Only a failure whose message contains this phrase gets a toast; every other
				// failure passes silently.
				if( exception!=null&& exception.getMessage().indexOf("Failed to get request token")>=0){
					FendaRaGeneraryUsing.showToast(mContext, mContext.getString(R.string.OTKInstallTwitterFrist));
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Facebook SDK must be initialized before the callback manager is created and before
		// the layout holding its LoginButton is inflated.
		FacebookSdk.sdkInitialize(this);
		callbackManager = CallbackManager.Factory.create();
		// requestWindowFeature has to come before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The Twitter key and secret come from JFConfigUtil; Fabric must hold the Twitter kit
		// before the layout's TwitterLoginButton is built.
		TwitterAuthConfig authConfig =  new TwitterAuthConfig(
				JFConfigUtil.getConfig().getTwitterKey(), JFConfigUtil.getConfig()
						.getTwitterSecret());
		Fabric.with(this, new Twitter(authConfig));
		setContentView(R.layout.fendara_loginmainactivity);
		// Set before init and callback, so anything posted to mhandler finds this instance.
		mContext = this;
		init();
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("floatinit")) {
				floatinit = intent
						.getStringExtra("floatinit");
			}
		}
		// Only turns the logo on; onResume also hides it when isShowLogo is false.
		if(FendaRaPlatform.isShowLogo()){
			logo.setVisibility(View.VISIBLE);
		}
		// Runs after init, because callback needs the loginButtontw that init assigns.
		callback();
		
		// Logs an app-activation event to Facebook app events each time this screen is created.
		AppEventsLogger.newLogger(this).logEvent(
				AppEventsConstants.EVENT_NAME_ACTIVATED_APP);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 拦截返回键
			// Back clears floatinit and returns false without calling super, so the press is
			// reported as not handled here.
			LoginNewUserActivity.floatinit = "";
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the trackers so they get no more token or profile changes once the screen is gone.
		accessTokenTracker.stopTracking();
		profileTracker.stopTracking();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(FendaRaPlatform.isShowLogo()){
			logo.setVisibility(View.VISIBLE);
		}else{
			logo.setVisibility(View.GONE);
		}
		// Each third-party button shows only when FendaRaApi lists its channel key, and the "login
		// with" row shows if at least one does. For example, keys {GOOGLE} leave gp visible, fb
		// and tw gone and the row visible; an empty map hides the whole row.
		boolean anyChannel = false;
		if (FendaRaApi.getThirdchannels().containsKey("FACEBOOK")) {
			anyChannel = true;
			fb.setVisibility(View.VISIBLE);
		} else {
			fb.setVisibility(View.GONE);
		}
		if (FendaRaApi.getThirdchannels().containsKey("GOOGLE")) {
			anyChannel = true;
			gp.setVisibility(View.VISIBLE);
		} else {
			gp.setVisibility(View.GONE);
		}
		if (FendaRaApi.getThirdchannels().containsKey("TWITTER")) {
			anyChannel = true;
			tw.setVisibility(View.VISIBLE);
		} else {
			tw.setVisibility(View.GONE);
		}
		if (anyChannel) {
			loginwith.setVisibility(View.VISIBLE);
		} else {
			loginwith.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		if (requestCode == REQUEST_CODE_PICK_ACCOUNT) {
			// Receiving a result from the AccountPicker
			if (resultCode == RESULT_OK) {
				mEmail = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
				// With the account name acquired, go get the user info.
				getUsername();
			}
		} else if ((requestCode == REQUEST_CODE_RECOVER_FROM_AUTH_ERROR || requestCode == REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR)
				&& resultCode == RESULT_OK) {
			// Receiving a result that follows a GoogleAuthException, try
			// authorizing again
			handleAuthorizeResult(resultCode, data);
			return;
		}
		// For all other codes, Facebook and Twitter both receive the result, since either SDK's
		// login screen may be the one that returned.
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
		loginButtontw.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Retries the Google fetch with the stored mEmail after recovery; a null data intent logs an
	 * error and does nothing else.
	 */
	private void handleAuthorizeResult(int resultCode, Intent data) {
		if (data == null) {
			FendaRaPlatform.Log(this, "Unknown error, click the button again");
			return;
		}
		if (resultCode == RESULT_OK) {
			FendaRaPlatform.Log(this, "Retrying");
			getTask(LoginNewUserActivity.this, mEmail, SCOPE).execute();
			return;
		}
		if (resultCode == RESULT_CANCELED) {
			FendaRaPlatform.Log(this, "User rejected authorization.");
			return;
		}
		FendaRaPlatform.Log(this, "Unknown error, click the button again");
	}

	/*
	 * Attempts to retrieve the username. If the account is not yet known,
	 * invoke the picker. Once the account is known, start an instance of the
	 * AsyncTask to fetch the user info.
	 */
	private void getUsername() {
		if (mEmail == null) {
			pickUserAccount();
		} else {
			// With an account known, the fetch starts only when isDeviceOnline reports a connected
			// network; offline, the user gets a toast and no task starts.
			if (isDeviceOnline()) {
				getTask(LoginNewUserActivity.this, mEmail, SCOPE).execute();
			} else {
				FendaRaGeneraryUsing.showToast(this,
						mContext.getString(R.string.Nonetworkconnectionavailable));
			}
		}
	}

	private AbstractGetUserInfoTask getTask(LoginNewUserActivity activity,
			String email, String scope) {
		return new GetUserInfo(activity, email, scope);
	}

	/** Checks whether the device currently has a network connection */
	private boolean isDeviceOnline() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	private void pickUserAccount() {
		// Limits the picker to Google accounts; the chosen name comes back in onActivityResult
		// under REQUEST_CODE_PICK_ACCOUNT.
		String[] accountTypes = new String[] { "com.google" };
		Intent intent = AccountPicker.newChooseAccountIntent(null, null,
				accountTypes, false, null, null, null, null);
		startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT);
	}

	@Override
	public void onClick(View v) {
		// The checks are separate ifs on the view id. Every button except customer service acts
		// only once FendaRaPlatform.isInit() is true; otherwise the click does nothing.
		if (v.getId() == login.getId() && FendaRaPlatform.isInit()) {
			// Opens the account-login screen and closes this one through finishUi.
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finishUi();
		}
		if (v.getId() == quickstart.getId() && FendaRaPlatform.isInit()) {
			mhandler.sendEmptyMessage(0);
		}
		if (v.getId() == customerService.getId()) {
			FendaRaGeneraryUsing.sendEmail(LoginNewUserActivity.this);
		}
		if (v.getId() == fb.getId() && FendaRaPlatform.isInit()) {
			loginButtonfb.performClick();
		}
		if (v.getId() == tw.getId() && FendaRaPlatform.isInit()) {
			loginButtontw.performClick();
		}
		if (v.getId() == gp.getId() && FendaRaPlatform.isInit()) {
			// Google sign-in first checks Play Services; on success mEmail is cleared, so
			// getUsername always opens the account picker.
			int googlePlayResultCode = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(this);
			if (googlePlayResultCode == ConnectionResult.SUCCESS) {
				// Forget any previous account so the user is prompted to
				// select an account.
				mEmail = null;
				getUsername();
			} else if (GooglePlayServicesUtil
					.isUserRecoverableError(googlePlayResultCode)) {
				// Get a dialog from Google Play Services to allow the user to
				// correct
				// whatever is missing, and show that dialog if it is obtained.
				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
						googlePlayResultCode, this, 0);
				dialog.show();
			}
		}
	}

	/**
	 * Posts to the UI thread so it can be called from any thread. Both handled cases reopen Google
	 * UI with REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR, so the retry comes back through
	 * onActivityResult; other exception types are dropped.
	 */
	public void handleException(final Exception e) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (e instanceof GooglePlayServicesAvailabilityException) {
					// The Google Play services APK is old, disabled, or not
					// present.
					// Show a dialog created by Google Play that allows
					// the user to update the APK
					int statusCode = ((GooglePlayServicesAvailabilityException) e)
							.getConnectionStatusCode();
					Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
							statusCode, LoginNewUserActivity.this,
							REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
					dialog.show();
				} else if (e instanceof UserRecoverableAuthException) {
					// Unable to authenticate, such as when the user has not
					// yet granted
					// the app access to the account, but the user can fix this.
					// Forward the user to an activity in Google Play services.
					Intent intent = ((UserRecoverableAuthException) e)
							.getIntent();
					startActivityForResult(intent,
							REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
				}
			}
		});
	}

	/**
	 * Shows a notice that cannot be cancelled, carrying the support address and the last login
	 * uid. Its confirm button captures the screen, dismisses the dialog and closes this activity.
	 */
	final void screenshot() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.fendara_notice,
				(ViewGroup) findViewById(R.id.joyfunnoticedialog));
		final AlertDialog dialog = new AlertDialog.Builder(this).setView(layout)
				.create();
		dialog.setCancelable(false);
		dialog.show();
		// The views are looked up on the dialog after show(), because the dialog's content is not
		// built before then.
		noticeTitle = (TextView) dialog.findViewById(R.id.notice_title);

		noticeMessage = (TextView) dialog.findViewById(R.id.notice_message);

		btnNoticeEnter = (Button) dialog.findViewById(R.id.btnNoticeEnter);

		noticeTitle.setText(getResources().getString(ResourcesUtil.getStringId(this, "OTKGuestNoticeTitle")));
		String tipString = getResources().getString(ResourcesUtil.getStringId(this, "OTKGuestNoticeMessage"));
		String mailSupport = JFConfigUtil.getConfig().getSupportEmail();
		// Swaps the placeholders in the message for real values; for example, "ID: ###UID###" with
		// last uid 12345 becomes "ID: 12345".
		tipString = tipString.replaceAll("###SUPPORT-EMAIL###", mailSupport);
		tipString = tipString.replaceAll("###UID###", FendaRaGeneraryUsing.getLastLoginUid(this));
		noticeMessage.setText(tipString);
		btnNoticeEnter.setText(getResources().getString(ResourcesUtil.getStringId(this, "OTKGuestNoticeConfirm")));

		btnNoticeEnter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Captures the dialog's root view before dismissing it, so the saved image
				// includes the notice text.
				new GlobalScreenshot(mContext).takeScreenshot(
						btnNoticeEnter.getRootView(), new Runnable() {
							@Override
							public void run() {
							}
						}, true, true);
				dialog.dismiss();
				finishUi();
			}
		});
	}

	/**
	 * Finishes whichever activity mContext holds, which is the last LoginNewUserActivity created
	 * and not necessarily the caller's.
	 */
	public static void finishUi() {
		Activity activity = (Activity) mContext;
		activity.finish();
	}

	/**
	 * Assigned in screenshot and read by its confirm listener.
	 */
	Button btnNoticeEnter;

	/**
	 * Named form of the Facebook callback built in callback(); it keeps the activity so its
	 * logging and the follow-up Graph request have a context.
	 */
	static class FacebookLoginCallback implements FacebookCallback<LoginResult> {
		final LoginNewUserActivity activity;

		FacebookLoginCallback(final LoginNewUserActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCancel() {
			FendaRaPlatform.Log(this.activity, "Cancel");
		}

		@Override
		public void onError(FacebookException error) {
			FendaRaPlatform.Log(this.activity, error.getMessage().toString());
		}

		@Override
		public void onSuccess(LoginResult result) {
			// Passes itself along so FacebookMeCallback can reach the activity's handler.
			GraphRequest graphRequest = GraphRequest.newMeRequest(result.getAccessToken(), new FacebookMeCallback(this));
			Bundle parameters = new Bundle();
			parameters.putString("fields", "token_for_business");
			graphRequest.setParameters(parameters);
			graphRequest.executeAsync();
		}
	}

	/** Graph "me" answer for FacebookLoginCallback: takes token_for_business as the id to sign in with. */
	static class FacebookMeCallback implements GraphRequest.GraphJSONObjectCallback {
		final FacebookLoginCallback callback;

		FacebookMeCallback(final FacebookLoginCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onCompleted(JSONObject object, GraphResponse response) {
			try {
				LoginNewUserActivity.fbUserId = object.get("token_for_business").toString();
			} catch (Exception e) {
				FendaRaPlatform.Log(callback.activity, e.toString());
			}
			// sent either way: the handler verifies whatever id it has
			callback.activity.mhandler.sendEmptyMessage(1);
		}
	}
}
