/*
 * Every method only logs; no session or event is recorded or sent.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Umeng analytics service (not rebuilt): it only logs the calls. */
public class MobclickAgent {
    public static void onResume(Context context) {
        Log.i("Umeng", "resume " + context.getClass().getSimpleName());
    }

    public static void onResume(Context context, String appKey, String channel) {
        Log.i("Umeng", "resume " + context.getClass().getSimpleName() + " " + appKey + " " + channel);
    }

    public static void onPause(Context context) {
        Log.i("Umeng", "pause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String event) {
        Log.i("Umeng", "event " + event);
    }
}
