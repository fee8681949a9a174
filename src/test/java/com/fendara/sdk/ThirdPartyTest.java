/*
 * Drives the sign-in screens with Facebook, Google and Twitter identities and checks what the
 * shared FendaRaServer links to each account. identities sets the current Facebook token and
 * profile, the active Twitter session and the Google account name the picker will return, and ids
 * gives the values the server should store for the same person. open calls doLogin and builds
 * whatever screen it started, and tap clicks a button and, for Google, answers the account picker.
 * The @Before here clears all three sign-ins, so a test that never calls identities has none.
 */
package com.fendara.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.fendara.sdk.activity.LoginActivity;
import com.fendara.sdk.activity.LoginGuestActivity;
import com.fendara.sdk.activity.LoginNewUserActivity;
import com.fendara.sdk.activity.LoginUserActivity;
import com.fendara.sdk.platform.FendaRaManager;
import com.fendara.sdk.platform.FendaRaPlatform;
import com.fendara.sdk.platform.SdkTest;
import com.fendara.sdk.util.FendaRaGeneraryUsing;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.AccountPicker;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** Facebook, Google and Twitter sign-in and binding through their stand-ins. */
public class ThirdPartyTest extends SdkTest {
	/**
	 * Channel codes by index: 0 Facebook, 1 Google, 2 Twitter. The same index picks the row of
	 * BUTTONS and the entry of ids.
	 */
	private static final String[] CHANNELS = { "100000", "100001", "100002" };
	/** Per channel: the ids of its button in the row of three and of its single button. */
	private static final String[][] BUTTONS = { { "fb", "buttonfacebook" }, { "gp", "buttontgoogle" },
			{ "tw", "buttontwitter" } };

	@Before
	public void signedOutEverywhere() {
		// Signs out of all three so that each test begins with no third-party identity. JUnit runs
		// SdkTest's @Before first, because it is in the superclass.
		AccessToken.setCurrentAccessToken(null);
		Profile.setCurrentProfile(null);
		Twitter.getSessionManager().setActiveSession(null);
	}

	/** Person n is signed in to Facebook and Twitter and picks Google account gN@gmail.com. */
	private void identities(int n) {
		AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb" + n));
		Profile.setCurrentProfile(new Profile("Fay " + n));
		Twitter.getSessionManager().setActiveSession(new TwitterSession(new TwitterAuthToken("tw-token", "s"), n, "tw" + n));
		// tap reads this when it answers the account picker, so identities must come before any
		// Google tap.
		google = "g" + n + "@gmail.com";
	}

	private String google;

	/** The ids the server links for person n: Facebook, Google, Twitter. */
	private static String[] ids(int n) {
		return new String[] { "tfb_fb" + n, "gid_g" + n + "@gmail.com", String.valueOf(n) };
	}

	/** Asks the SDK to log in and builds the screen it opens. */
	private <T extends Activity> ActivityController<T> open(Class<T> screen) {
		// The intent is taken from the application, which consumes it. The assertion fails if
		// doLogin opened any other screen.
		FendaRaPlatform.getInstance().doLogin(game, auth);
		Intent intent = shadowOf(game.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup creates, starts and resumes the screen with the SDK's own intent.
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** Clicks a channel button; for Google the account picker answers with the account. */
	private void tap(Activity screen, String button) {
		click(screen, button);
		// Lets the click's work on the data thread and main looper finish before the picker is
		// looked for.
		settle();
		// Both Google ids lead to the account picker, which the screen starts for a result. The
		// answer carries the account name from identities, as a picked account would.
		if (button.equals("gp") || button.equals("buttontgoogle")) {
			Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
			assertEquals(AccountPicker.ACTION_CHOOSE_ACCOUNT, picker.getAction());
			shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
					new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, google));
		}
	}

