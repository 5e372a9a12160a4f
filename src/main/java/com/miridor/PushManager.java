package com.miridor;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import com.lannedor.app.daywords.R;
import com.miridor.net.ApiRequest;
import com.miridor.net.Md5Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton. The first getInstance call fills every field once, and later calls reuse
 * them.
 */
public class PushManager {
    private static PushManager instance;
    private String appId, packageName, versionCode, deviceId;
    private boolean alarmScheduled;

    DisplayMetrics displayMetrics;

    private static int notificationId = 0;

    /**
     * Only the Context given on the first call is read; later Contexts are ignored.
     */
    public static PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager();

            // app id
            instance.appId = context.getString(R.string.app_id);

            // device id
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager.getConnectionInfo();
            String mac_addr = info.getMacAddress();
            // The id is the MD5 of the telephony id and the Wi-Fi MAC joined together, so it
            // changes if either part changes. A null part joins as the text "null".
            instance.deviceId = Md5Util.md5(deviceId + mac_addr);

            // package name
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                instance.packageName = pInfo.packageName;
                // If the lookup fails, packageName and versionCode stay null.
                instance.versionCode = String.valueOf(pInfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // display
            DisplayMetrics metrics = new DisplayMetrics();
            instance.displayMetrics = metrics;
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Metrics are captured once here, so later display changes are not reflected in the
            // reported resolution.
            display.getMetrics(metrics);

        }
        return instance;
    }

    /**
     * Returns the absolute path of the saved file. It returns null when external storage is not
     * mounted or on any I/O failure.
     */
    synchronized String downloadFile(Context context, String apkUrl) {
        Log.d("TAG", "DOWNLOAD");
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 下载到应用私有目录，其他应用不能替换安装包；安装程序只需能读取
            File downloadDir = new File(context.getFilesDir(), "downloads");
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
                // Making the directory executable for all users lets another app, such as the
                // installer, reach files inside it.
                downloadDir.setExecutable(true, false);
            }
            try {
                String extension = MimeTypeMap.getFileExtensionFromUrl(apkUrl);
                URL url = new URL(apkUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Both names come from the MD5 of the URL, so the same URL always maps to the same
                // files. The extension is taken from the URL, e.g. ".../app.apk" gives
                // "<md5>.apk".
                String temporary = Md5Util.md5(apkUrl) + ".tmp";
                String finalName = Md5Util.md5(apkUrl) + "." + extension;
                File temporaryFile = new File(downloadDir, temporary);
                File finalFile = new File(downloadDir, finalName);

                int length = 0;
                // length is still 0 here, so this asks for the file from its first byte.
                connection.setRequestProperty("Range", "bytes=" + String.valueOf(length) + "-");
                connection.setDoInput(true);

                InputStream input = new BufferedInputStream(connection.getInputStream());
                OutputStream output = new FileOutputStream(temporaryFile);
                BufferedOutputStream out = new BufferedOutputStream(output, 1024);
                byte data[] = new byte[1024];

                int count;
                // read returns -1 at end of stream, which ends the loop.
                while ((count = input.read(data, 0, 1024)) >= 0) {
                    length = length + count;
                    out.write(data, 0, count);
                }
                out.close();
                output.close();
                input.close();
                // Writing to .tmp and then renaming keeps the final name for a completely written
                // file.
                temporaryFile.renameTo(finalFile);
                // The file is made readable by all so the installer, running as another app, can
                // open it.
                finalFile.setReadable(true, false);

                return finalFile.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Writes only when the value differs from the stored (or default) interval.
     */
    void saveCheckTime(final int checkTime, Context context) {
        if (checkTime != getCheckTime(context)) {
            SharedPreferences prefs = context.getSharedPreferences("push_data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("check_time", checkTime);
            editor.commit();
        }
    }

    /**
     * Synchronized because install threads and the main thread both advance the shared static
     * notificationId.
     */
    final synchronized void showNotification(Context context, NotificationCompat.Builder notificationBuilder, Intent intent, boolean sound) {
        // Request code 0 with FLAG_UPDATE_CURRENT means intents that differ only in extras share
        // one PendingIntent, which carries the latest extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);

        Notification notification = notificationBuilder.getNotification();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Every notification after the first clears all earlier ones, so at most one stays
        // visible.
        if (notificationId > 0)
            notificationManager.cancelAll();

        if (sound) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }

        notificationManager.notify(notificationId, notification);
        // Ids start at 0 and grow by one per notification.
        notificationId++;
    }

    /**
     * Builds a notification for one of three actions: "web" opens actionData as a URL, "apk"
     * downloads and offers a package, and "app" launches an installed package. Any other type
     * shows nothing.
     */
    final void showPushNotification(Context context, String ticker, boolean sound, Drawable icon,
                                    String title, String content, String actionType, String actionData) {

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setTicker(ticker);
        notificationBuilder.setSmallIcon(R.drawable.pushico);
        if (icon != null) {
            Bitmap iconBitmap = ((BitmapDrawable) icon).getBitmap();
            notificationBuilder.setLargeIcon(iconBitmap);
        }
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(content);

        Intent intent = null;
        if (actionType.equals("web")) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(actionData));
        } else if (actionType.equals("apk")) {
            String appName = null, apkUrl = null;
            try {
                // For "apk", actionData is JSON with "package" and "url". A bad payload leaves a
                // value null and the method returns.
                JSONObject data = new JSONObject(actionData);
                appName = data.getString("package");
                apkUrl = data.getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (appName == null || apkUrl == null) {
                return;
            }

            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(appName, 0);
                // If the package is already installed, nothing is offered. NameNotFoundException
                // is the not-installed case and falls through to the download.
                if (info != null) {
                    // apk is installed
                    return;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // The download runs on its own thread, and that thread posts the notification once the
            // file is saved.
            ApkInstallTask installTask = new ApkInstallTask(this, context, apkUrl, notificationBuilder, sound);
            Thread runner = new Thread(installTask);
            runner.start();

            return;
        } else if (actionType.equals("app")) {
            // This is null when the package is absent or has no launcher activity, and then no
            // notification is shown.
            intent = context.getPackageManager().getLaunchIntentForPackage(actionData);
        }

        if (intent != null)
            showNotification(context, notificationBuilder, intent, sound);
    }

    private int getCheckTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("push_data", Context.MODE_PRIVATE);
        // The interval defaults to 10 minutes (600000 ms) until the server sends check_time.
        int checkTime = prefs.getInt("check_time", 10 * 60 * 1000);
        return checkTime;
    }

    public void scheduleAlarm(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("com.miridor.get_push_data");
        // Flags 0 reuses a matching PendingIntent, so a new schedule replaces the previous
        // repeating alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        long time = SystemClock.elapsedRealtime();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first alarm fires at once. The interval is read only here, so a new check_time takes
        // effect on the next scheduleAlarm.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                time,
                getCheckTime(context),
                pendingIntent);
        alarmScheduled = true;
    }

    public void requestPushData(Context context) {
        // The first call after scheduleAlarm just clears the flag and sends nothing; later calls
        // send a request.
        if (alarmScheduled) {
            alarmScheduled = false;
        } else {
            ApiRequest request = new ApiRequest("get_push_data");
            request.addParam("app_id", appId);
            request.addParam("device_id", deviceId);
            request.addParam("app_package", packageName);
            request.addParam("app_version", versionCode);
            request.addParam("os_version", String.valueOf(Build.VERSION.SDK_INT));
            request.addParam("resolution_width", String.valueOf(displayMetrics.widthPixels));
            request.addParam("resolution_height", String.valueOf(displayMetrics.heightPixels));
            request.start(new PushDataCallback(this, context));
        }
    }
}
