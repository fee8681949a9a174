/*
 * Runs payments end to end against the test server. A guest pays, the server records an unpaid
 * order, and the payment centre opens. The centre shows its methods in alphabetical order, a
 * top-up record tab and a web payment page whose outcome either keeps the centre open or ends it.
 * Other tests cover a guest who must bind an account before paying, paging in both record lists,
 * an order that fails while the server is stopped, and a store query through the billing helper.
 * Helpers build requests, wait until the server holds a given number of orders, and read fields
 * from the server's JSON orders and from list rows.
 */
package com.fendara.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.fendara.sdk.activity.BindAccountActivity;
import com.fendara.sdk.activity.EnterNoticeActivity;
import com.fendara.sdk.activity.LoginNewUserActivity;
import com.fendara.sdk.activity.PaymentCenterActivity;
import com.fendara.sdk.activity.PaymentWebActivity;
import com.fendara.sdk.activity.RecordActivity;
import com.fendara.sdk.bean.PayMethod;
import com.fendara.sdk.platform.FendaRaPlatform;
import com.fendara.sdk.platform.PayRequest;
import com.fendara.sdk.platform.SdkTest;
import com.fendara.sdk.util.IabHelper;
import com.fendara.sdk.util.IabResult;
import com.fendara.sdk.util.Inventory;
import com.fendara.sdk.util.ResourcesUtil;
import com.fendara.sdk.widget.FendaRaFloatManager;
import com.fendara.sdk.widget.FendaRaListView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.net.URL;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Order, payment centre, web payment, top-up records, store query. */
public class PaymentTest extends SdkTest {

	/** A guest made by quick start; returns its uid. */
	private String guest(boolean forceBind) {
		// forceBind is passed to init; when it is on, a guest meets a bind notice before paying.
		init(forceBind);
		FendaRaPlatform.getInstance().doLogin(game, auth);
		click(next(LoginNewUserActivity.class), "quickstart");
		await(() -> lastLogin != null);
		// Login events are cleared, so each test's event checks cover the payment alone.
		events.clear();
		return lastLogin.getUserId();
	}

	private static PayRequest request(String cpOrderId, String goods, float amount) {
		PayRequest r = new PayRequest();
		r.setServerId("s1");
		r.setCpOrderId(cpOrderId);
		r.setGameGoodsId(goods);
		r.setGoodsName(goods);
		r.setGoodsNum(1);
		r.setGoodsPrice(amount);
		// Price and amount are equal because the quantity is one.
		r.setGoodsAmount(amount);
		return r;
	}

	/** Pays as the game does; the server then holds count orders and the centre opens. */
	private PaymentCenterActivity pay(PayRequest request, int count) {
		FendaRaPlatform.getInstance().doPay(game, request, pay);
		return centre(count);
	}

	private PaymentCenterActivity centre(int count) {
		// The wait is on the server's total order count, so callers pass the running total
		// expected after this payment.
		await(() -> server.orders.size() == count);
		settle();
		return next(PaymentCenterActivity.class);
	}

	private void assertOrder(int index, String uid, String cpOrderId, String goods, String amount) {
		JsonObject o = server.orders.get(index);
		// Every order starts unpaid; amounts are compared in the server's string form, so 9.5f is
		// expected as "9.5".
		for (String[] kv : new String[][] { { "uid", uid }, { "cpOrderId", cpOrderId }, { "goodsName", goods },
				{ "goodsAmount", amount }, { "status", "unpaid" } })
			assertEquals(kv[0], kv[1], o.get(kv[0]).getAsString());
	}

	private static String row(FendaRaListView list, int i, String key) {
		// List rows are maps keyed by field name; toString turns any value into the text the
		// assertions compare.
		return ((Map<?, ?>) list.getItemAtPosition(i)).get(key).toString();
	}

