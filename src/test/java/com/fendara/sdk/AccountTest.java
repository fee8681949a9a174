package com.fendara.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fendara.sdk.activity.*;
import com.fendara.sdk.bean.FendaRaInitInfo;
import com.fendara.sdk.platform.FendaRaApi;
import com.fendara.sdk.platform.FendaRaPlatform;
import com.fendara.sdk.platform.SdkTest;
import com.fendara.sdk.util.FendaRaDataService;
import com.fendara.sdk.util.FendaRaGeneraryUsing;
import com.fendara.sdk.util.ResourcesUtil;
import com.fendara.standin.FendaRaServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/** Init, the stand-in server and e-mail and guest accounts, through the screens. */
public class AccountTest extends SdkTest {

	/** Types id, value pairs and ticks the terms box. */
	private static void fill(Activity screen, String... idValues) {
		// Steps by two, because idValues alternates view names and values: (email, a, password, b)
		// types into two fields.
		for (int i = 0; i < idValues.length; i += 2) {
			type(screen, idValues[i], idValues[i + 1]);
		}
		// Screens without a terms box are left as they are.
		CheckBox agree = (CheckBox) view(screen, "checkBoxagree");
		if (agree != null) {
			agree.setChecked(true);
		}
	}

	private static String text(Activity screen, String name) {
		// Looks the string up by name, so the assertions compare against the text of the current
		// locale.
		return screen.getString(ResourcesUtil.getStringId(screen, name));
	}

	/** A user of an earlier session (a guest when email is null), back: the screen doLogin opens. */
	private Activity returning(String email, String password) {
		// Uses init(false); the guest test later switches to init(true) before the binding prompt
		// appears.
		init(false);
		// A guest is made by posting straight to the guest endpoint; an e-mail user is made
		// through account.
		JSONObject a = email == null ? FendaRaDataService.post(FendaRaApi.accUrl() + "guest",
				FendaRaDataService.params()) : account(email, password);
		String uid = a.optString("uid");
		// For a guest the uid also serves as the saved user name, and the guest flag is set.
		FendaRaGeneraryUsing.saveLogin(game, email == null ? uid : email, uid, a.optString("token"), password,
				email == null, false);
		return email == null ? relogin(LoginGuestActivity.class) : relogin(LoginUserActivity.class);
	}

	/** The game asks to log in again: the screen doLogin opens. */
	private <T extends Activity> T relogin(Class<T> screen) {
		// The saved session decides which screen doLogin opens; next returns that screen typed as
		// screen.
		FendaRaPlatform.getInstance().doLogin(game, auth);
		return next(screen);
	}

	@Test
	public void signUpSignsInAndTheSameEmailIsRefused() {
		click(login(LoginNewUserActivity.class), "login");
		click(next(LoginActivity.class), "signup");
		SignUpActivity signUp = next(SignUpActivity.class);
		fill(signUp, "email", "new@x.io", "uppassword", "abc123", "confirmpassword", "abc123");
		click(signUp, "signupbutton");
		// Sign-up also signs in, so exactly one login event arrives.
		await(() -> events.size() == 1);
		FendaRaServer.Account account = server.accountsByEmail.get("new@x.io");
		assertEquals("login:" + account.uid, events.get(0));
		assertEquals(account.token, lastLogin.getToken());
		assertEquals("new@x.io", FendaRaGeneraryUsing.getLastLoginUser(game));

		// Built directly rather than through the login flow, so only the sign-up request is
		// tested.
		SignUpActivity again = Robolectric.buildActivity(SignUpActivity.class).setup().get();
		fill(again, "email", "new@x.io", "uppassword", "xyz789", "confirmpassword", "xyz789");
		click(again, "signupbutton");
		await(() -> text(again, "error_account_exists").equals(toast()));
		// The refused sign-up adds no event.
		assertEquals(1, events.size());

		relogin(LoginUserActivity.class);
	}

	@Test
	public void emailLoginSucceedsAndAWrongPasswordGetsNoCallback() {
		LoginNewUserActivity start = login(LoginNewUserActivity.class);
		String uid = account("me@x.io", "abc123").optString("uid");
		click(start, "login");
		LoginActivity screen = next(LoginActivity.class);
		fill(screen, "email", "me@x.io", "password", "wrong1");
		click(screen, "loginbutton");
		// A wrong password only shows a toast and sends no event.
		await(() -> text(screen, "error_password").equals(toast()));
		assertTrue(events.isEmpty());

		type(screen, "password", "abc123");
		click(screen, "loginbutton");
		await(() -> events.size() == 1);
		assertEquals("login:" + uid, events.get(0));
		assertTrue(FendaRaPlatform.isLogined() && screen.isFinishing());
	}

