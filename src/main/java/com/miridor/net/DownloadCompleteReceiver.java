/*
 * Receiver that ignores the intent's contents and, on every broadcast, calls checkStatus on the
 * DownloadHelper it was built with.
 */
package com.miridor.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadCompleteReceiver extends BroadcastReceiver {
    final DownloadHelper helper;

    DownloadCompleteReceiver(DownloadHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        helper.checkStatus();
    }
}
