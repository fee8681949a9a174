/*
 * Runs the account screen for a user who has logged in before: it shows the saved name, enters the
 * game, logs out through a confirm dialog, opens password change or support mail, and links
 * Facebook, Google or Twitter to the account. Facebook and Twitter go through hidden SDK login
 * buttons that the visible image buttons click. Their results land in static fields and are posted
 * as messages to the static mhandler, which sends FendaRaApi.BindVerification with the saved user
 * id and token. Google goes through the account picker, then onActivityResult, then a GetUserInfo
 * task.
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
import com.fendara.sdk.bean.JFLoginResult;
import com.fendara.sdk.log.Log;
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
import java.util.Map.Entry;
import java.util.Set;

/**
 * onCreate must run initView before initData and callback, because callback attaches to the
 * Twitter button that initView looks up; onResume then redraws the third-party buttons through
 * initUI.
 */
public class LoginUserActivity extends Activity implements View.OnClickListener {
		public static final String EXTRA_ACCOUNTNAME = "extra_accountname";
		/**
		 * This is static, so its value outlives the activity; both Google buttons set it to null
		 * so that getUsername always opens the account picker instead of reusing an old account.
		 */
		public static String mEmail;
		static final int REQUEST_CODE_PICK_ACCOUNT = 1000;
		static final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1001;
		static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1002;
		private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/userinfo.profile";
		private String lastUserName;
		private String lastUserpassword;
		/**
		 * These are static so that mhandler, which has no activity reference, can send them with a
		 * bind request.
		 */
		static String lastUserID;
		static String lastToken;
		private Button entergamebutton;
		private Button logoutbutton;
		private ImageView logo;
		private TextView username;
		private TextView customerService;
		private TextView revise;	
		private TextView floatbackgound;
		private ImageButton fb;
		private ImageButton gp;
		private ImageButton tw;
		private ImageButton buttonfacebook;
		private ImageButton buttontgoogle;
		private ImageButton buttontwitter;
		private TextView bindthirrdtextview;
		private TextView floatback;
		private LinearLayout bindthirrdbutton;
		private CallbackManager callbackManager;
		private Button logoutno;
		private Button logoutyes;
		/**
		 * Maps provider keys ("FACEBOOK", "GOOGLE", "TWITTER") to the saved link values; only the
		 * keys are read later, to hide providers that are already bound.
		 */
		private Map bindThird;
		private TextView viewbackgound;
		private String thirdTypefb="";
		private String thirdTypegp="";
		private String thirdTypetw="";
		private Boolean isThirdLogin;
		private Typeface boldTypeface;
		private Typeface regularTypeface;
		private AccessTokenTracker accessTokenTracker;
		private ProfileTracker profileTracker;
		private LoginButton loginButtonfb;
		private TwitterLoginButton loginButtontw;
		/**
		 * Written by the Twitter login callback just before message 3 is posted, and read by
		 * mhandler for the bind call.
		 */
		static String twtoken;
		static String twuid;
		static String twname;
		/**
		 * fbToken and fbUserId are first filled by the access token tracker; fbUserId is then
		 * replaced by token_for_business once the Graph request returns.
		 */
		static String fbToken;
		static String fbUserId;
		static String fbUserName;
		/**
		 * This is a static copy of the last created instance, used by mhandler and the SDK
		 * callbacks to reach a Context.
		 */
		static Context mContext;
		