	@Test
	public void payRecordsOrdersShowsSortedMethodsAndEndsByCloseOrWebFinish() throws Exception {
		String uid = guest(false);
		PaymentCenterActivity centre = pay(request("cp-1", "Gems", 4.99f), 1);
		assertOrder(0, uid, "cp-1", "Gems", "4.99");
		GridView grid = (GridView) view(centre, "paygridview");
		for (int i = 0; i < 3; i++)
			assertEquals(Arrays.asList("Card", "PayPal", "Wallet").get(i), ((PayMethod) grid.getItemAtPosition(i)).getMethodName());
		click(centre, "close");
		assertEquals(Arrays.asList("payCancel"), events);
		assertTrue(centre.isFinishing());

		centre = pay(request("cp-2", "Gold", 9.5f), 2);
		assertOrder(1, uid, "cp-2", "Gold", "9.5");
		grid = (GridView) view(centre, "paygridview");
		click(centre, "rgtopuprecord");
		FendaRaListView records = (FendaRaListView) view(centre, "recordlistview");
		// getCount includes one row beyond the two orders, as in loadMore below, and the newest
		// order comes first.
		await(() -> records.getCount() == 3);
		assertEquals("Gold", row(records, 0, "goodsName"));
		assertEquals("Gems", row(records, 1, "goodsName"));
		assertEquals("unpaid unpaid", row(records, 0, "status") + " " + row(records, 1, "status"));
		// The time shows a three-letter month, a two-digit day, the year and a 24-hour time.
		assertTrue(row(records, 0, "time"), row(records, 0, "time").matches("[A-Z][a-z]{2} \\d{2},20\\d{2} \\d{2}:\\d{2}"));

		// back from the web page keeps the centre; reaching the finish page ends the payment
		ShadowActivity shadow = shadowOf(centre);
		// The first pass closes the web page, which keeps the centre open; the second follows the
		// finish link taken from the page's HTML, which ends the payment.
		for (boolean finished : new boolean[] { false, true }) {
			grid.getAdapter().getView(0, null, grid).performClick();
			// The centre starts the web page for a result, so that result is passed back by hand
			// with receiveResult below.
			Intent intent = shadow.getNextStartedActivityForResult().intent;
			assertTrue(intent.getStringExtra("loadUrl").endsWith("method=Card"));
			PaymentWebActivity web = Robolectric.buildActivity(PaymentWebActivity.class, intent).setup().get();
			assertEquals("Total: 9.5", ((TextView) view(web, "paywebamount")).getText().toString());
			if (finished) {
				// The page is fetched from its load URL, and its first href goes to the WebView
				// client as if the user had tapped it.
				Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(new String(
						new URL(intent.getStringExtra("loadUrl")).openStream().readAllBytes()));
				assertTrue(link.find());
				WebView page = (WebView) view(web, "paywebview");
				shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group(1));
			} else {
				click(web, "paywebclose");
			}
			assertTrue(web.isFinishing());
			shadow.receiveResult(intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
			assertEquals(finished, centre.isFinishing());
		}
		// close sent payCancel earlier and the finish link sends payFinish; closing the web page
		// adds no event.
		assertEquals(Arrays.asList("payCancel", "payFinish"), events);
	}

	@Test
	public void guestUnderForcedBindingPaysOnlyAfterBinding() {
		String uid = guest(true);
		PayRequest request = request("cp-9", "Gems", 2.5f);
		FendaRaPlatform.getInstance().doPay(game, request, pay);
		EnterNoticeActivity notice = next(EnterNoticeActivity.class);
		// Declining the notice finishes it without paying, and the same request can be tried
		// again.
		click(notice, "buttontno");
		assertTrue(notice.isFinishing());
		FendaRaPlatform.getInstance().doPay(game, request, pay);
		click(next(EnterNoticeActivity.class), "buttonyes");
		BindAccountActivity bind = next(BindAccountActivity.class);
		type(bind, "email", "payer@fendara.test");
		type(bind, "uppassword", "secret1");
		type(bind, "confirmpassword", "secret1");
		click(bind, "checkBoxagree");
		settle();
		// Nothing is ordered before the bind button is clicked.
		assertTrue(server.orders.isEmpty());
		click(bind, "bindbutton");
		// Binding resumes the pending payment: one order for the same uid, the bound address
		// stored on the server, and no event for the game because the centre stays open.
		centre(1);
		assertOrder(0, uid, "cp-9", "Gems", "2.5");
		assertEquals("payer@fendara.test", server.accountsByUid.get(uid).email);
		assertTrue(events.isEmpty());
	}

