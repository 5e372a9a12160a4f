/*
 * Frees a list row's MediaPlayer once the playback that PlayWordListener started completes.
 */
package com.lannedor.app.daywords;

import android.media.MediaPlayer;

class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
	final PlayWordListener playListener;

	PlayCompletionListener(PlayWordListener myPlayListener) {
		playListener = myPlayListener;
	}

	public void onCompletion(MediaPlayer mp) {
		mp.release();
	}
}
