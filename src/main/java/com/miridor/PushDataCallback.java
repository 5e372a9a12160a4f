package com.miridor;

import android.content.Context;

import com.miridor.net.ApiListener;
import com.miridor.net.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the get_push_data reply. It stores the server's polling interval and, when flag is true
 * and every field is present, shows a notification.
 */
class PushDataCallback implements ApiListener {
    final PushManager pushManager;
    private final Context context;

    PushDataCallback(PushManager pushManager, Context context) {
        this.pushManager = pushManager;
        this.context = context;
    }

    @Override
    public void onSuccess(Object data) {

        try {
            JSONObject j = (JSONObject) data;
            if (j.has("check_time")) {
                // The server sends seconds and this stores milliseconds, e.g. 600 becomes 600000.
                final int checkTime = j.getInt("check_time") * 1000;
                pushManager.saveCheckTime(checkTime, context);
            }
            // A missing "flag" throws here and lands in the catch, but check_time has already been
            // saved. The has checks keep a partial payload from throwing in the getString calls
            // below.
            if (j.getBoolean("flag") && j.has("ticker") && j.has("sound") && j.has("title") && j.has("content")
                    && j.has("action_type") && j.has("action_data")) {
                // show notification
                String iconUrl = null;
                if (j.has("icon"))
                    iconUrl = j.getString("icon");

                final String ticker = j.getString("ticker");
                final boolean sound = j.getBoolean("sound");
                final String title = j.getString("title");
                final String content = j.getString("content");
                final String actionType = j.getString("action_type");
                final String actionData = j.getString("action_data");

                // Without an icon the notification is posted at once; with one it waits for the
                // image load callback.
                if (iconUrl == null) {
                    pushManager.showPushNotification(context, ticker, sound, null, title, content, actionType, actionData);
                } else {
                    ImageLoader imageLoader = new ImageLoader();
                    imageLoader.load(context, iconUrl, 0, new NotificationIconCallback(this, context, ticker, sound, title, content,
                            actionType, actionData));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError(int status, String error, String detailError) {

    }

}