	/** The first page is full; a pull up loads the last page, which shows "no more data". */
	private void loadMore(Activity screen, String id, int total) {
		FendaRaListView list = (FendaRaListView) view(screen, id);
		await(() -> list.getCount() == 11);
		assertEquals(View.VISIBLE, list.findViewById(ResourcesUtil.getViewID(screen, "more")).getVisibility());
		list.setSelection(10); // the footer row in sight
		settle();
		// An 80-pixel pull up with the footer in sight, then an idle scroll state, starts loading
		// the next page.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 320, 0));
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// When every page has loaded the count is the number of orders plus the one extra row.
		await(() -> list.getCount() == total + 1);
		TextView noData = (TextView) list.findViewById(ResourcesUtil.getViewID(screen, "noData"));
		assertEquals(View.VISIBLE, noData.getVisibility());
		assertEquals("No more records", noData.getText().toString());
	}

	@Test
	public void loadMoreFetchesTheNextPageInRecordsAndFloatMenuRecords() {
		String uid = guest(false);
		// The left panel is created directly, without a float tap, so its records button can be
		// clicked.
		FendaRaFloatManager.createWindowL(game);
		View records = FendaRaFloatManager.floatViewL.findViewById(ResourcesUtil.getViewID(game, "float_recorf"));
		records.performClick();
		RecordActivity empty = next(RecordActivity.class);
		settle();
		// With no orders yet, the first opening shows the no-data view.
		assertEquals(View.VISIBLE, view(empty, "noData").getVisibility());
		// Eleven orders: the first page shows ten of them plus the extra row, so the eleventh
		// needs a pull up.
		for (int i = 0; i < 11; i++) {
			JsonObject o = new JsonObject();
			o.addProperty("uid", uid);
			o.addProperty("orderId", "FD" + i);
			o.addProperty("goodsName", "g" + i);
			// The time is epoch seconds as a string, which the records list formats.
			o.addProperty("time", "1797544582");
			server.orders.add(o);
		}
		Locale before = Locale.getDefault();
		// With the default locale set to Chinese the time column must use the year-month-day form;
		// the finally block restores the locale so other tests keep theirs.
		Locale.setDefault(Locale.CHINESE);
		try {
			records.performClick();
			RecordActivity list = next(RecordActivity.class);
			loadMore(list, "recordactivitylist", 11);
			String time = row((FendaRaListView) view(list, "recordactivitylist"), 0, "time");
			assertTrue(time, time.matches("2026-12-\\d{2} \\d{2}:\\d{2}"));
		} finally {
			Locale.setDefault(before);
		}

		// Paying adds the twelfth order, so the centre's record tab must page through twelve.
		PaymentCenterActivity centre = pay(request("cp-1", "Gems", 1f), 12);
		click(centre, "rgtopuprecord");
		loadMore(centre, "recordlistview", 12);
	}

	@Test
	public void aRefusedOrderTellsTheGameAndBringsTheFloatButtonBack() {
		guest(false);
		// With the server stopped the order fails: the game gets payFail with the network error
		// text, the same text is toasted, and the float button shows again.
		server.stop();
		FendaRaPlatform.getInstance().doPay(game, request("cp-1", "Gems", 1f), pay);
		settle();
		String error = game.getString(R.string.error_network);
		assertEquals(error, toast());
		assertEquals(Arrays.asList("payFail:" + error), events);
		assertTrue(FendaRaFloatManager.btn_floatView.isShown());
	}

	@Test
	public void storeQueryListsTheStandInProductsAsSkuDetailsUnpaid() {
		// Two products are registered, one in-app and one subscription; the third id in the query
		// is not registered.
		InAppBillingService.addProduct("gems_100", "inapp", "$0.99", "100 Gems", "A pile of gems");
		InAppBillingService.addProduct("vip_month", "subs", "$4.99", "VIP", "Monthly VIP");
		Object[] answer = new Object[2];
		new IabHelper(game).queryInventoryAsync(true, Arrays.asList("gems_100", "vip_month", "none"),
				(result, inventory) -> { answer[0] = result; answer[1] = inventory; });
		// The listener is called later, so the test waits until the inventory has arrived.
		await(() -> answer[1] != null);
		assertTrue(((IabResult) answer[0]).isSuccess());
		Inventory inventory = (Inventory) answer[1];
		assertEquals("$0.99", inventory.getSkuDetails("gems_100").getPrice());
		assertEquals("100 Gems", inventory.getSkuDetails("gems_100").getTitle());
		assertEquals("subs", inventory.getSkuDetails("vip_month").getType());
		// An unknown id gets no details, and a query alone records no purchase.
		assertFalse(inventory.hasDetails("none"));
		assertFalse(inventory.hasPurchase("gems_100"));
	}
}
