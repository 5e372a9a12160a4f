/*
 * Receives the flags posted by MainActivity.sendMessageWhat. Its switch has only a default branch,
 * so every message goes straight on to Handler.handleMessage.
 */
package com.lannedor.app.daywords;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler{

	final MainActivity activity;

	MainHandler( MainActivity mMainActivity){
		activity = mMainActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
