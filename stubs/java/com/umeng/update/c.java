package com.umeng.update;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Umeng update service (not rebuilt): it only logs the calls. */
public class c {
    public static void a(String appKey) {
        Log.i("UmengUpdate", "app key " + appKey);
    }

    public static void b(String channel) {
        Log.i("UmengUpdate", "channel " + channel);
    }

    public static void a(Context context) {
        Log.i("UmengUpdate", "check");
    }
}
