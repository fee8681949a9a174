/*
 * Checks what the SDK reports to the test server's log endpoints and to the two analytics
 * libraries. This covers raw action and crash lines, the install, loginSuccess, register and
 * offLine action lines, level records, and the login events. Helpers create a quick-start guest, a
 * third-party user and an e-mail registration, each returning the uid held by the inherited
 * lastLogin. again reopens the sign-in screen the SDK picks for that user. Lines are
 * pipe-separated and hold varying device fields and times, so the tests compare prefixes, field
 * counts and single split fields instead of whole lines.
 */
package com.fendara.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.fendara.sdk.activity.LoginGuestActivity;
import com.fendara.sdk.activity.LoginNewUserActivity;
import com.fendara.sdk.activity.LoginUserActivity;
import com.fendara.sdk.bean.FendaRaInitInfo;
import com.fendara.sdk.log.LogHelper;
import com.fendara.sdk.platform.FendaRaApi;
import com.fendara.sdk.platform.FendaRaManager;
import com.fendara.sdk.platform.FendaRaPlatform;
import com.fendara.sdk.platform.FendaRaResultCode;
import com.fendara.sdk.platform.SdkTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Action and crash logs, level records, analytics events. */
public class LogTest extends SdkTest {

	/** A guest made by the first screen's quick start; returns its uid. */
	private String guest() {
		click(login(LoginNewUserActivity.class), "quickstart");
		await(FendaRaPlatform::isLogined);
		return lastLogin.getUserId();
	}

	/** A Facebook user signed in, back in a new session (not logged in); returns its uid. */
	private String thirdUser() {
		// The call's completion is detected by the event list growing past its earlier size.
		int before = events.size();
		FendaRaApi.ThirdVerification(game.getApplicationContext(), "fb-77", "fbtoken", "Fay", "male", "100000");
		await(() -> events.size() > before);
		// Clearing both flags acts as a new session in which the user is remembered but not signed
		// in.
		FendaRaPlatform.setLogin(false);
		FendaRaPlatform.setLoginGame(false);
		return lastLogin.getUserId();
	}

	/** An e-mail account registered as the sign-up screen does; returns its uid. */
	private String register(String email) {
		int before = events.size();
		FendaRaApi.register(game.getApplicationContext(), email, "abc123");
		await(() -> events.size() > before);
		return lastLogin.getUserId();
	}

	/** The sign-in screen the SDK opens for the last login, as a game asks for it. */
	private <T extends Activity> T again(Class<T> screen) {
		// The empty loop drains every queued started activity, so next below sees only the screen
		// this doLogin opens.
		while (shadowOf(game.getApplication()).getNextStartedActivity() != null) {
		}
		FendaRaPlatform.getInstance().doLogin(game, auth);
		return next(screen);
	}

	@Test
	public void actionAndCrashLogsArriveAsSent() {
		init(false);
		settle();
		server.actionLogs.clear(); // the install line of init
		// Only the first line reaches the server: an empty or null action and an empty crash text
		// send nothing, as the single-item lists below show.
		LogHelper.logUpload("install", "100001");
		LogHelper.logUpload("", "100001");
		LogHelper.logUpload(null, "100001");
		LogHelper.crashlog("java.lang.IllegalStateException: boom\n\tat Game.run(Game.java:12)", "4242");
		LogHelper.crashlog("", "4242");
		settle();
		assertEquals(Collections.singletonList("install"), server.actionLogs);
		assertEquals(Collections.singletonList("java.lang.IllegalStateException: boom\n\tat Game.run(Game.java:12)"),
				server.crashLogs);
	}

	private void reinit() {
		FendaRaPlatform.getInstance().doInit(game, new FendaRaInitInfo("game1", false, "ch1"));
		settle();
	}

