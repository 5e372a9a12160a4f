/*
 * When a row's play button is tapped, this plays the sound URL captured for that row. Each tap
 * creates its own MediaPlayer, prepares it synchronously and starts it, and PlayCompletionListener
 * releases it at the end. If setDataSource or prepare fails, a retry toast is shown and the player
 * is released.
 */
package com.lannedor.app.daywords;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

class PlayWordListener implements View.OnClickListener {

	final WordAdapter adapter;
	private String soundUrl;

	public PlayWordListener(WordAdapter wordAdapter, String su) {
		adapter = wordAdapter;
		soundUrl = su;
	}

	public void onClick(View view) {
			// 播放语音
			MediaPlayer player = new MediaPlayer();
			try {
				player.setDataSource(soundUrl);
				player.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				Toast.makeText(adapter.activity, "网络繁忙，请重试",Toast.LENGTH_SHORT).show();
				player.release();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(adapter.activity, "网络繁忙，请重试",Toast.LENGTH_SHORT).show();
				player.release();
				return;
			}
			// start runs only after a successful prepare, as in VoiceClickListener.
			player.start();
			Toast.makeText(adapter.activity, "播放中...", Toast.LENGTH_SHORT).show();
			player.setOnCompletionListener(new PlayCompletionListener(this));
	}
}
