/*
 * This is the home page's collect button handler. It inserts MainActivity.currentWordId, set when
 * the daily sentence loads, into the collect table and shows a success toast, or a failure toast
 * if the insert throws.
 */
package com.lannedor.app.daywords;

import android.view.View;
import android.widget.Toast;

class CollectClickListener implements View.OnClickListener {

	final MainActivity activity;

	CollectClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	public void onClick(View view) {// 收藏
		try {
			String sql = "insert into collect values(" + activity.currentWordId
					+ ")";
			activity.database.execSQL(sql);
			Toast.makeText(activity.getBaseContext(), "收藏成功",
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity.getBaseContext(), "收藏失败",
					Toast.LENGTH_SHORT).show();
		}
	}
}