	private String signIn(String button) {
		// Clearing the saved data makes doLogin open LoginNewUserActivity again, which open
		// asserts, even after an earlier sign-in.
		FendaRaGeneraryUsing.cleanData(game);
		// Nulled so that the wait below can only end on this sign-in's callback.
		lastLogin = null;
		tap(open(LoginNewUserActivity.class).get(), button);
		await(() -> lastLogin != null);
		return lastLogin.getUserId();
	}

	@Test
	public void newUserSignsInWithEachChannelAndKeepsHisUid() {
		init(false);
		identities(7);
		String[] uids = new String[3];
		for (int i = 0; i < 3; i++) {
			uids[i] = signIn(BUTTONS[i][0]);
			// A second sign-in with the same identity must give the same uid, and the login
			// reports the channel's code.
			assertEquals(uids[i], signIn(BUTTONS[i][0]));
			assertEquals(CHANNELS[i], lastLogin.getThird());
		}
		// Google first asks for consent: the screen shows it and signs in once it is given
		identities(9);
		// With the account in needsConsent, the screen starts an ACTION_CONSENT activity, which
		// the wait below polls for.
		GoogleAuthUtil.needsConsent.add(google);
		FendaRaGeneraryUsing.cleanData(game);
		lastLogin = null;
		LoginNewUserActivity screen = open(LoginNewUserActivity.class).get();
		tap(screen, "gp");
		await(() -> GoogleAuthUtil.ACTION_CONSENT.equals(shadowOf(screen).peekNextStartedActivity().getAction()));
		Intent consent = shadowOf(screen).getNextStartedActivity();
		// Cleared before the consent result is delivered, so that once consent is given the
		// sign-in can complete.
		GoogleAuthUtil.needsConsent.clear();
		shadowOf(screen).receiveResult(consent, Activity.RESULT_OK, new Intent());
		await(() -> lastLogin != null);
		// Person 9's Google id is linked on channel 100001 of the account just made.
		assertEquals(ids(9)[1], server.accountsByUid.get(lastLogin.getUserId()).thirds.get("100001"));
		// Each channel gave person 7 a separate account; only neighbouring pairs of uids are
		// compared.
		assertNotEquals(uids[0], uids[1]);
		assertNotEquals(uids[1], uids[2]);
		for (int i = 0; i < 3; i++) {
			assertEquals(ids(7)[i], server.accountsByUid.get(uids[i]).thirds.get(CHANNELS[i]));
		}
	}

	/** Binds the three channels one after another; each bound one leaves the screen. */
	private void bindAll(ActivityController<? extends Activity> screen, int person) {
		// The account being bound is the last one logged in, and it must still be the last one at
		// the end.
		String uid = FendaRaGeneraryUsing.getLastLoginUid(game);
		Map<String, String> linked = server.accountsByUid.get(uid).thirds;
		// Facebook is tapped in the row of three, while Google and Twitter use their single
		// buttons. Each button must be shown before it is tapped.
		String[] taps = { "fb", "buttontgoogle", "buttontwitter" };
		for (int i = 0; i < 3; i++) {
			assertTrue(view(screen.get(), taps[i]).isShown());
			tap(screen.get(), taps[i]);
			final int n = i + 1;
			// n is a final copy for the lambda. The account gains one link per binding, so the
			// wait expects 1, then 2, then 3.
			await(() -> linked.size() == n);
			settle();
			// Both ids of the channel just bound must be hidden: its row button and its single
			// button.
			for (String id : BUTTONS[i]) {
				assertFalse(id, view(screen.get(), id).isShown());
			}
		}
		// With all three bound, the enter-game button is shown.
		assertTrue(view(screen.get(), "entergamebutton").isShown());
		for (int i = 0; i < 3; i++) {
			assertEquals(ids(person)[i], linked.get(CHANNELS[i]));
		}
		// After the Google binding, getLoginTypegp reports channel 100001.
		assertEquals("100001", FendaRaGeneraryUsing.getLoginTypegp(game));
		assertEquals(uid, FendaRaGeneraryUsing.getLastLoginUid(game));
	}

