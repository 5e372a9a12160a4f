package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Stand-in for the Umeng analytics short names (not rebuilt): hands on to MobclickAgent. */
public class f {
    public static void a(Context context, String appKey, String channel) {
        MobclickAgent.onResume(context, appKey, channel);
    }

    public static void a(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void a(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }
}
