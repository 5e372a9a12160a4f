package com.clipgle.wall;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/** Stand-in for the Anzhi offers wall (an ad service, not rebuilt): it only logs the calls. */
public class b_2 {
    public static void a(Context context, String appKey) {
        Log.i("Anzhi", "wall init " + appKey);
    }

    public static void a(Activity activity) {
        Log.i("Anzhi", "wall show");
    }
}
