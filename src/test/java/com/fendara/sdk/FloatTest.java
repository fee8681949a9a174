/*
 * Drives the floating menu the SDK lays over the game activity. The button appears after sign-in
 * and follows a drag, and a tap swaps it for the left or the right panel, depending on which half
 * of the screen it sits in. The panel's buttons open account screens, the website, the forum and
 * the top-up records, with checks before init, while logged out and when the entries are hidden.
 * The last test ties the float to the SDK's pause, resume and destroy calls and to payment. The
 * test reads window state from Robolectric's window-manager shadow and from static fields of the
 * float manager, which persist between steps.
 */
package com.fendara.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.fendara.sdk.activity.BindAccountActivity;
import com.fendara.sdk.activity.LoginActivity;
import com.fendara.sdk.activity.LoginGuestActivity;
import com.fendara.sdk.activity.LoginNewUserActivity;
import com.fendara.sdk.activity.LoginUserActivity;
import com.fendara.sdk.activity.RecordActivity;
import com.fendara.sdk.platform.FendaRaApi;
import com.fendara.sdk.platform.FendaRaPlatform;
import com.fendara.sdk.platform.PayRequest;
import com.fendara.sdk.platform.SdkTest;
import com.fendara.sdk.util.ResourcesUtil;
import com.fendara.sdk.widget.FendaRaFloatManager;
import com.fendara.sdk.widget.FloatViewL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.stream.Collectors;

/** The float menu and the game activity's lifecycle. */
public class FloatTest extends SdkTest {

	/** Signs in with an e-mail account through the login screen. */
	private void signIn() {
		// The account is set up before the first screen's login button leads to the e-mail form;
		// sign-in completes after the click, so the helper waits until the platform reports a
		// login.
		LoginNewUserActivity first = login(LoginNewUserActivity.class);
		account("f@b.com", "secret1");
		click(first, "login");
		LoginActivity screen = next(LoginActivity.class);
		type(screen, "email", "f@b.com");
		type(screen, "password", "secret1");
		click(screen, "loginbutton");
		await(FendaRaPlatform::isLogined);
	}

	/** The panel windows in the window manager (the float button and menus). */
	private List<View> windows() {
		// Only TYPE_APPLICATION_PANEL views count, which leaves out the activity's own window and
		// keeps the float button and any open panel.
		return ((ShadowWindowManagerImpl) Shadow.extract(game.getSystemService(Activity.WINDOW_SERVICE))).getViews()
				.stream().filter(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type
						== WindowManager.LayoutParams.TYPE_APPLICATION_PANEL).collect(Collectors.toList());
	}

