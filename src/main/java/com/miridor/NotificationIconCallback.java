package com.miridor;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.miridor.net.ImageCallback;

/**
 * Carries the notification fields across the asynchronous icon load, so the notification is still
 * shown whether or not the icon arrives.
 */
class NotificationIconCallback implements ImageCallback {
    final PushDataCallback owner;
    private final Context context;
    private final String ticker;
    private final boolean sound;
    private final String title;
    private final String content;
    private final String actionType;
    private final String actionData;

    NotificationIconCallback(PushDataCallback owner, Context context, String ticker, boolean sound, String title, String content, String actionType, String actionData) {
        this.owner = owner;
        this.context = context;
        this.ticker = ticker;
        this.sound = sound;
        this.title = title;
        this.content = content;
        this.actionType = actionType;
        this.actionData = actionData;
    }

    @Override
    public void onFailure() {
        // When the icon fails to load, the notification is shown without a large icon rather than
        // dropped.
        owner.pushManager.showPushNotification(context, ticker, sound, null, title, content, actionType, actionData);
    }

    @Override
    public void onLoaded(Drawable icon) {
        owner.pushManager.showPushNotification(context, ticker, sound, icon, title, content, actionType, actionData);
    }
}
