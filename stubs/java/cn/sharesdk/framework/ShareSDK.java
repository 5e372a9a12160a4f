package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

/** Stand-in for the ShareSDK setup (a sharing service with sign-in, not rebuilt). */
public class ShareSDK {
    public static void initSDK(Context context) {
        Log.i("ShareSDK", "init");
    }
}