	@Test
	public void returningUserEntersTheGameAndLogsOutWholly() {
		click(returning("back@x.io", "abc123"), "entergamebutton");
		await(() -> events.size() == 1);
		assertEquals("login:" + server.accountsByEmail.get("back@x.io").uid, events.get(0));

		LoginUserActivity again = relogin(LoginUserActivity.class);
		click(again, "logoutbutton");
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnlogoutyes).performClick();
		assertEquals("logout", events.get(1));
		// The saved user and token must both be empty, which their empty concatenation shows.
		assertEquals("", FendaRaGeneraryUsing.getLastLoginUser(game) + FendaRaGeneraryUsing.getLastLoginToken(game));
		assertFalse(FendaRaPlatform.isLogined() || FendaRaPlatform.getLoginGame());
		assertTrue(again.isFinishing());
	}

	@Test
	public void forgottenPasswordIsResetWithTheMailedCode() {
		LoginNewUserActivity start = login(LoginNewUserActivity.class);
		account("lost@x.io", "old123");
		click(start, "login");
		click(next(LoginActivity.class), "forgotpassword");
		GetVerifyCodeActivity code = next(GetVerifyCodeActivity.class);
		TextView send = (TextView) view(code, "sendbutton");
		String label = send.getText().toString();
		type(code, "email", "lost@x.io");
		click(code, "sendbutton");
		// The confirm button turning enabled shows that the send request was answered.
		await(() -> view(code, "confirmbutton").isEnabled());
		String counting = send.getText().toString();
		// Ten seconds in, the button is still counting: it is disabled and its label has changed
		// to the original label followed by " (".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(send.getText().toString().startsWith(label + " ("));
		assertFalse(send.isEnabled() || send.getText().toString().equals(counting));
		// After 61 seconds in all (10 plus 51), the countdown is over and the original label is
		// back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
		assertTrue(send.isEnabled() && label.equals(send.getText().toString()));

		String mailed = server.codes.get("lost@x.io");
		assertNotEquals("the client holds the mailed code", mailed, FendaRaApi.verifyCode);
		// Appending a digit makes the code wrong, which keeps the screen open.
		type(code, "code", mailed + "9");
		click(code, "confirmbutton");
		await(() -> text(code, "OTKVerificationCodeIsIncorrect").equals(toast()));
		assertFalse(code.isFinishing());
		type(code, "code", mailed);
		click(code, "confirmbutton");
		await(code::isFinishing);
		ResetPasswordActivity reset = next(ResetPasswordActivity.class);
		fill(reset, "upnewpassword", "new456", "confirmnewpassword", "new456");
		click(reset, "resetpasswordbutton");
		await(reset::isFinishing);
		assertEquals(text(reset, "OTKResetPasswordSuccess"), toast());

		// After the reset the login screen opens, and the new password signs in.
		LoginActivity login = next(LoginActivity.class);
		fill(login, "email", "lost@x.io", "password", "new456");
		click(login, "loginbutton");
		await(() -> events.size() == 1);
	}

	@Test
	public void passwordChangesOnlyWithTheRightOldPasswordAndTheNewOneEntersTheGame() {
		click(returning("change@x.io", "old123"), "revise");
		RevisePasswordActivity screen = next(RevisePasswordActivity.class);
		fill(screen, "originalpassword", "bad123", "upnewpassword", "new456", "confirmnewpassword", "new456");
		click(screen, "resetpasswordbutton");
		// A wrong old password only shows a toast; the server password is checked unchanged below.
		await(() -> text(screen, "error_password").equals(toast()));

		type(screen, "originalpassword", "old123");
		click(screen, "resetpasswordbutton");
		await(screen::isFinishing);
		assertEquals(text(screen, "OTKResetPasswordSuccess"), toast());
		assertEquals("new456", server.accountsByEmail.get("change@x.io").password);
		click(relogin(LoginUserActivity.class), "entergamebutton");
		await(() -> events.size() == 1);
	}

	@Test
	public void quickStartMakesAGuestShowsItsNoticeAndSavesIt() {
		LoginNewUserActivity start = login(LoginNewUserActivity.class);
		click(start, "quickstart");
		await(() -> events.size() == 1);
		FendaRaServer.Account guest = server.accountsByUid.get(lastLogin.getUserId());
		assertTrue(guest.guest);
		assertEquals("login:" + guest.uid, events.get(0));

		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		String message = ((TextView) notice.findViewById(R.id.notice_message)).getText().toString();
		// The guest notice must show both the new uid and the support address.
		assertTrue(message, message.contains(guest.uid) && message.contains("support@fendara.test"));
		notice.findViewById(R.id.btnNoticeEnter).performClick();
		// Entering from the notice saves exactly one non-empty PNG in the app's pictures
		// directory.
		File[] saved = start.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
		assertTrue(saved.length == 1 && saved[0].getName().endsWith(".png") && saved[0].length() > 0);
		assertTrue(start.isFinishing());

		relogin(LoginGuestActivity.class);
	}

	@Test
	public void guestEntersAgainOrUnderForcedBindingIsAskedToBind() {
		// A guest from an earlier session; the empty password is stored as it is.
		Activity screen = returning(null, "");
		String uid = FendaRaGeneraryUsing.getLastLoginUid(game), token = FendaRaGeneraryUsing.getLastLoginToken(game);
		click(screen, "entergamebutton");
		await(() -> events.size() == 1);
		assertEquals("login:" + uid, events.get(0));
		// Entering again keeps the uid but gets a fresh token.
		assertNotEquals(token, lastLogin.getToken());

		init(true);
		click(relogin(LoginGuestActivity.class), "entergamebutton");
		// Declining to bind still enters, with the same uid.
		click(next(EnterNoticeActivity.class), "buttontno");
		await(() -> events.size() == 2);
		assertEquals("login:" + uid, events.get(1));

		click(relogin(LoginGuestActivity.class), "entergamebutton");
		click(next(EnterNoticeActivity.class), "buttonyes");
		BindAccountActivity bind = next(BindAccountActivity.class);
		fill(bind, "email", "kept@x.io", "uppassword", "abc123", "confirmpassword", "abc123");
		click(bind, "bindbutton");
		await(() -> events.size() == 3);
		assertEquals("login:" + uid, events.get(2));
		// Binding attaches the e-mail to the guest's existing uid instead of making a new account.
		assertEquals(uid, server.accountsByEmail.get("kept@x.io").uid);
		// The server account and the local guest flag both stop marking a guest.
		assertFalse(server.accountsByUid.get(uid).guest || FendaRaGeneraryUsing.getGuestFlag(game));
		assertEquals("kept@x.io", FendaRaGeneraryUsing.getLastLoginUser(game));
	}

	@Test
	public void beforeInitOnlyCustomerServiceWorks() throws Exception {
		// the data thread is held, so init's answer has not come yet
		CountDownLatch serverAnswer = new CountDownLatch(1);
		// Blocks the data executor until the latch is released, so init's request waits behind
		// this task.
		FendaRaDataService.thread.execute(() -> {
			try {
				serverAnswer.await();
			} catch (InterruptedException e) {
			}
		});
		try {
			FendaRaPlatform.getInstance().doInit(game, new FendaRaInitInfo("game1", false, "ch1"));
			LoginNewUserActivity screen = relogin(LoginNewUserActivity.class);
			// Before init none of these starts an activity or closes the screen.
			for (String id : new String[] { "login", "quickstart", "fb", "gp", "tw" }) {
				click(screen, id);
			}
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(shadowOf(game.getApplication()).getNextStartedActivity());
			assertFalse(screen.isFinishing());
			click(screen, "customerService");
			assertEquals("mailto:support@fendara.test",
					shadowOf(game.getApplication()).getNextStartedActivity().getDataString());
		} finally {
			// Released in finally so that a failed assertion cannot leave the executor blocked.
			serverAnswer.countDown();
		}
		// Once released, init completes and stores the server's third-party channel list.
		await(FendaRaPlatform::isInit);
		assertEquals(server.channels, FendaRaApi.getThirdchannels());
		// The clicks before init created no account and sent no event.
		assertTrue(server.accountsByUid.isEmpty() && events.isEmpty());
	}
}
