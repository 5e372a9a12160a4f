/*
 * Starts file downloads through the system DownloadManager and reacts to their final state.
 * startDownload stores the download id under "downloadId" in the default preferences and registers
 * a completion receiver. checkStatus looks the id up and then shows a toast, opens a finished APK
 * for installation, or removes a failed download. The singleton keeps only the latest file name
 * and file.
 */
package com.miridor.net;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DownloadHelper {
	private DownloadManager downloadManager;
	private BroadcastReceiver receiver = new DownloadCompleteReceiver(this);
	private SharedPreferences prefs;
	private static DownloadHelper instance;

	private Context context;
	private File file;
	private String fileName;

	/**
	 * The download service and preferences come from the first context passed in. Every call swaps
	 * in the given context for toasts, the installer launch and receiver registration.
	 */
	public static DownloadHelper getInstance(Context ctx) {
		if (instance == null) {
			instance = new DownloadHelper();
			instance.downloadManager = (DownloadManager) ctx
					.getSystemService(Context.DOWNLOAD_SERVICE);
			instance.prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		}
		instance.context = ctx;
		return instance;
	}

	final void checkStatus() {

		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(prefs.getLong("downloadId", 0));
		Cursor c = downloadManager.query(query);
		if (c.moveToFirst()) {
			int status = c
					.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			// Paused and pending have no break, so all three in-progress states fall through to
			// the same toast.
			switch (status) {
			case DownloadManager.STATUS_PAUSED:
				Log.v("down", "STATUS_PAUSED");
			case DownloadManager.STATUS_PENDING:
				Log.v("down", "STATUS_PENDING");
			case DownloadManager.STATUS_RUNNING:
				Log.v("down", "STATUS_RUNNING");
				Toast.makeText(context, "正在下载中", Toast.LENGTH_SHORT).show();
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				// 完成
				Log.v("down", "下载完成");
				Toast toast = Toast.makeText(context, "下载完成,请到SD卡的/AdaWebapp/downloads目录下查看", Toast.LENGTH_SHORT);
				toast.show();
				// Matches "apk" anywhere in the name built by startDownload, which ends with the
				// URL's extension.
				if (fileName.contains("apk")) {
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.fromFile(file);
					intent.setDataAndType(uri,
							"application/vnd.android.package-archive");
					context.startActivity(intent);
				}
				break;

			case DownloadManager.STATUS_FAILED:
				Log.v("down", "STATUS_FAILED");
				downloadManager.remove(prefs.getLong("downloadId", 0));
				// clear() empties every key in the default shared preferences, not only the
				// download id.
				prefs.edit().clear().commit();
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
		c.close();
	}

	public void startDownload(String url) {
		String name = "";
		// Example: ".../app.apk?file_name=My%20App&v=2" yields "My%20App", the text between
		// "file_name=" and "&", which decodes to "My App". With no later "&" the name runs to the
		// end. It is used only for the title and toast.
		if (url.contains("file_name")) {
			int start = url.indexOf("file_name=");
			int end = url.indexOf("&", start);
			if (end == -1) {
				name = url.substring(start + "file_name=".length());
			} else {
				name = url.substring(start + "file_name=".length(), end);
			}
			try {
				name = URLDecoder.decode(name, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		// Dropping the query leaves ".../app.apk". That URL is downloaded and also hashed into the
		// file name, with "apk" as the extension.
		int end = url.indexOf("?");
		if (end != -1) {
			url = url.substring(0, end);
		}
		Uri resource = Uri.parse(url);
		Request request = new Request(resource);
		request.setAllowedNetworkTypes(Request.NETWORK_WIFI
				| Request.NETWORK_MOBILE);
		request.setAllowedOverRoaming(false);
		String mimeString = MimeTypeMap.getSingleton()
				.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
		String suffex = MimeTypeMap.getFileExtensionFromUrl(url);
		fileName = Md5Util.md5(url) + "." + suffex;
		file = new File(Environment.getExternalStorageDirectory(),
				"/AdaWebapp/downloads/" + fileName);
		request.setMimeType(mimeString);
		request.setShowRunningNotification(true);
		request.setVisibleInDownloadsUi(true);
		request.setDestinationInExternalPublicDir("/AdaWebapp/downloads", fileName);
		request.setTitle(name + " 正在下载");
		Toast.makeText(context, "开始下载" + name, Toast.LENGTH_SHORT).show();
		long id = downloadManager.enqueue(request);
		// Saved so that checkStatus can find this download later.
		prefs.edit().putLong("downloadId", id).commit();
		IntentFilter filter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		context.registerReceiver(receiver, filter);
	}

}
