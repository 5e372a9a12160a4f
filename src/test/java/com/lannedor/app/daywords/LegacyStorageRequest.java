package com.lannedor.app.daywords;

import android.app.DownloadManager;
import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The device's download requests as an app that targets API 22 has them: with legacy external
 * storage, any public folder is made on demand, where Robolectric allows the standard ones only.
 */
@Implements(DownloadManager.Request.class)
public class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
    @RealObject
    private DownloadManager.Request request;

    @Implementation
    @Override
    protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
        File dir = Environment.getExternalStoragePublicDirectory(dirType);
        // The folder is made whatever its name. mkdirs' result is ignored: it is false also when
        // the folder already exists.
        dir.mkdirs();
        setDestinationFromBase(dir, subPath);
        // Returns the real request, so builder calls on it keep chaining.
        return request;
    }
}
