/*
 * Share button handler for ImageActivity. It loads imageUrl through an ImageLoader and passes that
 * same loader to ShareResultListener, which shares the cached file.
 */
package com.valvarel;

import android.view.View;

import com.miridor.net.ImageLoader;

class ShareOnClickListener implements View.OnClickListener {
    final ImageActivity activity;

    ShareOnClickListener(ImageActivity imageActivity) {
        this.activity = imageActivity;
    }

    @Override
    public void onClick(View v) {
        ImageLoader imageLoader = new ImageLoader();
        imageLoader.load(activity, activity.imageUrl, 2, new ShareResultListener(this, imageLoader));
    }
}
