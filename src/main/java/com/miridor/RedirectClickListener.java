/*
 * Click listener for a SplashActivity view: each click asks that activity to start an ACTION_VIEW
 * intent for the redirect URL fixed at construction, so whatever handles that URI opens it.
 */
package com.miridor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RedirectClickListener implements View.OnClickListener {
    final SplashActivity activity;
    private final String redirectUrl;

    RedirectClickListener(SplashActivity activity, String redirectUrl) {
        this.activity = activity;
        this.redirectUrl = redirectUrl;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl)));
    }
}
