package com.fendara.sdk.util;

import com.fendara.sdk.platform.FendaRaApi;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Synchronous calls to the account, payment and log server. They block, so callers run them on
 * thread and bring the answer back to the UI thread.
 */
public class FendaRaDataService {

	/** One background thread, so requests leave in the order they were made. */
	public static final ExecutorService thread = Executors.newSingleThreadExecutor();

	/**
	 * Posts the params form-encoded and returns the JSON answer. Any failure gives a state of
	 * AppConstant.NETWORK_ERROR instead of an exception.
	 */
	public static JSONObject post(String url, Map<String, String> params) {
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				text.write(buffer, 0, length);
			}
			in.close();
			return new JSONObject(text.toString("UTF-8"));
		} catch (Exception e) {
			return new JSONObject(Collections.singletonMap("state", AppConstant.NETWORK_ERROR));
		}
	}

	/** Builds request params from name, value pairs. */
	public static Map<String, String> params(String... nameValues) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			params.put(nameValues[i], nameValues[i + 1]);
		}
		return params;
	}

	public static String setPassword(String uid, String newPassword, String token, String oldPassword) {
		return post(FendaRaApi.accUrl() + "setPassword", params("uid", uid, "token", token,
				"oldPassword", oldPassword, "newPassword", newPassword)).optString("state");
	}

	public static JSONObject sendVerifyCode(String email) {
		return post(FendaRaApi.accUrl() + "sendCode", params("email", email));
	}

	public static String checkVerifyCode(String email, String code) {
		return post(FendaRaApi.accUrl() + "checkCode", params("email", email, "code", code)).optString("state");
	}

	public static String resetPassword(String email, String code, String newPassword) {
		return post(FendaRaApi.accUrl() + "resetPassword", params("email", email, "code", code,
				"password", newPassword)).optString("state");
	}

	public static JSONObject getOrders(String uid, String token, int page) {
		return post(FendaRaApi.payUrl() + "orders", params("uid", uid, "token", token,
				"page", String.valueOf(page)));
	}
}
