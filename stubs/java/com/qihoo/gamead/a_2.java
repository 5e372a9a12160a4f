package com.qihoo.gamead;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the 360 game ads (an ad service, not rebuilt): it only logs the calls. */
public class a_2 {
    public static void a(Activity activity) {
        Log.i("Qihoo", "init");
    }

    public static void b(Activity activity) {
        Log.i("Qihoo", "show");
    }
}
