/*
 * Tests the two AIR extensions by creating their contexts and calling their registered functions
 * with FREObject arguments, as the runtime does. FREContext.statusListener records each dispatched
 * event as "code level" in status and its context in senders. lastEvent parses the level of the
 * newest event as JSON. The tests cover login and logout results, order registration and
 * cancellation, level records, language switching, activity results and the auto-update download.
 */
package com.fendara.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.fendara.sdk.activity.LoginGuestActivity;
import com.fendara.sdk.activity.LoginNewUserActivity;
import com.fendara.sdk.activity.PaymentCenterActivity;
import com.fendara.sdk.platform.FendaRaPlatform;
import com.fendara.sdk.platform.SdkTest;
import com.google.gson.JsonObject;
import com.ixvavia.ext.fendara.FendaRaExtension;
import com.ixvavia.ext.ixvavia.IxvaViaExtension;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The two AIR extensions, called through their contexts as the AIR runtime calls them. */
public class AirTest extends SdkTest {
	/**
	 * Each entry is the event code, a space, then the level.
	 */
	private final List<String> status = new ArrayList<>();
	private final List<FREContext> senders = new ArrayList<>();
	private final FREExtension fendara = new FendaRaExtension();
	private final FREExtension ixvavia = new IxvaViaExtension();
	private FREContext fc, ic;
	/**
	 * Given the game activity before the extensions create their contexts.
	 */
	private final AndroidActivityWrapper air = AndroidActivityWrapper.GetAndroidActivityWrapper();

	@Before
	public void loadExtensions() {
		air.setActivity(game);
		FREContext.statusListener = (context, code, level) -> { senders.add(context); status.add(code + " " + level); };
		fendara.initialize();
		ixvavia.initialize();
		fc = fendara.createContext("");
		ic = ixvavia.createContext("");
	}

	@After
	public void disposeExtensions() {
		fendara.dispose();
		ixvavia.dispose();
		FREContext.statusListener = null;
	}

	/**
	 * Wraps each value by type: String, Integer, Double, otherwise Boolean, so any other type
	 * fails the Boolean cast.
	 */
	private static FREObject[] args(Object... values) {
		FREObject[] out = new FREObject[values.length];
		for (int i = 0; i < values.length; i++) {
			Object v = values[i];
			out[i] = v instanceof String ? FREObject.newObject((String) v) : v instanceof Integer
					? FREObject.newObject((Integer) v) : v instanceof Double ? FREObject.newObject((Double) v)
					: FREObject.newObject((Boolean) v);
		}
		return out;
	}

	private void call(FREContext context, String function, Object... values) {
		// Calls the function registered under that name; an unregistered name leaves a null to
		// call.
		context.getFunctions().get(function).call(context, args(values));
	}

	private JSONObject lastEvent(String code) throws Exception {
		// Only the newest event is checked, and it must carry code.
		String last = status.get(status.size() - 1);
		assertTrue(last, last.startsWith(code + " "));
		// The level begins one character after the code, past the space.
		return new JSONObject(last.substring(code.length() + 1));
	}

	/** FendaRaInit, FendaRaLogin, quick start on the screen it opens: the fendara_login event. */
	private JSONObject airLogin() throws Exception {
		call(fc, "FendaRaInit", "game1", "ch1", false);
		await(FendaRaPlatform::isInit);
		call(fc, "FendaRaLogin");
		click(next(LoginNewUserActivity.class), "quickstart");
		await(() -> !status.isEmpty());
		return lastEvent("fendara_login");
	}

	@Test
	public void loginGivesTheGuestThenLogoutGivesThree() throws Exception {
		JSONObject login = airLogin();
		// A successful login gives result 1.
		assertEquals(1, login.getInt("result"));
		String uid = login.getString("userid");
		assertEquals(server.accountsByUid.get(uid).token, login.getString("token"));
		assertTrue(server.accountsByUid.get(uid).guest);
		// The login event is sent from the fendara context.
		assertEquals(fc, senders.get(0));

		call(fc, "FendaRaLogin");
		click(next(LoginGuestActivity.class), "logoutbutton");
		ShadowDialog.getLatestDialog().findViewById(R.id.btnlogoutyes).performClick();
		settle();
		// Logging out gives result 3, and it is the second event in all.
		assertEquals(3, lastEvent("fendara_login").getInt("result"));
		assertEquals(2, status.size());
	}

