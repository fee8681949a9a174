/*
 * Downloads a file over HTTP to external storage on a worker thread and reports back to
 * ActionScript through a Handler. update starts the thread, which posts progress percentages, a
 * completion message or an error text. handleMessage turns each of these into a status event on
 * the current context and opens the system package installer on the saved file once the download
 * ends. One shared instance holds the context, the save path and the last reported percent, and
 * each new update overwrites them.
 */
package com.ixvavia.ext.ixvavia.func;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.adobe.fre.FREContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class IxvaViaController {
	private static final String _tag = "com.ixvavia.ext.ixvavia";

	private static IxvaViaController _INSTANCE = null;

	/**
	 * These are the message codes for handleMessage: for progress, arg1 carries the percent, and
	 * for errors, obj carries the exception message.
	 */
	private static final int UPDATE_DOWNLOADING = 0X001;
	private static final int UPDATE_DOWNLOAD_ERROR = 0X002;
	private static final int UPDATE_DOWNLOAD_COMPLETED = 0X003;

	private String _savePath;
	/**
	 * This is the highest percent sent so far; it is reset to 0 for each download, so only an
	 * increase triggers a progress message.
	 */
	private int progress;
	private FREContext _context;

	@SuppressLint("HandlerLeak")
	Handler updateHandler = new Handler() {  
		@Override
		public void handleMessage(Message msg) {  
			switch (msg.what) {  
			case UPDATE_DOWNLOADING:
				_context.dispatchStatusEventAsync("ixvavia_updateprogress", String.valueOf(msg.arg1));
				break;
			case UPDATE_DOWNLOAD_COMPLETED:
				_context.dispatchStatusEventAsync("ixvavia_updatecomplete", "");
				// open the downloaded package with the system installer
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// _savePath is the path the download thread set before posting completion.
				intent.setDataAndType(Uri.fromFile(new File(_savePath)),
						"application/vnd.android.package-archive");
				_context.getActivity().startActivity(intent);
				break;
			case UPDATE_DOWNLOAD_ERROR:
				_context.dispatchStatusEventAsync("ixvavia_updateerror", msg.obj.toString());
				break;
			}
		}
	};
	
	/**
	 * Lazy singleton: the first call constructs it, and every call then points it at the given
	 * context so handler events go to the latest caller.
	 */
	public static IxvaViaController getInstance(FREContext context) {
		if (_INSTANCE == null) {
			_INSTANCE = new IxvaViaController(context);
		}
		_INSTANCE._context = context;
		Log.i(_tag, "instance()");
		return _INSTANCE;
	}
	
	protected IxvaViaController(FREContext context) {
		_context = context; 
	}
	
	public void update(final String downloadUrl, final String saveName) {
		new Thread() {
			@Override
			public void run() {
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					URL url = new URL(downloadUrl);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					
					// The byte count from the response header is the denominator of the percentage
					// computed below.
					int length = conn.getContentLength();
					is = conn.getInputStream();

					_savePath = Environment.getExternalStorageDirectory() + "/" +saveName ;
					File apkFile = new File(Environment.getExternalStorageDirectory() + "/",  saveName);
					// An existing file with the same name is deleted first, so the download is
					// written to a fresh file.
					if (apkFile.exists()) 
						apkFile.delete();
					
					fos = new FileOutputStream(apkFile);
					int count = 0;
					// The file is read in 512-byte chunks; for example, with length 2048 the first
					// chunk gives count 512.
					byte[] buf = new byte[512];
					progress = 0;
					do {
						
						int numread = is.read(buf);
						count += numread;
						
						// Float division avoids integer truncation: 512 / 2048 gives 0.25, times
						// 100 gives 25, which exceeds progress 0 and is posted as 25.
						int percent = (int) (((float) count / length) * 100);
						if (percent > progress) {
							progress = percent;
							updateHandler.sendMessage(updateHandler.obtainMessage(UPDATE_DOWNLOADING, progress, 0));
						}
						// A read of 0 or less marks the end: completion is posted and the loop
						// exits before writing, so no bytes from that read reach the file.
						if (numread <= 0) {
							updateHandler.sendEmptyMessage(UPDATE_DOWNLOAD_COMPLETED);
							Log.i(_tag, "download completed");
							break;
						}
						fos.write(buf, 0, numread);
					} while (true);
					
					fos.close();
					is.close();
				} catch (MalformedURLException e) {
					e.printStackTrace();
					// Both kinds of failure post the exception message, which handleMessage
					// forwards as the ixvavia_updateerror event.
					updateHandler.sendMessage(updateHandler.obtainMessage(UPDATE_DOWNLOAD_ERROR, e.getMessage()));
				} catch (IOException e) {
					e.printStackTrace();
					updateHandler.sendMessage(updateHandler.obtainMessage(UPDATE_DOWNLOAD_ERROR, e.getMessage()));
				} finally {
					// a read or write error still closes both streams
					try {
						if (fos != null)
							fos.close();
						if (is != null)
							is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
}
