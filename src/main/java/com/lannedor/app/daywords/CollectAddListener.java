/*
 * When a list row's collect button is tapped, this adds the row's sentence id to the collect table
 * and shows a success toast, or a failure toast if execSQL throws.
 */
package com.lannedor.app.daywords;

import android.view.View;
import android.widget.Toast;

class CollectAddListener implements View.OnClickListener {

	final WordAdapter adapter;
	private int wordId;

	public CollectAddListener(WordAdapter wordAdapter, int i) {
		adapter = wordAdapter;
		wordId = i;
	}

	public void onClick(View view) {
		// 添加到collect表
		try {
			adapter.activity.database.execSQL("insert into collect values("
					+ wordId + ")");
			Toast.makeText(adapter.activity.getBaseContext(), "收藏成功",
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(adapter.activity.getBaseContext(), "收藏失败",
					Toast.LENGTH_SHORT).show();
		}
	}
}