	private static void touch(View v, int action, float x, float y) {
		// Event times and meta state are zero; only the action and the coordinates matter to the
		// float's touch handling.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** A tap without a drag on the float button. */
	private void tap() {
		View button = FendaRaFloatManager.btn_floatView;
		// Down and up at the same point with no move between them, so the float sees a click
		// rather than a drag.
		touch(button, MotionEvent.ACTION_DOWN, 5, 5);
		touch(button, MotionEvent.ACTION_UP, 5, 5);
		settle();
	}

	@Test
	public void buttonAfterSignInDragsAndOpensThePanelOfItsSide() {
		signIn();
		View button = FendaRaFloatManager.btn_floatView;
		// The button is attached only after sign-in, at x 10, y 200.
		assertTrue(windows().contains(button));
		WindowManager.LayoutParams at = (WindowManager.LayoutParams) button.getLayoutParams();
		assertEquals(10, at.x);
		assertEquals(200, at.y);

		// Dragging the finger from (20,210) to (60,260) moves it 40 right and 50 down, so the
		// window goes from (10,200) to (50,250): it follows the finger's offset, not its absolute
		// position.
		touch(button, MotionEvent.ACTION_DOWN, 20, 210);
		touch(button, MotionEvent.ACTION_MOVE, 60, 260);
		touch(button, MotionEvent.ACTION_UP, 60, 260);
		at = (WindowManager.LayoutParams) button.getLayoutParams();
		assertEquals(50, at.x);
		assertEquals(250, at.y);
		assertTrue(windows().contains(button));
		// A drag must not open a panel.
		assertNull(FendaRaFloatManager.floatViewL);

		tap();
		// The tap hides the button and shows the left panel, because the button is on the left
		// half.
		assertFalse(windows().contains(button));
		assertTrue(windows().contains(FendaRaFloatManager.floatViewL));
		// The panel's logo closes it, clears its static field and puts the button back.
		click(FendaRaFloatManager.floatViewL, "float_logo");
		assertNull(FendaRaFloatManager.floatViewL);
		assertTrue(windows().contains(button));

		// Dragging from the origin by half the screen width moves the button onto the right half,
		// so the next tap opens the right-hand panel instead.
		int half = game.getResources().getDisplayMetrics().widthPixels / 2;
		touch(button, MotionEvent.ACTION_DOWN, 0, 0);
		touch(button, MotionEvent.ACTION_MOVE, half, 0);
		touch(button, MotionEvent.ACTION_UP, half, 0);
		tap();
		assertFalse(windows().contains(button));
		assertTrue(windows().contains(FendaRaFloatManager.floatViewR));
		click(FendaRaFloatManager.floatViewR, "float_logo");
		assertNull(FendaRaFloatManager.floatViewR);
		assertTrue(windows().contains(button));
	}

	/**
	 * Panels are Views rather than Activities, so ids are resolved by name against the panel's own
	 * context.
	 */
	private static void click(View panel, String id) {
		panel.findViewById(ResourcesUtil.getViewID(panel.getContext(), id)).performClick();
	}

	/** Clicks the panel's account button; the screen opened must carry floatinit=FloatView. */
	private <T extends Activity> T account(View panel, Class<T> screen) {
		click(panel, "float_account");
		// peek leaves the intent queued so that next can still take it and build the screen.
		Intent intent = shadowOf(game.getApplication()).peekNextStartedActivity();
		assertEquals("FloatView", intent.getStringExtra("floatinit"));
		return next(screen);
	}

	@Test
	public void panelAccountOpensTheScreenOfTheLastUser() {
		// A panel built before init: its account button must show the init-failed toast and start
		// nothing.
		FloatViewL early = new FloatViewL(game);
		click(early, "float_account");
		assertEquals(game.getString(R.string.Initializationfailed), toast());
		assertNull(shadowOf(game.getApplication()).getNextStartedActivity());

		LoginNewUserActivity first = login(LoginNewUserActivity.class);
		// Once login has started, the same early panel opens the first-login screen.
		account(early, LoginNewUserActivity.class);

		click(first, "quickstart");
		await(FendaRaPlatform::isLogined);
		tap();
		// After a quick-start guest login the account button opens the guest screen, and a screen
		// opened from the float shows a floatback button that finishes it.
		LoginGuestActivity guest = account(FendaRaFloatManager.floatViewL, LoginGuestActivity.class);
		assertEquals(View.VISIBLE, view(guest, "floatback").getVisibility());
		click(guest, "floatback");
		assertTrue(guest.isFinishing());

		// An e-mail login through the API makes that account the last user, so the panel now opens
		// the user screen.
		account("g@b.com", "secret1");
		FendaRaApi.login(game, "g@b.com", "secret1", false);
		settle();
		LoginUserActivity user = account(FendaRaFloatManager.floatViewL, LoginUserActivity.class);
		assertEquals(View.VISIBLE, view(user, "floatback").getVisibility());
		click(user, "floatback");
		// Going back from the user screen leaves the static floatinit marker as an empty string.
		assertEquals("", LoginNewUserActivity.floatinit);
	}

	@Test
	public void panelOpensWebsiteForumAndRecordsWhenLoggedIn() {
		signIn();
		tap();
		View panel = FendaRaFloatManager.floatViewL;
		// By default both the website row and the forum row show, and each opens a view intent for
		// a page on the local test server.
		assertEquals(View.VISIBLE, view(panel, "websitelay").getVisibility());
		assertEquals(View.VISIBLE, view(panel, "forumlay").getVisibility());
		click(panel, "float_website");
		assertEquals("http://127.0.0.1:38421/web/site", shadowOf(game.getApplication()).getNextStartedActivity().getDataString());
		click(panel, "float_forum");
		assertEquals("http://127.0.0.1:38421/web/forum", shadowOf(game.getApplication()).getNextStartedActivity().getDataString());
		// Records open only while logged in; after setLogin(false) the same click starts nothing.
		click(panel, "float_recorf");
		next(RecordActivity.class);
		FendaRaPlatform.setLogin(false);
		click(panel, "float_recorf");
		assertNull(shadowOf(game.getApplication()).getNextStartedActivity());

		click(panel, "float_logo");
		// The panel is closed first, so the next tap makes a new one, and that panel must pick up
		// the cleared flags.
		FendaRaFloatManager.showWebSite = false;
		FendaRaFloatManager.showForum = false;
		touch(FendaRaFloatManager.btn_floatView, MotionEvent.ACTION_DOWN, 5, 5);
		touch(FendaRaFloatManager.btn_floatView, MotionEvent.ACTION_UP, 5, 5);
		assertEquals(View.GONE, view(FendaRaFloatManager.floatViewL, "websitelay").getVisibility());
		assertEquals(View.GONE, view(FendaRaFloatManager.floatViewL, "forumlay").getVisibility());
	}

	private static View view(View panel, String id) {
		return panel.findViewById(ResourcesUtil.getViewID(panel.getContext(), id));
	}

	@Test
	public void lifecycleHidesShowsAndRemovesTheFloatAndPayRemovesIt() {
		signIn();
		FendaRaPlatform sdk = FendaRaPlatform.getInstance();
		tap();
		// onPause removes every panel window, button and open panel alike; onResume brings back
		// only the button, so an open panel is not restored.
		sdk.onPause(game);
		assertTrue(windows().isEmpty());
		sdk.onResume(game);
		assertEquals(List.of(FendaRaFloatManager.btn_floatView), windows());
		// onDestroy also leaves no float window.
		sdk.onDestroy(game);
		assertTrue(windows().isEmpty());

		sdk.onResume(game);
		tap();
		// Paying removes the float. It returns once a BindAccountActivity is destroyed and the
		// looper settles, and a second payment removes it again.
		sdk.doPay(game, new PayRequest(), pay);
		assertTrue(windows().isEmpty());
		Robolectric.buildActivity(BindAccountActivity.class).setup().destroy();
		settle();
		assertEquals(List.of(FendaRaFloatManager.btn_floatView), windows());
		sdk.doPay(game, new PayRequest(), pay);
		assertTrue(windows().isEmpty());
	}
}