	@Test
	public void installRegisterAndEnteringTheGameAreLoggedOnlyWhenTheServerSaysSo() {
		String uid = guest();
		// A second init after a login sends exactly one install line, with an empty uid field
		// followed by the device uUid.
		reinit();
		assertEquals(1, server.actionLogs.size());
		assertTrue(server.actionLogs.get(0), server.actionLogs.get(0).startsWith("install||" + FendaRaApi.uUid + "|android|"));
		server.actionLogs.clear();
		AppsFlyerLib.trackedEvents.clear();
		AppEventsLogger.loggedEvents.clear();
		// Entering the game logs loginSuccess for the guest and for the third-party user, and the
		// e-mail registration logs register and then loginSuccess, so four lines are expected.
		click(again(LoginGuestActivity.class), "entergamebutton");
		settle();
		String fay = thirdUser();
		click(again(LoginUserActivity.class), "entergamebutton");
		settle();
		String reg = register("reg@x.io");
		click(again(LoginUserActivity.class), "entergamebutton");
		await(() -> server.actionLogs.size() == 4);
		String[] starts = { "loginSuccess|" + uid, "loginSuccess|" + fay, "register|" + reg, "loginSuccess|" + reg };
		for (int i = 0; i < 4; i++) {
			String line = server.actionLogs.get(i);
			assertTrue(line, line.startsWith(starts[i] + "|" + FendaRaApi.uUid + "|android|") && line.contains("|ch1|game1|"));
			// split with limit -1 keeps trailing empty fields, so 19 separators means every line
			// has 20 fields, empty ones included.
			assertEquals(line, 19, line.split("\\|", -1).length - 1);
		}
		String[] uids = { uid, fay, reg };
		// AppsFlyer gets one af_login per user, with the uid as content id; the registered user's
		// entry counts once, so there are three in all.
		for (int i = 0; i < 3; i++) {
			assertEquals("af_login", AppsFlyerLib.trackedEvents.get(i).name);
			assertEquals(uids[i], AppsFlyerLib.trackedEvents.get(i).values.get("af_content_id"));
		}
		assertEquals(Arrays.asList("EVENT_LOGIN", "EVENT_LOGIN", "EVENT_LOGIN"), AppEventsLogger.loggedEvents);

		// the server switches logs and events off: the next init keeps that, offLine included
		server.sendLog = server.appsflyerEvent = server.facebookEvent = false;
		reinit();
		register("off@x.io");
		click(again(LoginUserActivity.class), "entergamebutton");
		settle();
		logout(again(LoginUserActivity.class));
		// The counts are unchanged: no register, loginSuccess or offLine line is sent, and no
		// analytics event fires.
		assertEquals(4, server.actionLogs.size());
		assertEquals(3, AppsFlyerLib.trackedEvents.size());
		assertEquals(3, AppEventsLogger.loggedEvents.size());
	}

	@Test
	public void levelIsRecordedOnlyWhileLoggedIn() {
		init(false);
		// recordlevel returns success even before login, but nothing reaches the server until a
		// user is signed in.
		assertEquals(FendaRaResultCode.SUCCESSCODE, FendaRaManager.recordlevel(game, "s1", 3, "Hero", "north"));
		settle();
		assertTrue(server.levels.isEmpty());

		String uid = guest();
		assertEquals(FendaRaResultCode.SUCCESSCODE, FendaRaManager.recordlevel(game, "s2", 12, "Hero", "north"));
		settle();
		assertEquals(1, server.levels.size());
		String line = server.levels.get(0);
		assertTrue(line, line.startsWith("levelup|" + uid + "|" + FendaRaApi.uUid + "|android|"));
		// the device columns of the action log, up to the time
		String device = String.join("|", Arrays.copyOf(FendaRaApi.prepareLogBean(game, "levelup").toString().split("\\|"), 16));
		// The first 16 fields of a locally built action-log line must begin the level line, so
		// both share the same device columns. The line ends with the fifth argument, the level,
		// the server id and the role name, then a separator.
		assertTrue(line + " / " + device, line.startsWith(device + "|"));
		assertTrue(line, line.endsWith("|north|12|s2|Hero|"));
	}

	/** Says yes to the screen's logout. */
	private void logout(Activity screen) {
		click(screen, "logoutbutton");
		// Logout asks for confirmation in a dialog; its yes button logs out, and logout must then
		// be the last event the game received.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnlogoutyes).performClick();
		settle();
		assertEquals("logout", events.get(events.size() - 1));
	}

	private List<String> offLines() {
		List<String> uids = new ArrayList<>();
		for (String line : server.actionLogs) {
			if (line.startsWith("offLine|")) {
				// Field 1 of an offLine line is the uid.
				uids.add(line.split("\\|")[1]);
			}
		}
		return uids;
	}

	@Test
	public void logoutOfAPlayerInGameSendsOffLine() {
		String uid = guest();
		logout(again(LoginGuestActivity.class));
		// A quick-start guest is already in the game, so its logout sends one offLine with its
		// uid.
		assertEquals(Arrays.asList(uid), offLines());

		// a returning third-party player: no offLine before entering the game, one after
		thirdUser();
		// A remembered third-party user who logs out before entering the game adds no offLine
		// line; after entering the game, its logout adds one for its uid.
		logout(again(LoginUserActivity.class));
		assertEquals(1, offLines().size());
		String fay = thirdUser();
		click(again(LoginUserActivity.class), "entergamebutton");
		logout(again(LoginUserActivity.class));
		assertEquals(Arrays.asList(uid, fay), offLines());
		// Logout clears both the login flag and the in-game flag.
		assertTrue(!FendaRaPlatform.isLogined() && !FendaRaPlatform.getLoginGame());
	}
}
