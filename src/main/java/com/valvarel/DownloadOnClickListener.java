/*
 * Download button handler for ImageActivity. It loads the activity's imageUrl through ImageLoader,
 * and DownloadTipListener shows a tip once the image has loaded.
 */
package com.valvarel;

import android.view.View;

import com.miridor.net.ImageLoader;

class DownloadOnClickListener implements View.OnClickListener {
    final ImageActivity activity;

    DownloadOnClickListener(ImageActivity imageActivity) {
        this.activity = imageActivity;
    }

    @Override
    public void onClick(View v) {
        ImageLoader imageLoader = new ImageLoader();
        imageLoader.load(activity, activity.imageUrl, 2, new DownloadTipListener(this));
    }
}
