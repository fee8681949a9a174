package com.fendara.sdk.log;

import com.fendara.sdk.bean.LogBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Action log of the login screens: each LogBean line is kept in a file of the app and uploaded.
 */
public class Log {
	public static final String LOG_FILE = "fendara_action.log";

	public static void upload(LogBean bean, String filesDir) {
		String line = bean.toString();
		OutputStream out = null;
		try {
			out = new FileOutputStream(new File(filesDir, LOG_FILE), true);
			out.write((line + "\n").getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		LogHelper.logUpload(line, bean.getUid());
	}
}
