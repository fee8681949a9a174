/*
 * Stand-in for the SDK's own account, payment and log server (a sign-in and billing service that
 * can't be had here). Plain JDK HttpServer + gson, in memory, bound to 127.0.0.1 only.
 * It answers from what it is sent: accounts really register, log in, bind and change password;
 * orders are decrypted, recorded and listed; action/crash logs and level lines are kept.
 * A password-reset code is kept in codes, as if mailed, and checked there; no answer holds it.
 * It never takes money: every payment stays UNPAID.
 * Run: java -cp <classes>:<gson jar> com.fendara.standin.FendaRaServer [port=38421] [seed]
 * Tests: FendaRaServer.shared() (port 38421, default seed), then read/set its public state.
 */
package com.fendara.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Each request reaches handle, which merges query and form parameters (a later duplicate key wins,
 * so the form beats the query) and then, holding the instance lock, picks the action from the last
 * path segment: web, finish, site and forum get an HTML page, and every other action gets a JSON
 * object whose state starts at "0" until fail overwrites it. Any exception, such as an order whose
 * data won't decrypt or a page that isn't a number, turns the whole reply into state "100", always
 * with HTTP status 200. A session is the account's uid plus its current token: login draws a fresh
 * 32-hex-digit token, and auth checks both, so logging in again makes the earlier token fail with
 * "104". Third-party ids are indexed in byThird under "channel:thirdId" (for example
 * "FACEBOOK:42"), and link keeps that index in step with each account's thirds map. After reset,
 * uids count up from 100001, and order ids are "FD", the epoch seconds, then a four-digit counter
 * starting at "0001".
 */
public class FendaRaServer implements HttpHandler {
	public static final int DEFAULT_PORT = 38421;
	public static final String DEFAULT_SEED = "fendara16charseed";
	private static final int PAGE_SIZE = 10;
	private static FendaRaServer shared;

	/** One account: e-mail and/or guest and/or third-party ids (channel -> thirdId). */
	public static class Account {
		public String uid, email, password, token;
		public boolean guest;
		public final Map<String, String> thirds = new LinkedHashMap<String, String>();
	}

	public final int port;
	private final String seed;
	private final SecureRandom random = new SecureRandom();
	private HttpServer server;

	// State (read by tests; guarded by this)
	public final Map<String, Account> accountsByEmail = Collections.synchronizedMap(new LinkedHashMap<String, Account>());
	public final Map<String, Account> accountsByUid = Collections.synchronizedMap(new LinkedHashMap<String, Account>());
	public final List<JsonObject> orders = Collections.synchronizedList(new ArrayList<JsonObject>());
	public final List<String> actionLogs = Collections.synchronizedList(new ArrayList<String>());
	public final List<String> crashLogs = Collections.synchronizedList(new ArrayList<String>());
	public final List<String> levels = Collections.synchronizedList(new ArrayList<String>());
	public final Map<String, String> codes = Collections.synchronizedMap(new HashMap<String, String>()); // email -> mailed code
	private final Map<String, Account> byThird = new HashMap<String, Account>(); // "channel:thirdId"
	private int nextUid, nextOrder;

	// Config given by whoever runs it (answered at init)
	public final Map<String, String> channels = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	public volatile boolean sendLog, appsflyerEvent, facebookEvent;

	public FendaRaServer(int port, String seed) {
		this.port = port;
		this.seed = seed;
		reset();
	}

	/** Starts one instance on the default port the first time and returns it. */
	public static synchronized FendaRaServer shared() {
		if (shared == null) {
			shared = new FendaRaServer(DEFAULT_PORT, DEFAULT_SEED);
			shared.start();
		}
		return shared;
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		String seed = args.length > 1 ? args[1] : DEFAULT_SEED;
		new FendaRaServer(port, seed).start();
		System.out.println("FendaRaServer listening on http://127.0.0.1:" + port + "/");
	}

	public synchronized FendaRaServer start() {
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", this);
		server.start();
		return this;
	}

	public void stop() {
		synchronized (FendaRaServer.class) {
			if (shared == this) {
				shared = null;
			}
		}
		if (server != null) {
			server.stop(0);
		}
		server = null;
	}

