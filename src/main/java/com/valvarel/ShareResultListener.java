package com.valvarel;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.miridor.net.ImageCallback;
import com.miridor.net.ImageLoader;

import java.io.File;

class ShareResultListener implements ImageCallback {
    final ShareOnClickListener shareOnClickListener;
    private final ImageLoader imageLoader;

    ShareResultListener(ShareOnClickListener shareOnClickListener, ImageLoader imageLoader) {
        this.shareOnClickListener = shareOnClickListener;
        this.imageLoader = imageLoader;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onLoaded(Drawable drawable) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Uses the loader that performed the load to turn imageUrl into its cache file path.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imageLoader.getCachePath(shareOnClickListener.activity.imageUrl))));
        intent.setType("image/*");
        shareOnClickListener.activity.startActivity(intent);
    }
}
