/*
 * Receives an image load's result: the Drawable, or a failure.
 */
package com.miridor.net;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
	public void onLoaded(Drawable result);

	public void onFailure();
}
