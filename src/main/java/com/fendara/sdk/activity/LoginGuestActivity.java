/*
 * Runs the screen shown to a player who is signed in as a guest: it shows the stored guest name
 * and lets the player enter the game, log out, contact support, or bind the guest account to
 * Facebook, Google or Twitter. onCreate sets up the Facebook and Twitter SDKs, finds the views,
 * loads the stored binding and login data, then registers the login listeners; onResume redraws
 * which bind buttons appear. A successful Facebook or Twitter login stores the third-party id,
 * token and name in fields and posts a message to mhandler, which sends them with the stored guest
 * uid and token to FendaRaApi.BindVerification. Google binding goes through the account picker and
 * a GetUserInfo task, with picks and error recoveries routed back through onActivityResult.
 * Several fields are static, so tokens, ids, the context and the picked email are shared with the
 * nested callback classes and outlive one instance.
 */
package com.fendara.sdk.activity;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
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
import com.fendara.sdk.util.JFConfigUtil;
import com.fendara.sdk.util.FendaRaGeneraryUsing;
import com.fendara.sdk.util.ResourcesUtil;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import io.fabric.sdk.android.Fabric;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Acts as the single click listener for the views wired in initView; onClick tells them apart by
 * view id.
 */
public class LoginGuestActivity extends Activity implements OnClickListener {

