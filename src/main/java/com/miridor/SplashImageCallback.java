package com.miridor;

import android.graphics.drawable.Drawable;

import com.miridor.net.ImageCallback;

/**
 * Shows the loaded splash image. On failure it closes the splash at once instead of waiting for
 * the countdown.
 */
class SplashImageCallback implements ImageCallback {
    final SplashActivity activity;

    SplashImageCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        activity.finish();
    }

    @Override
    public void onLoaded(Drawable drawable) {
        activity.splashImage.setImageDrawable(drawable);
    }
}
