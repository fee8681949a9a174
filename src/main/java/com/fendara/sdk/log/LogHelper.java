/*
 * Sends two kinds of log through the UploadLog singleton: action events encrypted with
 * SimpleCrypto to Constants.URL_ACTIONLOG, and crash messages passed unencrypted to
 * Constants.URL_CRASHLOG; null or empty input is dropped before any upload.
 */
package com.fendara.sdk.log;

import com.fendara.sdk.util.Constants;
import com.fendara.sdk.util.SimpleCrypto;

import java.text.SimpleDateFormat;

public class LogHelper {
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"MM-dd kk:mm:ss.SSS");
	public static final String LOGEVENT_INSTALL = "install";
	public static final String LOGEVENT_REGISTER = "register";
	public static final String LOGEVENT_LOGINSUCCESS = "loginSuccess";
	public static final String LOGEVENT_OFFLINE = "offLine";
	
	public static final String LOGTYPE_ACTION = "action";
	public static final String LOGTYPE_CRASH = "crash";
	
	public static void logUpload(String event, String uid) {
		 if (event == null || event.equals("")) {
	            return;
	        }
			// Any exception from encryption or upload is swallowed, so a failed event is lost
			// without notice.
			try {
				String encryptString = SimpleCrypto.getInstance().encrypt(event);
				 UploadLog.getInstance().uploadLog(encryptString, Constants.URL_ACTIONLOG,uid);
			} catch (Exception e) {
			}
	}
	public static void crashlog(String msg, String pid){
		 if (msg == null || msg.equals("")) {
	            return;
	        }
		UploadLog.getInstance().uploadCrashLog(msg, Constants.URL_CRASHLOG,pid);
	}
}