	/** Clears accounts, codes, orders and logs and restores the default config. */
	public synchronized void reset() {
		accountsByEmail.clear();
		accountsByUid.clear();
		byThird.clear();
		codes.clear();
		orders.clear();
		actionLogs.clear();
		crashLogs.clear();
		levels.clear();
		nextUid = 100001;
		nextOrder = 1;
		channels.clear();
		channels.put("FACEBOOK", "100000");
		channels.put("GOOGLE", "100001");
		channels.put("TWITTER", "100002");
		sendLog = appsflyerEvent = facebookEvent = true;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String action = path.substring(path.lastIndexOf('/') + 1);
		String type = "application/json; charset=utf-8";
		String body;
		try {
			Map<String, String> p = params(ex);
			synchronized (this) {
				if (action.equals("web") || action.equals("finish") || action.equals("site") || action.equals("forum")) {
					type = "text/html; charset=utf-8";
					body = page(action, p);
				} else {
					JsonObject out = new JsonObject();
					out.addProperty("state", "0");
					answer(action, p, out);
					body = out.toString();
				}
			}
		} catch (Exception e) {
			body = "{\"state\":\"100\"}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	/** Query parameters plus the form-urlencoded body. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return p;
	}

	private void answer(String action, Map<String, String> p, JsonObject out) throws Exception {
		String email = p.get("email"), password = p.get("password");
		Account a;
		switch (action) {
		case "init":
			JsonObject ch = new JsonObject();
			for (Map.Entry<String, String> e : channels.entrySet()) {
				ch.addProperty(e.getKey(), e.getValue());
			}
			out.add("channels", ch);
			out.addProperty("sendLog", sendLog);
			out.addProperty("appsflyerEvent", appsflyerEvent);
			out.addProperty("facebookEvent", facebookEvent);
			break;
		case "register":
			if (freeEmail(email, password, out)) {
				login(setEmail(newAccount(false), email, password), out);
			}
			break;
		case "login":
			a = empty(email) ? null : accountsByEmail.get(email);
			if (a == null) {
				fail(out, "102");
			} else if (!a.password.equals(password)) {
				fail(out, "103");
			} else {
				login(a, out);
			}
			break;
		case "guest":
			login(newAccount(true), out);
			break;
		case "guestLogin":
			if ((a = auth(p, out)) != null) {
				login(a, out);
			}
			break;
		case "bindAccount":
			if ((a = auth(p, out)) == null || !freeEmail(email, password, out)) {
				break;
			}
			if (a.email != null) {
				accountsByEmail.remove(a.email);
			}
			reply(setEmail(a, email, password), out);
			break;
		case "thirdLogin":
			if (empty(p.get("thirdId")) || empty(p.get("channel"))) {
				fail(out, "100");
				break;
			}
			a = byThird.get(p.get("channel") + ":" + p.get("thirdId"));
			if (a == null) {
				link(a = newAccount(false), p);
			}
			login(a, out);
			out.addProperty("third", p.get("channel"));
			break;
		case "bindThird":
			if ((a = auth(p, out)) == null) {
				break;
			}
			if (empty(p.get("thirdId")) || empty(p.get("channel"))) {
				fail(out, "100");
				break;
			}
			Account other = byThird.get(p.get("channel") + ":" + p.get("thirdId"));
			if (other != null && other != a) {
				fail(out, "106");
				break;
			}
			link(a, p);
			reply(a, out);
			out.addProperty("third", p.get("channel"));
			break;
		case "sendCode":
			if (empty(email) || !accountsByEmail.containsKey(email)) {
				fail(out, "102");
				break;
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(email, code);
			break;
		case "checkCode":
			if (empty(p.get("code")) || !p.get("code").equals(codes.get(email))) {
				fail(out, "105");
			}
			break;
		case "resetPassword":
			a = empty(email) ? null : accountsByEmail.get(email);
			if (a == null) {
				fail(out, "102");
			} else if (empty(p.get("code")) || !p.get("code").equals(codes.get(email))) {
				fail(out, "105");
			} else if (empty(password)) {
				fail(out, "100");
			} else {
				a.password = password;
				codes.remove(email);
			}
			break;
		case "setPassword":
			if ((a = auth(p, out)) == null) {
				break;
			}
			if (a.password == null || !a.password.equals(p.get("oldPassword"))) {
				fail(out, "103");
			} else if (empty(p.get("newPassword"))) {
				fail(out, "100");
			} else {
				a.password = p.get("newPassword");
			}
			break;
		case "order":
			order(JsonParser.parseString(decrypt(p.get("data"))).getAsJsonObject(), out);
			break;
		case "orders":
			if (auth(p, out) != null) {
				listOrders(p.get("uid"), p.get("page"), out);
			}
			break;
		case "action":
			actionLogs.add(decrypt(p.get("data")));
			break;
		case "crash":
			if (p.get("msg") == null) {
				fail(out, "100");
			} else {
				crashLogs.add(p.get("msg"));
			}
			break;
		case "level":
			if (p.get("data") == null) {
				fail(out, "100");
			} else {
				levels.add(p.get("data"));
			}
			break;
		default:
			fail(out, "100");
		}
	}

	/** True for an e-mail no account has, with a password; else the error state goes to out. */
	private boolean freeEmail(String email, String password, JsonObject out) {
		if (empty(email) || empty(password)) {
			fail(out, "100");
			return false;
		}
		if (accountsByEmail.containsKey(email)) {
			fail(out, "101");
			return false;
		}
		return true;
	}

	private Account newAccount(boolean guest) {
		Account a = new Account();
		a.uid = String.valueOf(nextUid++);
		a.guest = guest;
		accountsByUid.put(a.uid, a);
		return a;
	}

	/** The account becomes (or stays) an e-mail account; a bound guest is no guest any more. */
	private Account setEmail(Account a, String email, String password) {
		a.email = email;
		a.password = password;
		a.guest = false;
		accountsByEmail.put(email, a);
		return a;
	}

	/** A fresh token at each login. */
	private void login(Account a, JsonObject out) {
		a.token = String.format("%016x%016x", random.nextLong(), random.nextLong());
		reply(a, out);
	}

	/** uid, token and (when it has one) email; binding keeps the current token. */
	private static void reply(Account a, JsonObject out) {
		out.addProperty("uid", a.uid);
		out.addProperty("token", a.token);
		if (a.email != null) {
			out.addProperty("email", a.email);
		}
	}

	/** The account of uid, if token is its current one; else the error state goes to out. */
	private Account auth(Map<String, String> p, JsonObject out) {
		Account a = p.get("uid") == null ? null : accountsByUid.get(p.get("uid"));
		if (a == null) {
			fail(out, "102");
		} else if (a.token == null || !a.token.equals(p.get("token"))) {
			fail(out, "104");
			a = null;
		}
		return a;
	}

	/** Links (channel, thirdId) to the account, replacing its earlier id on that channel. */
	private void link(Account a, Map<String, String> p) {
		String channel = p.get("channel");
		String old = a.thirds.put(channel, p.get("thirdId"));
		if (old != null) {
			byThird.remove(channel + ":" + old);
		}
		byThird.put(channel + ":" + p.get("thirdId"), a);
	}

	private void order(JsonObject o, JsonObject out) {
		String orderId = "FD" + System.currentTimeMillis() / 1000 + String.format("%04d", nextOrder++);
		o.addProperty("orderId", orderId);
		o.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
		o.addProperty("status", "unpaid");
		orders.add(o);
		out.addProperty("orderId", orderId);
		JsonArray methods = new JsonArray();
		// sent as listed here (Wallet, Card, PayPal), not sorted; each carries its own sortOrder
		for (String[] m : new String[][] { { "Wallet", "3" }, { "Card", "1" }, { "PayPal", "2" } }) {
			JsonObject pm = new JsonObject();
			pm.addProperty("methodName", m[0]);
			pm.addProperty("url", base() + "/pay/web?orderId=" + orderId + "&method=" + m[0]);
			pm.addProperty("imageUrl", "");
			pm.addProperty("sortOrder", Integer.parseInt(m[1]));
			pm.addProperty("sAmount", str(o, "goodsAmount"));
			methods.add(pm);
		}
		out.add("payMethods", methods);
	}

	/** The uid's orders, newest first, PAGE_SIZE a page (page from 1). */
	private void listOrders(String uid, String pageText, JsonObject out) {
		int page = empty(pageText) ? 1 : Math.max(1, Integer.parseInt(pageText));
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (int i = orders.size() - 1; i >= 0; i--) {
			JsonObject o = orders.get(i);
			if (uid.equals(str(o, "uid"))) {
				mine.add(o);
			}
		}
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
			JsonObject o = mine.get(i), r = new JsonObject();
			for (String k : new String[] { "orderId", "cpOrderId", "goodsName", "goodsAmount", "time", "status" }) {
				if (o.has(k)) {
					r.add(k, o.get(k));
				}
			}
			list.add(r);
		}
		out.add("orders", list);
		out.addProperty("more", mine.size() > page * PAGE_SIZE);
	}

	private String page(String action, Map<String, String> p) {
		if (action.equals("site")) {
			return html("Fendara", "The game's website (stand-in).");
		}
		if (action.equals("forum")) {
			return html("Fendara forum", "The game's forum (stand-in).");
		}
		String id = p.get("orderId");
		JsonObject o = null;
		for (JsonObject x : orders) {
			if (str(x, "orderId").equals(id)) {
				o = x;
			}
		}
		if (o == null) {
			return html("Payment", "No such order: " + esc(id));
		}
		if (action.equals("finish")) {
			return html("Payment", "Order " + esc(id) + " is unpaid. This stand-in never takes money.");
		}
		return html("Payment", "Order " + esc(id) + ": " + esc(str(o, "goodsName")) + ", amount " + esc(str(o, "goodsAmount"))
				+ " by " + esc(p.get("method")) + ".<br><a href=\"" + base() + "/pay/finish?orderId="
				+ URLEncoder.encode(id, StandardCharsets.UTF_8) + "\">Pay</a>");
	}

	private static String html(String title, String text) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1><p>" + text + "</p></body></html>";
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** SimpleCrypto's scheme: key SHA-256(seed), AES/CBC/PKCS5, zero IV, Base64. */
	private String decrypt(String data) throws Exception {
		byte[] key = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
		// a '+' sent unencoded arrives as a space
		byte[] enc = Base64.getMimeDecoder().decode(data.replace(' ', '+'));
		return new String(c.doFinal(enc), StandardCharsets.UTF_8);
	}

	private String base() {
		return "http://127.0.0.1:" + port;
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static void fail(JsonObject out, String state) {
		out.addProperty("state", state);
	}
}