	@Test
	public void guestAndReturningUserBindEachChannel() {
		init(false);
		// Quick start signs in as a guest, which makes the next doLogin open LoginGuestActivity.
		click(open(LoginNewUserActivity.class).get(), "quickstart");
		await(() -> lastLogin != null);
		identities(7);
		bindAll(open(LoginGuestActivity.class), 7);

		account("ria@b.com", "secret1");
		// Cleared so that doLogin opens LoginNewUserActivity rather than the guest screen.
		FendaRaGeneraryUsing.cleanData(game);
		click(open(LoginNewUserActivity.class).get(), "login");
		LoginActivity login = next(LoginActivity.class);
		type(login, "email", "ria@b.com");
		type(login, "password", "secret1");
		click(login, "loginbutton");
		// lastLogin still holds the guest here, so the wait is for the email to change to the new
		// account's.
		await(() -> "ria@b.com".equals(lastLogin.getEmail()));
		// With an email account signed in, doLogin opens LoginUserActivity.
		ActivityController<LoginUserActivity> user = open(LoginUserActivity.class);
		// the guest's Twitter id is his: binding it to another account is refused
		tap(user.get(), "tw");
		settle();
		// Person 7's Twitter id 7 is already linked to the guest, so the tap shows
		// error_third_bound and leaves the button in place.
		assertEquals(game.getString(R.string.error_third_bound), toast());
		assertTrue(view(user.get(), "tw").isShown());
		// None of person 8's ids are linked yet, so all three bindings can succeed.
		identities(8);
		bindAll(user, 8);
	}

	@Test
	public void noTwitterSessionToastsAndCancelledFacebookChangesNothing() {
		// No identities were set, so neither Twitter nor Facebook has a session when tapped.
		LoginNewUserActivity screen = login(LoginNewUserActivity.class);
		tap(screen, "tw");
		settle();
		assertEquals(screen.getString(R.string.OTKInstallTwitterFrist), toast());
		tap(screen, "fb");
		settle();
		// A Facebook tap without a token gives no login or cancel callback, creates no account and
		// leaves the screen open.
		assertTrue(events.isEmpty());
		assertTrue(server.accountsByUid.isEmpty());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void channelButtonsFollowTheServersChannels() {
		// The sets go from no channel to all three; each one is put on the server before init.
		String[][] sets = { {}, { "GOOGLE" }, { "FACEBOOK", "TWITTER" }, { "FACEBOOK", "GOOGLE", "TWITTER" } };
		for (String[] set : sets) {
			server.channels.clear();
			for (String name : set) {
				server.channels.put(name, "x");
			}
			init(false);
			// Runs the data thread and looper once more so that pending init work is handled
			// before the screen is built.
			settle();
			LoginNewUserActivity screen = open(LoginNewUserActivity.class).get();
			String names = String.join(",", set);
			// The loginwith label shows only when at least one channel is offered, and each button
			// only when its name is in the set.
			assertEquals(set.length > 0, view(screen, "loginwith").isShown());
			assertEquals(names.contains("FACEBOOK"), view(screen, "fb").isShown());
			assertEquals(names.contains("GOOGLE"), view(screen, "gp").isShown());
			assertEquals(names.contains("TWITTER"), view(screen, "tw").isShown());
		}
	}

	@Test
	public void exitGameLogsFacebookOutOnlyAfterInit() {
		identities(7);
		// Before init, exitGame leaves the Facebook token as it was.
		FendaRaManager.exitGame(game);
		assertNotNull(AccessToken.getCurrentAccessToken());
		login(LoginNewUserActivity.class);
		// After init and login, exitGame clears both the token and the profile.
		FendaRaManager.exitGame(game);
		assertNull(AccessToken.getCurrentAccessToken());
		assertNull(Profile.getCurrentProfile());
	}
}
