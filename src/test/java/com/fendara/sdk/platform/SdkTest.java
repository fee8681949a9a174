/*
 * Base for the Robolectric SDK tests: before each test it resets the shared FendaRaServer and the
 * SDK's static state, then builds a plain activity to act as the game. The auth and pay callbacks
 * append to events and keep the latest login in lastLogin, which tests clear and then wait on.
 * await and settle move the SDK forward by waiting on its data thread and then running the main
 * looper. next, view, click, type and toast act on the screens the SDK starts, and account
 * registers directly through FendaRaDataService.
 */
package com.fendara.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fendara.sdk.bean.FendaRaInitInfo;
import com.fendara.sdk.bean.JFLoginResult;
import com.fendara.sdk.util.FendaRaDataService;
import com.fendara.sdk.util.FendaRaProgressDialog;
import com.fendara.sdk.util.ResourcesUtil;
import com.fendara.sdk.widget.FendaRaFloatManager;
import com.fendara.standin.FendaRaServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The tests' one helper: the stand-in server, a game activity, the SDK's callbacks, screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
	protected FendaRaServer server;
	protected Activity game;
	/**
	 * Callback log in order of arrival: login:<uid>, cancel, logout, payFail:<error>, payCancel,
	 * payFinish.
	 */
	protected final List<String> events = new ArrayList<>();
	/**
	 * Set on each successful login and never cleared here; tests null it before a login they want
	 * to wait for.
	 */
	protected JFLoginResult lastLogin;

	protected final FendaRaPlatform.IAuthResult auth = new FendaRaPlatform.IAuthResult() {
		public void onLoginSuccess(JFLoginResult login) { lastLogin = login; events.add("login:" + login.getUserId()); }
		public void onLoginCancel() { events.add("cancel"); }
		public void onLogOut() { events.add("logout"); }
	};
	protected final FendaRaPlatform.IPayResult pay = new FendaRaPlatform.IPayResult() {
		public void onPayFaile(String error) { events.add("payFail:" + error); }
		public void onPayCancel() { events.add("payCancel"); }
		public void onFinish() { events.add("payFinish"); }
	};

	@Before
	public void setUpSdk() {
		server = FendaRaServer.shared();
		// reset empties the shared server, so accounts and links from an earlier test are gone.
		server.reset();
		// Puts the SDK back to uninitialised and logged out, with no float view, window manager or
		// progress dialog held in statics.
		FendaRaPlatform.init = false;
		FendaRaPlatform.setLogin(false);
		FendaRaPlatform.setLoginGame(false);
		FendaRaFloatManager.btn_floatView = null;
		FendaRaFloatManager.floatViewL = null;
		FendaRaFloatManager.floatViewR = null;
		FendaRaFloatManager.wm = null;
		FendaRaProgressDialog.dialog = null;
		// setup creates, starts and resumes the activity; its application then records the screens
		// the SDK starts.
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Inits the SDK as a game would and waits for the server's answer. */
	protected void init(boolean forceBind) {
		FendaRaInitInfo info = new FendaRaInitInfo("game1", false, "ch1");
		// The force-bind flag is the only setting callers choose.
		info.setForceBindAccount(forceBind);
		FendaRaPlatform.getInstance().doInit(game, info);
		// Fails the test if the SDK never reports init.
		await(FendaRaPlatform::isInit);
	}

	/** Inits, then asks to log in: the first sign-in screen, as the SDK opens it. */
	protected <T extends Activity> T login(Class<T> screen) {
		init(false);
		FendaRaPlatform.getInstance().doLogin(game, auth);
		// next asserts that doLogin opened this class of screen.
		return next(screen);
	}

	/** Runs the data thread and the main looper until done holds. */
	protected void await(BooleanSupplier done) {
		// At most 1000 rounds, each sleeping at least 10 ms, so roughly ten seconds before giving
		// up. The final assertTrue fails the test if done never held.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			settle();
		}
		assertTrue(done.getAsBoolean());
	}

	protected void settle() {
		try {
			// get blocks until this empty task has run on the data thread, and the short sleep
			// gives other threads time. Any failure or interruption fails the test.
			FendaRaDataService.thread.submit(() -> { }).get();
			Thread.sleep(10);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// Idling the main looper last runs, in the same round, what the data thread posted to it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next screen started, which must be of class screen, created and resumed. */
	protected <T extends Activity> T next(Class<T> screen) {
		// Taken from the game's application, which consumes the intent; a started screen of
		// another class fails the assertion.
		Intent intent = shadowOf(game.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static View view(Activity screen, String id) {
		// Ids are looked up by name through ResourcesUtil.
		return screen.findViewById(ResourcesUtil.getViewID(screen, id));
	}

	protected static void click(Activity screen, String id) {
		view(screen, id).performClick();
	}

	protected static void type(Activity screen, String id, String text) {
		((TextView) view(screen, id)).setText(text);
	}

	protected static String toast() {
		// Text of the latest toast shown, or null when there has been none.
		return ShadowToast.getTextOfLatestToast();
	}

	/** An account made straight on the server. */
	protected JSONObject account(String email, String password) {
		// Registers on the server with the SDK's own POST helper, without any screen, and returns
		// the server's JSON answer.
		return FendaRaDataService.post(FendaRaApi.accUrl() + "register",
				FendaRaDataService.params("email", email, "password", password));
	}
}
