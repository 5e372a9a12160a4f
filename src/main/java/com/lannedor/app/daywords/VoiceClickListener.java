/*
 * Plays the daily sentence's audio from MainActivity.soundUrl, using a new MediaPlayer for each
 * tap. After a successful start it makes the voice button unclickable. VoiceCompletionListener
 * then releases the player and makes the button clickable again when playback ends.
 */
package com.lannedor.app.daywords;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

class VoiceClickListener implements View.OnClickListener {

	final MainActivity activity;

	VoiceClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	public void onClick(View view) {
		// 播放发音
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(activity.soundUrl);
			player.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			Toast.makeText(activity, "网络繁忙，请重试", Toast.LENGTH_SHORT).show();
			player.release();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(activity, "网络繁忙，请重试", Toast.LENGTH_SHORT).show();
			player.release();
			return;
		}
		// start runs only after a successful prepare; a failure returns above with the button on.
		player.start();
		Toast.makeText(activity, "播放中...", Toast.LENGTH_SHORT).show();
		// Disabling the button here stops further taps from creating more players until the
		// completion callback turns it back on.
		activity.voiceButton.setClickable(false);
		player.setOnCompletionListener(new VoiceCompletionListener(this));
	}

}
