/*
 * Callback for the splash image download. Once the image has loaded, it records the image URL and
 * the optional redirect URL in the "ad" SharedPreferences. A failed load writes nothing, so the
 * previously stored values remain.
 */
package com.lannedor.app.daywords;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.miridor.net.ImageCallback;

class ImageUrlSaver implements ImageCallback {

    final AdConfigHandler handler;
    private final Activity activity;
    private final String imageUrl;
    private final String redirectUrl;

    ImageUrlSaver(AdConfigHandler adConfigHandler, Activity activity, String imageUrl, String redirectUrl) {
        this.handler = adConfigHandler;
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.redirectUrl = redirectUrl;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onLoaded(Drawable drawable) {
        SharedPreferences preferences = activity.getSharedPreferences("ad", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = preferences.edit();
        e.putString("image_url", imageUrl);
        // A null redirect removes any old redirect_url, so it is never paired with the new image.
        if (redirectUrl != null) {
            e.putString("redirect_url", redirectUrl);
        } else if (preferences.contains("redirect_url")) {
            e.remove("redirect_url");
        }
        // commit writes both edits as one synchronous batch.
        e.commit();
    }
}