	@Test
	public void payRegistersTheOrderAndClosingCancelsAndAWrongTypeSendsNothing() throws Exception {
		airLogin();
		// The 2 and 9.98 arrive at the server as goodsNum and goodsAmount.
		call(fc, "FendaRaPay", "s1", "cp-9", "gem100", "Gems", "100 gems", 2, 4.99, 9.98, "ext");
		await(() -> server.orders.size() == 1);
		JsonObject order = server.orders.get(0);
		assertEquals("cp-9", order.get("cpOrderId").getAsString());
		assertEquals(2, order.get("goodsNum").getAsInt());
		assertEquals(9.98, order.get("goodsAmount").getAsDouble(), 0.001);
		settle();
		click(next(PaymentCenterActivity.class), "close");
		// Closing the payment centre reports result 2.
		assertEquals(2, lastEvent("fendara_pay").getInt("result"));

		int seen = status.size();
		// A quantity passed as the string "2" instead of an integer: no order, no screen and no
		// event.
		call(fc, "FendaRaPay", "s1", "cp-10", "gem100", "Gems", "100 gems", "2", 4.99, 9.98, "ext");
		settle();
		assertEquals(1, server.orders.size());
		assertNull(shadowOf(game.getApplication()).getNextStartedActivity());
		assertEquals(seen, status.size());
	}

	@Test
	public void levelReachesItsColumnsAndLanguageSwitchesTheScreens() throws Exception {
		airLogin();
		call(fc, "FendaRaRecordLevel", "s1", 7, "Hero", "north");
		await(() -> server.levels.size() == 1);
		// The stored line ends north, 7, s1, Hero and an empty column, an order that differs from
		// the arguments'.
		assertTrue(server.levels.get(0), server.levels.get(0).endsWith("|north|7|s1|Hero|"));

		Locale before = Locale.getDefault();
		try {
			call(fc, "FendaRaSetLanguage", "zh_TW");
			call(fc, "FendaRaLogin");
			// "zh_TW" gives Locale.TAIWAN on the next screen.
			assertEquals(Locale.TAIWAN, next(LoginGuestActivity.class).getResources().getConfiguration().getLocales().get(0));
			// Each pair is a language code and the expected enter-game label.
			for (String[] language : new String[][] { { "zh", "进入游戏" }, { "en", "Enter game" } }) {
				call(fc, "FendaRaSetLanguage", language[0]);
				call(fc, "FendaRaLogin");
				Activity screen = next(LoginGuestActivity.class);
				assertEquals(language[1], ((TextView) view(screen, "entergamebutton")).getText().toString());
			}
		} finally {
			// Restores the default locale, because the language calls change it for the whole
			// process.
			Locale.setDefault(before);
		}
	}

	@Test
	public void anActivityResultReachesThePlatform() {
		// Request 7 with RESULT_OK, which is -1, as the expected log line shows.
		air.onActivityResult(7, Activity.RESULT_OK, null);
		assertTrue(ShadowLog.getLogsForTag("FendaRaSDK").stream().anyMatch(log -> log.msg.equals("onActivityResult 7 -1")));
	}

	@Test
	public void autoUpdateFailsOnABadUrlThenDownloadsWithProgressAndStartsTheInstaller() throws Exception {
		byte[] apk = new byte[20000];
		Arrays.fill(apk, (byte) 7);
		// Port 0 lets the system pick a free port, which is read back below.
		HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		web.createContext("/game.apk", ex -> {
			ex.sendResponseHeaders(200, apk.length);
			ex.getResponseBody().write(apk);
			ex.close();
		});
		web.start();
		String base = "http://127.0.0.1:" + web.getAddress().getPort();
		try {
			// An unresolvable URL and a path the server does not serve must each make updateerror
			// the first event.
			for (String bad : new String[] { "nohost", base + "/missing.apk" }) {
				status.clear();
				call(ic, "AutoUpdate", bad, "x.apk");
				await(() -> !status.isEmpty());
				assertTrue(status.toString(), status.get(0).startsWith("ixvavia_updateerror "));
			}
			// the extension reloaded: events come from its new context
			ixvavia.dispose();
			ic = ixvavia.createContext("");
			status.clear();
			senders.clear();
			call(ic, "AutoUpdate", base + "/game.apk", "update.apk");
			// updatecomplete carries an empty level.
			await(() -> status.contains("ixvavia_updatecomplete "));
			int last = 0;
			// Every event before completion is progress and must rise strictly, ending at 100.
			for (String event : status.subList(0, status.size() - 1)) {
				int progress = Integer.parseInt(event.substring("ixvavia_updateprogress ".length()));
				assertTrue(status.toString(), progress > last);
				last = progress;
			}
			assertEquals(100, last);
			// After the reload every event comes from the new context.
			assertTrue(senders.stream().allMatch(c -> c == ic));
			File saved = new File(Environment.getExternalStorageDirectory(), "update.apk");
			// The saved file must hold exactly the served bytes.
			assertTrue(Arrays.equals(apk, Files.readAllBytes(saved.toPath())));
			Intent install = shadowOf(game.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The installer intent points at the saved file.
			assertEquals(saved.getPath(), install.getData().getPath());
		} finally {
			web.stop(0);
		}
	}
}
