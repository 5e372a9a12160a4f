/*
 * This completion callback releases the finished MediaPlayer. It is built with a
 * myAppWidgetProvider, which it stores.
 */
package com.lannedor.app.daywords;

import android.media.MediaPlayer;

class ProviderCompletionListener implements MediaPlayer.OnCompletionListener{
	final myAppWidgetProvider provider;
	ProviderCompletionListener(myAppWidgetProvider provider){
		this.provider = provider;
	}
	public void onCompletion(MediaPlayer mp) {
		mp.release();
	}
}
