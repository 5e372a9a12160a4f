package com.clipgle.cp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/** Stand-in for the Anzhi full-screen ads (an ad service, not rebuilt): it only logs the calls. */
public class d {
    public static void a(Context context, String appKey) {
        Log.i("Anzhi", "spot load " + appKey);
    }

    public static void a(Activity activity) {
        Log.i("Anzhi", "spot show");
    }
}
