package com.ixvavia.ext.ixvavia.func;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.DataOutputStream;
import java.io.IOException;

public class ForceStop implements FREFunction {
	
	public static final String KEY = "ForceStop";
	private final String _tag = "com.ixvavia.ext.ixvavia";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		Log.i(_tag, "Invoked " + KEY);
		try {
			int pid = android.os.Process.myPid();
			if (pid != -1) {
				// kill the app's own process through a root shell where there is one
				String cmd = "kill -9 " + pid;
				Log.i(_tag, String.valueOf(pid));
				Process process;
				DataOutputStream os;
				try {
					process = Runtime.getRuntime().exec("su");
					os = new DataOutputStream(process.getOutputStream());
					os.writeBytes(cmd + "\n");
					os.flush();
					os.close();
					process.waitFor();

					Log.i(_tag, "Kill " + pid);
				} catch (IOException e) {
					Log.e(_tag, e.getMessage());
				}
				// without root (no su, or su refused) the app still ends its own process
				android.os.Process.killProcess(pid);
			} else {
				Log.i(_tag, "App Not Found");
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