		/**
		* Activity 返回结果处理
		*
		* requestCode
		* resultCode
		* data
		*/
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
		Intent data) {
		// A picker result only stores the account and restarts the token step; it still falls
		// through, so the Facebook and Twitter managers also see the result.
		if (requestCode == REQUEST_CODE_PICK_ACCOUNT) {
		// Receiving a result from the AccountPicker
		if (resultCode == RESULT_OK) {
		// getUsername now sees a non-null mEmail, so it starts the token task instead of reopening
		// the picker.
		mEmail = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
		// With the account name acquired, go get the auth token.
		getUsername();
		}
		} else if (requestCode == REQUEST_CODE_RECOVER_FROM_AUTH_ERROR
		|| requestCode == REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR) {
		// Receiving a result that follows a GoogleAuthException, try auth again
		if (resultCode == RESULT_OK) {
		// Recovery results return here without reaching the Facebook and Twitter handlers below; a
		// recovery that was not OK falls through to them instead.
		handleAuthorizeResult(resultCode, data);
		return;
		}
		}
		// Every result not consumed above is passed to both SDKs, so they can finish logins that
		// their hidden buttons started.
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
		loginButtontw.onActivityResult(requestCode, resultCode, data);
		}
		/**
		 * Each branch compares the clicked id with one known view; the checks are separate ifs,
		 * not else-if, so a view matches at most the branches whose ids equal its own.
		 */
		public void onClick(View view) {
		if (view.getId() == this.entergamebutton.getId()) {
		// An empty saved password means the last login did not use a password, so the saved uid,
		// token and name are reported to the game as a success without a server call.
		if (lastUserpassword.equals("")) {
		JFLoginResult result=new JFLoginResult();
		result.setUserId(lastUserID);
		result.setToken(lastToken);
		result.setEmail(lastUserName);
		FendaRaPlatform.setLogin(true);
		FendaRaPlatform.setLoginGame(true);
		// The login flags are set before the game's callback runs, so code in that callback sees
		// the user as logged in.
		FendaRaPlatform.getInstance().getLoginCallback().onLoginSuccess(result);
		if(FendaRaGeneraryUsing.needSendLog(this)){
		Log.upload(FendaRaApi.prepareLogBean(this,"loginSuccess"),this.getFilesDir().getAbsolutePath());
		}
		//AppFlyer
		if(FendaRaApi.appsflyerEventEnable){
		Map<String, Object> eventValue = new HashMap<String, Object>();
		// The AppsFlyer login event carries the saved uid read again from storage, not the
		// lastUserID field.
		eventValue.put("af_content_id",FendaRaGeneraryUsing.getLastLoginUid(this));
		AppsFlyerLib.trackEvent(this,"af_login", eventValue);
		}
		if(FendaRaApi.facebookEventEnable){
		AppEventsLogger logger= AppEventsLogger.newLogger(this);		
		logger.logEvent("EVENT_LOGIN");
		}
		finish();
		} else {
		// A saved password is sent back through the normal password login with the saved name.
		FendaRaApi.login(this, lastUserName, lastUserpassword, true);
		}
		}
		if (view.getId() == this.logoutbutton.getId()) {
		LayoutInflater factory = getLayoutInflater();
		// The confirm dialog's view is inflated here; its two buttons can only be found after
		// show(), once the dialog has installed that view.
		View textEntryView = factory.inflate(R.layout.fendara_logoutnotice, (ViewGroup)findViewById(R.id.joyfunlogoutdialog));
		AlertDialog dlg = new AlertDialog.Builder(this).setView(textEntryView).create();
		dlg.show();

		this.logoutyes=(Button)dlg.findViewById(R.id.btnlogoutyes);
		this.logoutno=(Button)dlg.findViewById(R.id.btnlogoutno);	
		// Yes runs the full logout in LogoutListener; No only cancels the dialog.
		logoutyes.setOnClickListener(new LogoutListener(this, dlg));
		logoutno.setOnClickListener(new View.OnClickListener(){
		public void onClick(View view) {
		dlg.cancel();
		}
		});
		}
		if (view.getId() == this.customerService.getId()) {
		FendaRaGeneraryUsing.sendEmail(this);
		}
		if (view.getId() == this.revise.getId()) {
		startActivity(new Intent(this, RevisePasswordActivity.class));
		this.finish();
		}
		// The visible image buttons only click the hidden Facebook LoginButton, so the SDK runs
		// its own flow and reports to the callback registered in callback().
		if (view.getId() == this.fb.getId()||view.getId() == this.buttonfacebook.getId()) {
		loginButtonfb.performClick();
		
		}
		if (view.getId() == this.gp.getId()) {
			// Google linking needs Play services; the status code decides whether to go on or to
			// show the service's own repair dialog.
			int i = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
			if (i == ConnectionResult.SUCCESS) {
			// Clearing the account forces getUsername to open the picker.
			mEmail = null;
			getUsername();
			} else {
			if (GooglePlayServicesUtil.isUserRecoverableError(i)) {
			// This dialog uses request code 0, which onActivityResult does not treat specially, so
			// its result is only passed on to the Facebook and Twitter handlers.
			Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(i,
			this, 0);
			errorDialog.show();
			}
			}
		}
		if (view.getId() == this.tw.getId()||view.getId() == this.buttontwitter.getId()) {
		loginButtontw.performClick();
		}
		// Clears the shared float flag read by initUI and LoginNewUserActivity, then closes this
		// screen.
		if (view.getId() == this.floatback.getId()) {
		LoginNewUserActivity.floatinit="";
		mhandler.sendEmptyMessage(2);
		finish();
		}
		if (view.getId() == this.buttontgoogle.getId()) {
			int i = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
			if (i == ConnectionResult.SUCCESS) {
			mEmail = null;
			getUsername();
			} else {
			if (GooglePlayServicesUtil.isUserRecoverableError(i)) {
			Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(i,
			this, 0);
			errorDialog.show();
			}
			}
		}

		}
		/**
		 * The order of steps matters: Facebook is set up before its CallbackManager and the
		 * layout, the window feature is requested before setContentView as Android requires, and
		 * Twitter through Fabric is set up before the layout that holds its login button is
		 * inflated.
		 */
		protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before CallbackManager.Factory.create() and before inflating the layout that
		// contains the Facebook LoginButton.
		FacebookSdk.sdkInitialize(this);
		callbackManager=CallbackManager.Factory.create();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
		WindowManager.LayoutParams.FLAG_FULLSCREEN);   
		// The Twitter key and secret come from the SDK config that JFConfigUtil loads.
		TwitterAuthConfig authConfig = new TwitterAuthConfig(JFConfigUtil.getConfig().getTwitterKey(), JFConfigUtil.getConfig().getTwitterSecret());
		Fabric.with(this, new Twitter(authConfig));
		setContentView(R.layout.fendara_loginuseractivity);
		this.mContext=this;
		Intent intent=getIntent();
		// The float flag from the Intent is stored before onResume, so initUI picks the right back
		// control; without the extra, the earlier static value stays.
		if(intent!=null&&intent.hasExtra("floatinit")){
		LoginNewUserActivity.floatinit=intent.getStringExtra("floatinit");
		}
		// initView gives the views that initData and callback do not need but initUI does;
		// callback needs loginButtontw from initView.
		initView();
		initData();
		callback();
		}

		/**
		 * Back is not passed to super, so the default back handling never runs and the user leaves
		 * only by a button on the screen.
		 */
		public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		return false;
		}
		return super.onKeyDown(keyCode, event);
		}
		protected void onResume() {
		super.onResume();
		initUI();
		}
		/**
		 * Stops the token and profile trackers made in callback(), so they stop writing the static
		 * Facebook fields after this screen is gone.
		 */
		protected void onDestroy() {
		accessTokenTracker.stopTracking();
		profileTracker.stopTracking();
		super.onDestroy();
		}
		/**
		 * Its work is posted to the UI thread, so it can be called from any thread; it shows the
		 * Play services dialog or starts the consent screen.
		 */
		public void handleException(final Exception e) {
		runOnUiThread(new Runnable() {
		public void run() {
		if (e instanceof GooglePlayServicesAvailabilityException) {
		// The Google Play services APK is old, disabled, or not present.
		// Show a dialog created by Google Play services that allows
		// the user to update the APK
		int statusCode = ((GooglePlayServicesAvailabilityException) e)
		.getConnectionStatusCode();
		// Both recovery paths use the play-services request code; onActivityResult handles both
		// recovery codes alike and retries the task on RESULT_OK.
		Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
		statusCode, LoginUserActivity.this,
		REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
		dialog.show();
		} else if (e instanceof UserRecoverableAuthException) {
		// Unable to authenticate, such as when the user has not yet granted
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
		 * Reads the saved login state; the last-login fields change only when storage returns
		 * non-null, so static lastUserID and lastToken keep any earlier value otherwise.
		 */
		private void initData() {
		bindThird = new HashMap();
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
		bindThird.put("TWITTER", thirdTypetw);
		}

		if (FendaRaGeneraryUsing.getLastLoginUser(this) != null) {
		lastUserName = FendaRaGeneraryUsing.getLastLoginUser(this);
		}
		if (FendaRaGeneraryUsing.getLastLoginUid(this) != null) {
		lastUserID = FendaRaGeneraryUsing.getLastLoginUid(this);
		}
		if (FendaRaGeneraryUsing.getLastLoginPassword(this) != null) {
		lastUserpassword = FendaRaGeneraryUsing.getLastLoginPassword(this);
		}
		if (FendaRaGeneraryUsing.getLastLoginToken(this) != null) {
		lastToken = FendaRaGeneraryUsing.getLastLoginToken(this);
		}
		isThirdLogin=FendaRaGeneraryUsing.getIsThirdLogin(this);
		}	
		
		/**
		 * Runs on each resume; all three single buttons are hidden first so that visibility left
		 * over from an earlier pass does not stay.
		 */
		private void initUI() {
		Map thirdNeedShow = getNeedShowThirdChannel(FendaRaApi.getThirdchannels(), bindThird);
		username.setText(lastUserName);
		// From the float view, a back-to-game link replaces the plain background text.
		if(LoginNewUserActivity.floatinit.equals("FloatView")){
		this.floatbackgound.setVisibility(View.GONE);
		this.floatback.setVisibility(View.VISIBLE);
		floatback.setText(" "+getString(R.string.floatback));
		}else{
		this.floatbackgound.setVisibility(View.VISIBLE);
		this.floatback.setVisibility(View.GONE);
		}
		this.logo.setVisibility(View.VISIBLE);
		this.bindthirrdtextview.setVisibility(View.VISIBLE);
		viewbackgound.setVisibility(View.GONE);
		buttonfacebook.setVisibility(View.GONE);
		buttontgoogle.setVisibility(View.GONE);
		buttontwitter.setVisibility(View.GONE);
		// The count is the number of enabled providers not yet bound. For example, enabled
		// {FACEBOOK, GOOGLE, TWITTER} with GOOGLE bound gives {FACEBOOK, TWITTER}, size 2, so the
		// single Facebook and Twitter buttons are shown.
		if (thirdNeedShow.size() == 3) {
		this.bindthirrdbutton.setVisibility(View.VISIBLE);
		}else if(thirdNeedShow.size() == 2){
		if(thirdNeedShow.containsKey("FACEBOOK")){
		buttonfacebook.setVisibility(View.VISIBLE);
		}
		if(thirdNeedShow.containsKey("GOOGLE")){
		buttontgoogle.setVisibility(View.VISIBLE);
		}
		if(thirdNeedShow.containsKey("TWITTER")){
		buttontwitter.setVisibility(View.VISIBLE);
		}
		}else if(thirdNeedShow.size() == 1){
		if(thirdNeedShow.containsKey("FACEBOOK")){
		buttonfacebook.setVisibility(View.VISIBLE);
		// With only one provider left, its button gets the drawable named here in place of its
		// layout background.
		buttonfacebook.setBackgroundResource(ResourcesUtil.getDrawableId(this,"com_fendara_sdk_f"));
		}
		if(thirdNeedShow.containsKey("GOOGLE")){
		buttontgoogle.setVisibility(View.VISIBLE);
		buttontgoogle.setBackgroundResource(ResourcesUtil.getDrawableId(this,"com_fendara_sdk_g"));
		}
		if(thirdNeedShow.containsKey("TWITTER")){
		buttontwitter.setVisibility(View.VISIBLE);
		buttontwitter.setBackgroundResource(ResourcesUtil.getDrawableId(this,"com_fendara_sdk_t"));
		}
		}else if(thirdNeedShow.size() == 0){
		// With nothing left to bind, both the button row and its label are hidden.
		bindthirrdbutton.setVisibility(View.GONE);
		bindthirrdtextview.setVisibility(View.GONE);
		}
		}
		private void initView() {
		this.entergamebutton = ((Button)findViewById(ResourcesUtil.getViewID(this, "entergamebutton")));
		this.entergamebutton.setOnClickListener(this);
		this.logoutbutton = ((Button)findViewById(ResourcesUtil.getViewID(this, "logoutbutton")));
		this.logoutbutton.setOnClickListener(this);
		this.logo = ((ImageView)findViewById(ResourcesUtil.getViewID(this, "logo")));
		this.logo.setOnClickListener(this);
		this.username	= ((TextView)findViewById(ResourcesUtil.getViewID(this, "username")));
		this.customerService = ((TextView)findViewById(ResourcesUtil.getViewID(this, "customerService")));
		this.customerService.setOnClickListener(this);
		this.bindthirrdbutton = ((LinearLayout)findViewById(ResourcesUtil.getViewID(this, "bindthirrdbutton")));
		this.bindthirrdtextview = ((TextView)findViewById(ResourcesUtil.getViewID(this, "bindthirrdtextview")));
		this.revise	= ((TextView)findViewById(ResourcesUtil.getViewID(this, "revise")));
		this.revise.setOnClickListener(this);
		this.floatback	= ((TextView)findViewById(ResourcesUtil.getViewID(this, "floatback")));
		this.floatback.setOnClickListener(this);
		this.floatbackgound	= ((TextView)findViewById(ResourcesUtil.getViewID(this, "floatbackgound")));
		viewbackgound=(TextView)findViewById(ResourcesUtil.getViewID(this, "viewbackgound"));

		loginButtonfb	= ((LoginButton)findViewById(ResourcesUtil.getViewID(this, "loginfb")));
		loginButtontw	= ((TwitterLoginButton)findViewById(ResourcesUtil.getViewID(this, "logintw")));
		this.fb = ((ImageButton)findViewById(ResourcesUtil.getViewID(this, "fb")));
		this.fb.setOnClickListener(this);
		this.tw = ((ImageButton)findViewById(ResourcesUtil.getViewID(this, "tw")));
		this.tw.setOnClickListener(this);
		this.gp= ((ImageButton)findViewById(ResourcesUtil.getViewID(this, "gp")));
		this.gp.setOnClickListener(this);
		this.buttonfacebook= ((ImageButton)findViewById(ResourcesUtil.getViewID(this, "buttonfacebook")));
		this.buttonfacebook.setOnClickListener(this);
		this.buttontgoogle= ((ImageButton)findViewById(ResourcesUtil.getViewID(this, "buttontgoogle")));
		this.buttontgoogle.setOnClickListener(this);
		this.buttontwitter= ((ImageButton)findViewById(ResourcesUtil.getViewID(this, "buttontwitter")));
		this.buttontwitter.setOnClickListener(this);
	
		boldTypeface = Typeface.createFromAsset(getAssets(),
		"fonts/verdanab.ttf");
		regularTypeface = Typeface.createFromAsset(getAssets(),
		"fonts/Verdana.ttf");
		logoutbutton.setTypeface(boldTypeface);
		entergamebutton.setTypeface(boldTypeface);
		username.setTypeface(regularTypeface);
		bindthirrdtextview.setTypeface(regularTypeface);
		revise.setTypeface(regularTypeface);
		customerService.setTypeface(regularTypeface);
		floatback.setTypeface(regularTypeface);
		}
		/**
		 * Works on a copy of the enabled channels and removes each key that is also in bindThird;
		 * looping over the original map while removing from the copy avoids changing the map being
		 * iterated.
		 */
		private Map getNeedShowThirdChannel(Map channels, Map bindThird) {
		Map needShow = new HashMap();
		needShow.putAll(channels);
		// Keys must match the exact strings initData uses ("FACEBOOK", "GOOGLE", "TWITTER"), or a
		// bound provider is still shown.
		Set<Entry<String, String>> set = channels.entrySet();
		Iterator<Entry<String, String>> iter = set.iterator();
		while (iter.hasNext()) {
		Entry<String, String> entry = iter.next();
		// Only key presence counts; the bound values are never compared.
		if (bindThird.containsKey(entry.getKey())) {
		needShow.remove(entry.getKey());
		}
		}
		return needShow;
		}
		/**
		* 获取登陆所需token
		*/
		private void getUsername() {
		// This is the first call from a Google button, after mEmail is cleared; the second call
		// comes from onActivityResult with the chosen account.
		if (mEmail == null) {
		pickUserAccount();
		} else {
		if (isDeviceOnline()) {
		// A new task is built each time, because an AsyncTask-style execute can run only once per
		// instance.
		getTask(this, mEmail, SCOPE).execute();
		} else {
		FendaRaGeneraryUsing.showToast(this, mContext.getString(R.string.Nonetworkconnectionavailable));
		}
		}
		}
		/**
		* 检测网络是否可用
		*/
		private boolean isDeviceOnline() {
		// Reports online only when an active network exists and is connected; no active network
		// (null) counts as offline.
		ConnectivityManager connMgr = (ConnectivityManager)
		this.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
		return true;
		}
		return false;
		}
		/**
		* 选择google账号
		*/
		private void pickUserAccount() {
		// Only Google accounts are offered; the false flag lets the picker skip its prompt when
		// the choice is clear.
		String[] accountTypes = new String[] { "com.google" };
		Intent intent = AccountPicker.newChooseAccountIntent(null, null,
		accountTypes, false, null, null, null, null);
		startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT);
		}
		/**
		* 处理授权结果
		*
		* resultCode
		* data
		*/
		private void handleAuthorizeResult(int resultCode, Intent data) {
		// The caller passes only RESULT_OK, so in practice this runs the null check, then the
		// retry with the same account and scope.
		if (data == null) {
		FendaRaPlatform.Log(this,"Unknown error, click the button again");
		return;
		}
		if (resultCode == RESULT_OK) {
		FendaRaPlatform.Log(this,"Retrying");
		getTask(this, mEmail, SCOPE).execute();
		return;
		}
		if (resultCode == RESULT_CANCELED) {
		FendaRaPlatform.Log(this,"User rejected authorization.");
		return;
		}
		FendaRaPlatform.Log(this,"Unknown error, click the button again");
		}
		/**
		* 获取AbstractGetUserInfoTask
		*
		* activity
		* email
		* scope
		*/
		private AbstractGetUserInfoTask getTask(LoginUserActivity activity, String email,
		String scope) {
		return new GetUserInfo(activity, email, scope);
		}


		/**
		 * This is a static handler shared by every instance; message 1 binds Facebook and message
		 * 3 binds Twitter, both with the saved user id and token and with fixed trailing arguments
		 * that differ by provider.
		 */
		public static Handler mhandler = new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1://bindverification facebook
			// The Facebook bind is skipped while no id is known; it runs with the tracker's user
			// id if the Graph lookup failed.
			if(fbUserId!=null){
			FendaRaApi.BindVerification(mContext, lastUserID, lastToken, fbUserId, fbToken, fbUserName, "male", "100000");	
			}
			break;
			case 3://bindverification twitter
			FendaRaApi.BindVerification(mContext, lastUserID, lastToken, twuid, twtoken, twname, "male", "100002");
			break;
			default:
			break;
			}
			}
			};
			/**
			 * Registers the Facebook login callback, makes the token and profile trackers that
			 * fill fbToken, fbUserId and fbUserName, and sets the Twitter button's callback.
			 */
			private void callback(){
			LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {  
		     @Override  
		      public void onSuccess(final LoginResult loginResult) {  
			     	FendaRaPlatform.Log(mContext,loginResult.getAccessToken().toString());
				// After login, the Graph "me" request asks only for token_for_business, which
				// replaces the id taken from the access token.
				GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), 
	                       new GraphRequest.GraphJSONObjectCallback() {
	                           @Override
	                           public void onCompleted(JSONObject object, GraphResponse response) {
	                               try {
						// If the field is missing or the object is null, the exception is logged
						// and fbUserId keeps the tracker's value.
						fbUserId = object.get("token_for_business").toString();
					   } catch (Exception e) {
					       FendaRaPlatform.Log(LoginUserActivity.this,e.toString());
					   }
	                           // The message is posted even after a failure, so the bind always
	                           // gets a try with whatever id is set.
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
		     	        FendaRaPlatform.Log(mContext,"Cancel");
		       }
		       @Override  
		      public void onError(FacebookException exception) {  
		     	       FendaRaPlatform.Log(mContext,exception.getMessage().toString());
		      }  
		  });  
		// These trackers start when they are built and change the shared static fields whenever
		// the current Facebook token or profile changes.
		accessTokenTracker = new AccessTokenTracker() {  
		       @Override  
		       protected void onCurrentAccessTokenChanged(  
		       AccessToken oldAccessToken, AccessToken currentAccessToken) {  
		           if(currentAccessToken!=null){
			    fbToken=currentAccessToken.getToken().toString();
			    fbUserId=currentAccessToken.getUserId().toString();
		        }
		       
		       }  
		      };  
		 // Stores the display name used as the Facebook bind name; it may still be null if the
		 // profile arrives after message 1.
		 profileTracker = new ProfileTracker() {  
		       @Override  
		       protected void onCurrentProfileChanged(  
		       Profile oldProfile,Profile newProfile) {  
		       if(newProfile!=null){
		            fbUserName=newProfile.getName().toString();
		          }
		       
		       }  
		      };  
		loginButtontw.setCallback(new Callback<TwitterSession>() {
		@Override
		public void success(Result<TwitterSession> result) {
		 // The token, id and name are read from the session manager's active session rather than
		 // from result.
		 TwitterSession session = Twitter.getSessionManager().getActiveSession();
		 TwitterAuthToken authToken = session.getAuthToken();
		 twtoken= authToken.token;
		 twuid= String.valueOf(session.getUserId());
		 twname=session.getUserName();
		 mhandler.sendEmptyMessage(3);
		 }
		@Override
		public void failure(TwitterException exception) {
		// Only the failure whose message contains this text shows the install-Twitter toast; other
		// failures pass without a message.
		if (exception != null && exception.getMessage().indexOf("Failed to get request token") >= 0) {
		FendaRaGeneraryUsing.showToast(mContext, mContext.getString(R.string.OTKInstallTwitterFrist));
		}
		}
		});
		}
		

	/**
	 * The logout order is: end the game session if one is open, clear saved data, reset the login
	 * flag, log out of Facebook, tell the game, then close the dialog and the screen.
	 */
	static class LogoutListener implements View.OnClickListener {
		final LoginUserActivity activity;
		private final AlertDialog dialog;

		LogoutListener(final LoginUserActivity activity, final AlertDialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// offLine is called only while a game session is marked open, and the flag is cleared
			// right after, so a second logout does not repeat it.
			if (FendaRaPlatform.getLoginGame()) {
				FendaRaPlatform.getInstance().offLine(activity);
				FendaRaPlatform.setLoginGame(false);
			}
			FendaRaGeneraryUsing.cleanData(activity);
			FendaRaPlatform.setLogin(false);
			// LoginManager needs an initialized Facebook SDK, so the logout is skipped when it is
			// not set up.
			if (FacebookSdk.isInitialized()) {
				LoginManager.getInstance().logOut();
			}
			FendaRaPlatform.getInstance().getLoginCallback().onLogOut();
			dialog.dismiss();
			activity.finish();
		}
	}

	/**
	 * Only dismisses the dialog it was given.
	 */
	static class LogoutCancelListener implements View.OnClickListener {
		final LoginUserActivity activity;
		private final AlertDialog dialog;

		LogoutCancelListener(final LoginUserActivity activity, final AlertDialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	/**
	 * Does the same Facebook steps as the callback registered in callback(): it logs cancel or
	 * error, and on success runs the token_for_business lookup.
	 */
	static class FacebookBindCallback implements FacebookCallback<LoginResult> {
		final LoginUserActivity activity;

		FacebookBindCallback(final LoginUserActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCancel() {
			FendaRaPlatform.Log(LoginUserActivity.mContext, "Cancel");
		}

		@Override
		public void onError(FacebookException error) {
			FendaRaPlatform.Log(LoginUserActivity.mContext, error.getMessage().toString());
		}

		@Override
		public void onSuccess(LoginResult result) {
			FendaRaPlatform.Log(LoginUserActivity.mContext, result.getAccessToken().toString());
			// The lookup result goes to FacebookMeCallback, which holds this callback to reach the
			// activity for logging.
			GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), new FacebookMeCallback(this));
			Bundle params = new Bundle();
			params.putString("fields", "token_for_business");
			request.setParameters(params);
			request.executeAsync();
		}
	}

	/** Graph "me" answer for FacebookBindCallback: takes token_for_business as the id to bind. */
	static class FacebookMeCallback implements GraphRequest.GraphJSONObjectCallback {
		final FacebookBindCallback callback;

		FacebookMeCallback(final FacebookBindCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onCompleted(JSONObject object, GraphResponse response) {
			try {
				LoginUserActivity.fbUserId = object.get("token_for_business").toString();
			} catch (Exception e) {
				FendaRaPlatform.Log(callback.activity, e.toString());
			}
			// sent either way: the handler binds whatever id it has
			LoginUserActivity.mhandler.sendEmptyMessage(1);
		}
	}
}
