/*
 * Finishes a voice-button playback: it releases the finished player, then makes
 * MainActivity.voiceButton clickable again.
 */
package com.lannedor.app.daywords;

import android.media.MediaPlayer;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoiceClickListener playListener;
	VoiceCompletionListener(VoiceClickListener myPlayListener) {
		playListener = myPlayListener;
	}
	public void onCompletion(MediaPlayer mp) {
		mp.release();
		playListener.activity.voiceButton.setClickable(true);
	}
}
