package com.miridor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import java.io.File;

/**
 * Runs the blocking download off the caller's thread. Only when a file was saved does it post a
 * notification whose tap opens the package installer on that file.
 */
class ApkInstallTask implements Runnable {
    final PushManager owner;
    private final Context context;
    private final String apkUrl;
    private final NotificationCompat.Builder notificationBuilder;
    private final boolean showProgress;

    ApkInstallTask(PushManager owner, Context context, String apkUrl, NotificationCompat.Builder notificationBuilder, boolean showProgress) {
        this.owner = owner;
        this.context = context;
        this.apkUrl = apkUrl;
        this.notificationBuilder = notificationBuilder;
        this.showProgress = showProgress;
    }

    @Override
    public void run() {
        String apkPath = owner.downloadFile(context, apkUrl);
        // A null path means the download did not finish, so no notification is posted.
        if (apkPath != null) {
            File file = new File(apkPath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // showProgress is passed through as the sound flag.
            owner.showNotification(context, notificationBuilder, intent, showProgress);
        }
    }
}
