/*
 * Posts either a log line (data, uid) or a crash report (msg, pid) as a form to logUrl() plus the
 * given path. A null uid or pid is sent as an empty string. The single instance is made on first
 * use and holds no state.
 */
package com.fendara.sdk.log;

import com.fendara.sdk.platform.FendaRaApi;
import com.fendara.sdk.util.FendaRaDataService;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends logs to the log server. Each upload runs on FendaRaDataService.thread; the answer is not
 * used.
 */
public class UploadLog {
	private static UploadLog instance;

	/**
	 * Synchronized so that two first callers cannot make two instances.
	 */
	public static synchronized UploadLog getInstance() {
		if (instance == null) {
			instance = new UploadLog();
		}
		return instance;
	}

	/** encrypted: the SimpleCrypto-encrypted log line. */
	public void uploadLog(String encrypted, String path, String uid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("data", encrypted);
		params.put("uid", uid == null ? "" : uid);
		send(path, params);
	}

	public void uploadCrashLog(String msg, String path, String pid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("msg", msg);
		params.put("pid", pid == null ? "" : pid);
		send(path, params);
	}

	private void send(String path, final Map<String, String> params) {
		// The URL is built on the caller's thread, so the debug setting at call time picks the
		// server.
		final String url = FendaRaApi.logUrl() + path;
		FendaRaDataService.thread.execute(new Runnable() {
			@Override
			public void run() {
				FendaRaDataService.post(url, params);
			}
		});
	}
}