	private ImageView logo;
	private Button logoutyes;
	private Button logoutno;
	private Button bindbutton;
	private Button entergamebutton;
	private Button logoutbutton;
	private TextView username;
	/**
	 * Name of the last logged-in user, read in initData and shown after the Guest label in initUI;
	 * stays unset if nothing is stored.
	 */
	private String lastUserName;
	private TextView floatback;
	private TextView floatbackgound;
	private ImageView logos;
	private TextView customerService;
	private LinearLayout bindthirrdbutton;
	private TextView usernametopbackgound;
	private TextView bindthirrdtextview;
	private TextView bindtextview;
	/**
	 * SDK login buttons; the visible image buttons forward to them through performClick, and
	 * loginButtontw also receives activity results for the Twitter flow.
	 */
	private TwitterLoginButton loginButtontw;
	private LoginButton loginButtonfb;
	/**
	 * Created in callback() and stopped in onDestroy; copies the current Facebook token and user
	 * id into the static fields.
	 */
	private AccessTokenTracker accessTokenTracker;
	private CallbackManager callbackManager;
	private ImageButton fb,gp,tw;
	private ImageButton buttonfacebook;
	private ImageButton buttontgoogle;
	private ImageButton buttontwitter;
	/**
	 * Channels already bound on this device, keyed FACEBOOK, GOOGLE or TWITTER with the stored
	 * login type as value; getNeedShowThirdChannel looks only at the keys.
	 */
	private Map bindThird;
	private String thirdTypefb = "";
	private String thirdTypegp = "";
	private String thirdTypetw = "";
	private Typeface boldTypeface;
	private Typeface regularTypeface;
	/**
	 * Set in initUI when no bind channel remains or binding is forced; resetLogo reads it only in
	 * landscape, where false picks the small logo.
	 */
	private boolean showBigLogo = false;
	/**
	 * Used only as a post target, so resetLogo runs from the view queue after layout rather than
	 * during onCreate or the configuration change.
	 */
	private LinearLayout lllga;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FacebookSdk.sdkInitialize(LoginGuestActivity.this);
		callbackManager = CallbackManager.Factory.create();
		// Window features must be requested before setContentView below, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//twitter
		TwitterAuthConfig authConfig = new TwitterAuthConfig(JFConfigUtil.getConfig().getTwitterKey(), JFConfigUtil.getConfig().getTwitterSecret());
		// Twitter is set up through Fabric before the layout holding the Twitter login button is
		// inflated.
		Fabric.with(LoginGuestActivity.this, new Twitter(authConfig));
		setContentView(R.layout.fendara_loginguestactivity);
		// Static context read by the handler and by the nested Facebook callbacks when they log or
		// bind.
		mContext = LoginGuestActivity.this;
		Intent intent=this.getIntent();
		// The entry mode is copied into LoginNewUserActivity.floatinit, which initUI compares with
		// FloatView; without the extra the earlier value stays.
		if (intent != null && intent.hasExtra("floatinit")) {
			LoginNewUserActivity.floatinit=intent.getStringExtra("floatinit");
		}
		// Order matters: initView finds loginButtontw before callback() registers on it, and
		// initData fills bindThird and lastUserName before onResume calls initUI.
		initView();
		initData();
		callback();
	}


	/**
	 * Registers the listeners for binding. Facebook success asks the Graph API for
	 * token_for_business and then posts message 1; the trackers keep fbToken, fbUserId and
	 * fbUserName current; Twitter success reads the active session and posts message 3. Login
	 * results reach these listeners through onActivityResult.
	 */
	private void callback() {
		// facebook
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						FendaRaPlatform.Log(mContext, loginResult.getAccessToken().toString());
						// The me request asks only for token_for_business; on completion that
						// value becomes fbUserId, replacing the user id the access token tracker
						// stored.
						GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
								new GraphRequest.GraphJSONObjectCallback() {
									@Override
									public void onCompleted(JSONObject object, GraphResponse response) {
										try {
											// If the field is absent or the answer is null, the
											// exception is logged and fbUserId keeps its earlier
											// value.
											fbUserId = object.get("token_for_business").toString();

										} catch (Exception e) {
											FendaRaPlatform.Log(LoginGuestActivity.this, e.toString());
										}
										// Message 1 makes mhandler run the Facebook bind; case 1
										// skips it only while fbUserId is null.
										mhandler.sendEmptyMessage(1);
									}
								});
						Bundle parameters = new Bundle();
						parameters.putString("fields", "token_for_business");
						request.setParameters(parameters);
						request.executeAsync();
					}

					@Override
					public void onCancel() {
						FendaRaPlatform.Log(mContext, "Cancel");
					}

					@Override
					public void onError(FacebookException e) {
						FendaRaPlatform.Log(mContext, e.getMessage().toString());
					}
				});

		
        // Token changes from the Facebook SDK fill fbToken and fbUserId, which case 1 sends; a
        // null current token leaves both unchanged.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                if (currentAccessToken != null){
                	fbToken = currentAccessToken.getToken().toString();
                	fbUserId = currentAccessToken.getUserId().toString();
                }

            }
        };
        
        // Keeps fbUserName in step with the current Facebook profile; a null profile leaves the
        // last name in place.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                if (currentProfile != null){
                	fbUserName = currentProfile.getName().toString();
                }
            }
        };

		// twitter
		loginButtontw.setCallback(new Callback<TwitterSession>() {

			@Override
			public void failure(TwitterException exception) {
				// Only a request-token failure gets a toast asking to install Twitter first; other
				// failures show nothing.
				if (exception != null) {
					if (exception.getMessage().indexOf("Failed to get request token") >= 0) {
						FendaRaGeneraryUsing.showToast(mContext,
								mContext.getString(R.string.OTKInstallTwitterFrist));
					}
				}
			}

			@Override
			public void success(Result<TwitterSession> result) {
				// The session is read from the session manager rather than from result; its token,
				// user id as a string and user name feed case 3 of mhandler.
				TwitterSession session = Twitter.getSessionManager().getActiveSession();
				TwitterAuthToken authToken=session.getAuthToken();
				twtoken = authToken.token;
				twuid = String.valueOf(session.getUserId());
				twname = session.getUserName();
				mhandler.sendEmptyMessage(3);
			}

		});
	}
	
	/**
	 * Stopped in onDestroy together with accessTokenTracker.
	 */
	private ProfileTracker profileTracker;
	/**
	 * Static so the nested callbacks and a later instance see the same token; written only by the
	 * access token tracker.
	 */
	static String fbToken;
	/**
	 * Token, user id and name from the last successful Twitter login, consumed by case 3 of
	 * mhandler.
	 */
	String twtoken;
	String twuid,twname;

	/**
	 * A picked Google account is stored in mEmail and getUsername runs again, now fetching the
	 * info; a successful recovery from a Google error goes to handleAuthorizeResult and returns
	 * early. Every other result, including the account pick, is then forwarded to the Facebook
	 * callback manager and the Twitter button.
	 */
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		if (requestCode == REQUEST_CODE_PICK_ACCOUNT) {
			// A cancelled picker leaves mEmail as it was and nothing is fetched.
			if (resultCode == RESULT_OK) {
				mEmail = data
						.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
				getUsername();
			}
		} else if ((requestCode == REQUEST_CODE_RECOVER_FROM_AUTH_ERROR ||
				requestCode == REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR)
				&&resultCode == RESULT_OK){
				handleAuthorizeResult(resultCode, data);
				return;
		}
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
		loginButtontw.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Posting defers resetLogo until the view queue runs after the change, so the new
		// orientation is read.
		lllga.post(new Runnable() {
			@Override
			public void run() {
				resetLogo();
			}
		});
	}

	/**
	 * adjust the display of the logo picture
	 */
	protected void resetLogo() {
		// With logos enabled, portrait always gets the big logo and landscape gets it only when
		// showBigLogo is true, for example when no channel is left to bind; with logos disabled
		// nothing changes.
		if (FendaRaPlatform.isShowLogo()) {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (!showBigLogo) {
					showBigLogo(false);
				} else {
					showBigLogo(true);
				}
			} else {
				showBigLogo(true);
			}
		}
	}

	/**
	 *
	 * @param show
	 *            true for show big logo, or show small logo
	 */
	private void showBigLogo(boolean show) {
		// After this call exactly one of logo and logos is visible.
		if (show) {
			logo.setVisibility(View.VISIBLE);
			logos.setVisibility(View.GONE);
		} else {
			logo.setVisibility(View.GONE);
			logos.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each check is a separate if, so the clicked id is compared with every wired view, and checks
	 * after an action that calls finish() still run.
	 */
	@Override
	public void onClick(View v) {

		// Opens the bind-account screen and closes this one.
		if (v.getId() == bindbutton.getId()) {
			startActivity(new Intent(LoginGuestActivity.this,
					BindAccountActivity.class));
			finish();
		}

		if (v.getId() == entergamebutton.getId()) {
			// Each report goes out only when enabled: the login log when needSendLog allows it,
			// the AppsFlyer af_login event with the last uid as content id, and the Facebook
			// EVENT_LOGIN event.
			if (FendaRaGeneraryUsing.needSendLog(LoginGuestActivity.this)) {//后台控制判断
				///获取LogBean-->f发送log
				com.fendara.sdk.log.Log.upload(FendaRaApi.prepareLogBean(LoginGuestActivity.this,"loginSuccess"),LoginGuestActivity.this.getFilesDir().getAbsolutePath());
			}
			if(FendaRaApi.appsflyerEventEnable){
				Map<String, Object> appsflyerMap = new HashMap<String, Object>();
				appsflyerMap.put("af_content_id", FendaRaGeneraryUsing.getLastLoginUid(LoginGuestActivity.this));
				AppsFlyerLib.trackEvent(LoginGuestActivity.this, "af_login", appsflyerMap);
			}
			if(FendaRaApi.facebookEventEnable){
				AppEventsLogger logger = AppEventsLogger.newLogger(LoginGuestActivity.this);
				logger.logEvent("EVENT_LOGIN");
			}
			// Forced binding sends the player to EnterNoticeActivity instead of logging in;
			// otherwise quicklogin is called with the stored uid and token.
			if(FendaRaPlatform.isForceBindAccount()){
				startActivity(new Intent(LoginGuestActivity.this,
						EnterNoticeActivity.class));
				finish();
			}else{
				FendaRaApi.quicklogin(LoginGuestActivity.this,
						FendaRaGeneraryUsing.getLastLoginUid(LoginGuestActivity.this),
						FendaRaGeneraryUsing.getLastLoginToken(LoginGuestActivity.this));
			}

		}

		if (v.getId() == logoutbutton.getId()) {
			LayoutInflater inflater = LoginGuestActivity.this.getLayoutInflater();
			View alertLayout = inflater.inflate(R.layout.fendara_logoutnotice, (ViewGroup) LoginGuestActivity.this.findViewById(R.id.joyfunlogoutdialog));
			final AlertDialog dialog = new AlertDialog.Builder(LoginGuestActivity.this)
					.setView(alertLayout)
					.create();
			dialog.show();
			// The buttons are looked up after show(), once the dialog has installed the inflated
			// layout.
			logoutyes = (Button) dialog.findViewById(R.id.btnlogoutyes);
			logoutno = (Button) dialog.findViewById(R.id.btnlogoutno);
			logoutyes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Logout order: a game session is taken offline first, stored login data is
					// cleared, the platform login flag reset, any Facebook session logged out, and
					// the game's logout callback told before the screen closes.
					if (FendaRaPlatform.getLoginGame()) {
						FendaRaPlatform.getInstance().offLine(LoginGuestActivity.this);
						FendaRaPlatform.setLoginGame(false);
					}
					FendaRaGeneraryUsing.cleanData(LoginGuestActivity.this);
					FendaRaPlatform.setLogin(false);
					if(FacebookSdk.isInitialized()){
						LoginManager.getInstance().logOut();
					}
					FendaRaPlatform.getInstance().getLoginCallback().onLogOut();
					dialog.dismiss();
					LoginGuestActivity.this.finish();
				}
			});
			logoutno.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		
		// The image button only clicks the SDK login button; the result returns through
		// onActivityResult to the Facebook listener registered in callback().
		if (v.getId() == fb.getId()) {
			loginButtonfb.performClick();
		}
		
		if (v.getId() == gp.getId()) {
			// Google binding needs Play Services: on success mEmail is cleared so getUsername
			// always opens the account picker; a recoverable problem shows the Play Services error
			// dialog with request code 0, which onActivityResult treats like any other code.
			int res = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		    if(res == ConnectionResult.SUCCESS){
		    	mEmail = null;
		    	getUsername();
		    }else if(GooglePlayServicesUtil.isUserRecoverableError(res)){
		    	GooglePlayServicesUtil.getErrorDialog(res, this, 0).show();
		    }
		}
		
		if (v.getId() == tw.getId()) {
			loginButtontw.performClick();
		}
		
		if (v.getId() == buttonfacebook.getId()) {
			loginButtonfb.performClick();
		}
		
		// Same Google flow as the gp button.
		if (v.getId() == buttontgoogle.getId()) {
			int res = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		    if(res == ConnectionResult.SUCCESS){
		    	mEmail = null;
		    	getUsername();
		    }else if(GooglePlayServicesUtil.isUserRecoverableError(res)){
		    	GooglePlayServicesUtil.getErrorDialog(res, this, 0).show();
		    }
		}
		
		if (v.getId() == buttontwitter.getId()) {
			loginButtontw.performClick();
		}

		if (v.getId() == customerService.getId()){
			FendaRaGeneraryUsing.sendEmail(this);
		}
		if (v.getId() == floatback.getId()) {
			// Clears floatinit before closing, so a later initUI here shows the normal background
			// instead of the float back link.
			LoginNewUserActivity.floatinit = "";
			mhandler.sendEmptyMessage(2);
			this.finish();
		}

	}
	
	/**
	 * Reads stored state once per onCreate: the bound channel types and the last user's name, uid
	 * and token. Values are assigned only when stored, so an absent uid or token leaves the static
	 * fields from an earlier instance in place.
	 */
	private void initData() {
		bindThird=new HashMap<>();
		// An empty stored value means that channel is not bound. The keys FACEBOOK, GOOGLE and
		// TWITTER must match the keys returned by FendaRaApi.getThirdchannels, or bound channels
		// are still offered.
		if (!"".equals(FendaRaGeneraryUsing.getLoginTypefb(this))) {
			thirdTypefb = FendaRaGeneraryUsing.getLoginTypefb(this);
			bindThird.put("FACEBOOK", thirdTypefb);
		}
		if (!"".equals(FendaRaGeneraryUsing.getLoginTypegp(this))) {
			thirdTypegp = FendaRaGeneraryUsing.getLoginTypegp(this);
			bindThird.put("GOOGLE", thirdTypegp);
		}
		if (!"".equals(FendaRaGeneraryUsing.getLoginTypetw(this))) {
			thirdTypetw = FendaRaGeneraryUsing.getLoginTypetw(this);
			bindThird.put("TWITTER",thirdTypetw);
		}
		if (FendaRaGeneraryUsing.getLastLoginUser(this) != null){
			lastUserName = FendaRaGeneraryUsing.getLastLoginUser(this);
		}
		if (FendaRaGeneraryUsing.getLastLoginUid(this) != null){
			lastUserID = FendaRaGeneraryUsing.getLastLoginUid(this);
		}
		if (FendaRaGeneraryUsing.getLastLoginToken(this) != null){
			lastToken = FendaRaGeneraryUsing.getLastLoginToken(this);
		}
	}

	/**
	 * return a channel list that is not bind a account
	 *
	 * @param channelAll all channels supported by game
	 * @param channelBound channels the user has bound
	 */
	private Map getNeedShowThirdChannel(Map channelAll, Map channelBound){
		// Only keys are compared. Example: all = {FACEBOOK, GOOGLE, TWITTER}, bound = {GOOGLE}
		// gives {FACEBOOK, TWITTER}; an empty bound map returns a copy of all, and bound keys not
		// in all have no effect. Removal happens on the copy, so the map being iterated is never
		// modified.
		Map channelShow = new HashMap();
		channelShow.putAll(channelAll);
		Iterator iterator = channelAll.entrySet().iterator();
		while (iterator.hasNext()){
			Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
			if (channelBound.containsKey(entry.getKey())){
				channelShow.remove(entry.getKey());
			}
		}
		return channelShow;
	}
	
	/**
	 * Looks up views by resource name through ResourcesUtil and sets this activity as click
	 * listener for the action buttons, the six channel image buttons, floatback and
	 * customerService; the two SDK login buttons keep their own handlers.
	 */
	private void initView() {
		bindbutton = (Button) findViewById(ResourcesUtil.getViewID(this,"bindbutton"));
		bindbutton.setOnClickListener(this);
		entergamebutton = (Button) findViewById(ResourcesUtil.getViewID(this,"entergamebutton"));
		entergamebutton.setOnClickListener(this);
		logoutbutton = (Button) findViewById(ResourcesUtil.getViewID(this,
				"logoutbutton"));
		logoutbutton.setOnClickListener(this);
		logo = (ImageView) findViewById(ResourcesUtil.getViewID(this,"logo"));
		logos = (ImageView) findViewById(ResourcesUtil.getViewID(this,
				"logos"));
		username = (TextView) findViewById(ResourcesUtil.getViewID(this,"username"));
		floatback = (TextView) findViewById(ResourcesUtil.getViewID(this,"floatback"));
		floatback.setOnClickListener(this);
		floatbackgound = (TextView) findViewById(ResourcesUtil.getViewID(this,"floatbackgound"));
		customerService = (TextView) findViewById(ResourcesUtil.getViewID(this,"customerService"));
		customerService.setOnClickListener(this);
		bindthirrdbutton = (LinearLayout) findViewById(ResourcesUtil.getViewID(this,"bindthirrdbutton"));
		usernametopbackgound = (TextView) findViewById(ResourcesUtil.getViewID(this,"usernametopbackgound"));
		bindthirrdtextview = (TextView) findViewById(ResourcesUtil
				.getViewID(this, "bindthirrdtextview"));
		bindtextview = (TextView) findViewById(ResourcesUtil.getViewID(this,
				"bindtextview"));
		loginButtonfb = (LoginButton) findViewById(ResourcesUtil.getViewID(
				this, "loginfb"));
		loginButtontw = (TwitterLoginButton) findViewById(ResourcesUtil
				.getViewID(this, "logintw"));
		fb=(ImageButton)  findViewById(ResourcesUtil.getViewID(
				this, "fb"));
		fb.setOnClickListener(this);
		tw=(ImageButton)  findViewById(ResourcesUtil.getViewID(
				this, "tw"));
		tw.setOnClickListener(this);
		gp=(ImageButton)  findViewById(ResourcesUtil.getViewID(
				this, "gp"));
		gp.setOnClickListener(this);
		
		buttonfacebook=(ImageButton)  findViewById(ResourcesUtil.getViewID(
				this, "buttonfacebook"));
		buttonfacebook.setOnClickListener(this);
		buttontgoogle=(ImageButton)  findViewById(ResourcesUtil.getViewID(
				this, "buttontgoogle"));
		buttontgoogle.setOnClickListener(this);
		buttontwitter=(ImageButton)  findViewById(ResourcesUtil.getViewID(
				this, "buttontwitter"));
		buttontwitter.setOnClickListener(this);

		// Fonts are loaded from the assets folder; createFromAsset throws if a file is not there.
		boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/verdanab.ttf");
		regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Verdana.ttf");
		bindbutton.setTypeface(boldTypeface);
		logoutbutton.setTypeface(boldTypeface);
		entergamebutton.setTypeface(boldTypeface);
		username.setTypeface(regularTypeface);
		usernametopbackgound.setTypeface(regularTypeface);
		bindthirrdtextview.setTypeface(regularTypeface);
		bindtextview.setTypeface(regularTypeface);
		customerService.setTypeface(regularTypeface);
		floatback.setTypeface(regularTypeface);

		lllga=(LinearLayout)this.findViewById(R.id.lllga);
		// Posted so resetLogo runs once the layout is attached, which also lets initUI in onResume
		// set showBigLogo first.
		lllga.post(new Runnable() {
			@Override
			public void run() {
				resetLogo();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back skips the default handling by not calling super, so the key does not close the
		// screen; only the buttons leave it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		// Trackers are stopped before super so the Facebook SDK stops delivering token and profile
		// changes to this activity.
		accessTokenTracker.stopTracking();
		profileTracker.stopTracking();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redrawn on each resume, so returning from another screen refreshes visibility; bindThird
		// itself is only filled in onCreate.
		initUI();
	}

	private void initUI() {
		Map showChannelList = getNeedShowThirdChannel(FendaRaApi.getThirdchannels(), bindThird);
		// No channel left, or forced binding, makes resetLogo choose the big logo in landscape.
		if (showChannelList.size()==0 || FendaRaPlatform.isForceBindAccount()) {
			showBigLogo = true;
		}
		username.setText(getString(R.string.Guest)+lastUserName);
		// Forced binding hides every bind control on this screen.
		if(FendaRaPlatform.isForceBindAccount()){
			bindthirrdbutton.setVisibility(View.GONE);
			usernametopbackgound.setVisibility(View.GONE);
			bindthirrdtextview.setVisibility(View.GONE);
			buttonfacebook.setVisibility(View.GONE);
			buttontgoogle.setVisibility(View.GONE);
			buttontwitter.setVisibility(View.GONE);
		}else{
			// The three single buttons start hidden and are shown below per remaining channel.
			bindthirrdtextview.setVisibility(View.VISIBLE);
			buttonfacebook.setVisibility(View.GONE);
			buttontgoogle.setVisibility(View.GONE);
			buttontwitter.setVisibility(View.GONE);
			usernametopbackgound.setVisibility(View.VISIBLE);
			// Three remaining channels show the bindthirrdbutton layout; two show the matching
			// single buttons with their layout backgrounds; one shows its single button with the
			// com_fendara_sdk_ drawable; none hides the bind prompt. Example: with GOOGLE bound,
			// FACEBOOK and TWITTER remain, so buttonfacebook and buttontwitter appear.
			if (showChannelList.size()==3) {
				bindthirrdbutton.setVisibility(View.VISIBLE);
			}
			else if (showChannelList.size()==2) {
				if (showChannelList.containsKey("FACEBOOK")) {
					buttonfacebook.setVisibility(View.VISIBLE);
				}
				if (showChannelList.containsKey("GOOGLE")) {
					buttontgoogle.setVisibility(View.VISIBLE);
				}
				if (showChannelList.containsKey("TWITTER")) {
					buttontwitter.setVisibility(View.VISIBLE);
				}
			}
			else if(showChannelList.size()==1){
				if (showChannelList.containsKey("FACEBOOK")) {
					buttonfacebook.setVisibility(View.VISIBLE);
					buttonfacebook.setBackgroundResource(ResourcesUtil.getDrawableId(
							this, "com_fendara_sdk_f"));
				}
				if (showChannelList.containsKey("GOOGLE")) {
					buttontgoogle.setVisibility(View.VISIBLE);
					buttontgoogle.setBackgroundResource(ResourcesUtil.getDrawableId(
							this, "com_fendara_sdk_g"));
				}
				if (showChannelList.containsKey("TWITTER")) {
					buttontwitter.setVisibility(View.VISIBLE);
					buttontwitter.setBackgroundResource(ResourcesUtil.getDrawableId(
							this, "com_fendara_sdk_t"));
				}
			}else if(showChannelList.size()==0)
			{
				bindthirrdbutton.setVisibility(View.GONE);
				bindthirrdtextview.setVisibility(View.GONE);
				usernametopbackgound.setVisibility(View.GONE);
			}
		}

		// floatinit must not be null here; FloatView shows the back link to the float view in
		// place of the background.
		if(LoginNewUserActivity.floatinit.equals("FloatView")) {
			floatbackgound.setVisibility(View.GONE);
			floatback.setVisibility(View.VISIBLE);
			floatback.setText(" "+getString(R.string.floatback));
			usernametopbackgound.setVisibility(View.GONE);
		}else{
			floatbackgound.setVisibility(View.VISIBLE);
			floatback.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Static so the static FacebookMeCallback class can set fbUserId; fbUserName comes from the
	 * profile tracker.
	 */
	static String fbUserId, fbUserName;
	/**
	 * Created on the main thread during construction, so bind calls run there. Case 1 binds
	 * Facebook and case 3 binds Twitter, each with the guest's stored uid and token; other message
	 * codes do nothing.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// A Facebook bind needs fbUserId; fbToken and fbUserName are passed as they are,
				// even if still null.
				if (fbUserId != null) {
					FendaRaApi.BindVerification(mContext, lastUserID,
							lastToken, fbUserId, fbToken, fbUserName,
							"male","100000");
				}
				break;
			case 3:
				// The Twitter fields are set just before message 3 is sent, so no null check is
				// made.
				FendaRaApi.BindVerification(mContext, lastUserID,
						lastToken, twuid, twtoken, twname,
						"male","100002");
				break;
			
			}
		}
	};

	static Context mContext;

	public static final String EXTRA_ACCOUNTNAME = "extra_accountname";

	/**
	 * Request codes for startActivityForResult; onActivityResult treats the two recovery codes
	 * alike.
	 */
	static final int REQUEST_CODE_PICK_ACCOUNT = 1000;

	static final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1001;

	static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1002;

	/**
	 * Account chosen in the picker; null makes the next getUsername call open the picker. Public
	 * and static, so it outlives the activity.
	 */
	public static String mEmail = null;

	/**
	 * OAuth2 scope for basic profile info, handed to GetUserInfo with the email.
	 */
	private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/userinfo.profile";

	/**
	 * Gets the user's info for the picked Google account, picking one first if none is set.
	 */
	private void getUsername() {
		// Two passes: without an email the picker opens and onActivityResult calls back here with
		// mEmail set; with one, the task runs only when online, otherwise a toast is shown.
		if (mEmail == null) {
			pickUserAccount();
		} else {
			if (isDeviceOnline()) {
				getTask(this, mEmail, SCOPE).execute();
			} else {
				Toast.makeText(this, "No network connection available",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Guest credentials loaded in initData and sent with every bind request.
	 */
	static String lastUserID,lastToken;

	/**
	 * This method is a hook for background threads and async tasks that need to
	 * provide the user a response UI when an exception occurs.
	 */
	public void handleException(final Exception e) {
		// Because this call comes from the AsyncTask, we must ensure that the
		// following
		// code instead executes on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (e instanceof GooglePlayServicesAvailabilityException) {
					// The Google Play services APK is old, disabled, or not
					// present
					// or using an unsupported signature.
					int connectionStatusCode = ((GooglePlayServicesAvailabilityException) e)
							.getConnectionStatusCode();
					Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
							connectionStatusCode, LoginGuestActivity.this,
							REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
					dialog.show();
				} else if (e instanceof UserRecoverableAuthException) {
					// Unable to authenticate, such as when the user has not
					// yet granted
					// the app access to the account.
					Intent intent = ((UserRecoverableAuthException) e)
							.getIntent();
					// Both recovery paths use the play-services request code, which
					// onActivityResult routes to handleAuthorizeResult just as it does the
					// auth-error code.
					startActivityForResult(intent,
							REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
				}
			}
		});
	}

	/**
	 * Handles the result of a recovery activity: retries fetching the user's info
	 * when authorized, otherwise logs why it was not.
	 */
	private void handleAuthorizeResult(int resultCode, Intent data) {
		// An absent result intent is logged first, even when resultCode is OK; an OK result
		// retries the same task with the email picked earlier.
		if (data == null) {
			FendaRaPlatform.Log(this,
					"Unknown error, click the button again");
		} else if (resultCode == RESULT_OK) {
			FendaRaPlatform.Log(this, "Retrying");
			getTask(this, mEmail, SCOPE).execute();
		} else if (resultCode == RESULT_CANCELED) {
			FendaRaPlatform.Log(this, "User rejected authorization.");
		} else {
			FendaRaPlatform.Log(this, "Unknown error, click the button again");
		}
	}

	/** Check whether the device currently has a network connection. */
	private boolean isDeviceOnline() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// Both no active network and an active one that is not connected count as offline.
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Starts the account picker to let the user choose a Google account.
	 */
	private void pickUserAccount() {
		// Only accounts of type com.google are offered; the picked name comes back under
		// KEY_ACCOUNT_NAME to onActivityResult with REQUEST_CODE_PICK_ACCOUNT.
		String[] accountTypes = new String[] { "com.google" };
		Intent intent = AccountPicker.newChooseAccountIntent(null, null,
				accountTypes, false, null, null, null, null);
		startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT);
	}

	/**
	 * Creates the task that fetches the user's info for the given account and scope.
	 */
	private AbstractGetUserInfoTask getTask(LoginGuestActivity activity,
			String email, String scope) {
		// Returns a new GetUserInfo on each call; callers start it with execute().
		return new GetUserInfo(activity,email,scope);
	}

	/**
	 * Same Facebook flow as the inline listener in callback(), written as a static class that
	 * holds the activity explicitly and logs through the static mContext. A success asks Graph for
	 * token_for_business and hands the answer to FacebookMeCallback.
	 */
	static class FacebookBindCallback implements FacebookCallback<LoginResult> {
		final LoginGuestActivity activity;

		FacebookBindCallback(final LoginGuestActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCancel() {
			FendaRaPlatform.Log(LoginGuestActivity.mContext, "Cancel");
		}

		@Override
		public void onError(FacebookException error) {
			FendaRaPlatform.Log(LoginGuestActivity.mContext, error.getMessage().toString());
		}

		@Override
		public void onSuccess(LoginResult result) {
			FendaRaPlatform.Log(LoginGuestActivity.mContext, result.getAccessToken().toString());
			GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), new FacebookMeCallback(this));
			Bundle params = new Bundle();
			params.putString("fields", "token_for_business");
			request.setParameters(params);
			request.executeAsync();
		}
	}

	/** Graph "me" answer for FacebookBindCallback: takes token_for_business as the id to bind. */
	static class FacebookMeCallback implements GraphRequest.GraphJSONObjectCallback {
		/**
		 * Gives access to the activity, whose handler receives message 1.
		 */
		final FacebookBindCallback callback;

		FacebookMeCallback(final FacebookBindCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onCompleted(JSONObject object, GraphResponse response) {
			try {
				// Writes the static field, so the activity's handler reads this id in case 1.
				LoginGuestActivity.fbUserId = object.get("token_for_business").toString();
			} catch (Exception e) {
				FendaRaPlatform.Log(callback.activity, e.toString());
			}
			// sent either way: the handler binds whatever id it has
			callback.activity.mhandler.sendEmptyMessage(1);
		}
	}
}
