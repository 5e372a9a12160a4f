/*
 * Image-load callback for the download button. On success it shows the download tip toast in the
 * owning ImageActivity. On failure it does nothing, so no message appears.
 */
package com.valvarel;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.lannedor.app.daywords.R;
import com.miridor.net.ImageCallback;

class DownloadTipListener implements ImageCallback {
    final DownloadOnClickListener downloadOnClickListener;

    DownloadTipListener(DownloadOnClickListener downloadOnClickListener) {
        this.downloadOnClickListener = downloadOnClickListener;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onLoaded(Drawable drawable) {
        Toast.makeText(downloadOnClickListener.activity, downloadOnClickListener.activity.getString(R.string.download_tip_text), Toast.LENGTH_SHORT).show();
    }
}
