/*
 * Runnable that shows an interstitial through the config handler's AdHelper and then reposts
 * itself on the same Handler with the same delay, which repeats at a fixed period for as long as
 * the Handler keeps running it.
 */
package com.lannedor.app.daywords;

import android.app.Activity;
import android.os.Handler;

class FullAdRepeater implements Runnable {
    final AdConfigHandler handler;
    private final Activity activity;
    private final Handler timer;
    private final int delayMillis;

    FullAdRepeater(AdConfigHandler adConfigHandler, Activity activity, Handler timer, int delayMillis) {
        this.handler = adConfigHandler;
        this.activity = activity;
        this.timer = timer;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        try {
            handler.host.showSpotAds(activity);
            // The repost comes after showSpotAds, so an exception thrown there ends the cycle for
            // good.
            timer.postDelayed(this, delayMillis);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("exception...");
        }
    }
}
