/*
 * This deletes a collected sentence by id from its row, then rebuilds the whole collected list
 * through loadCollect, so both the rows and the count text update.
 */
package com.lannedor.app.daywords;

import android.view.View;

class CollectRemoveListener implements View.OnClickListener {

	final WordAdapter adapter;
	private int wordId;

	public CollectRemoveListener(WordAdapter wordAdapter, int i) {
		adapter = wordAdapter;
		wordId = i;
	}

	public void onClick(View view) {
		try {
			adapter.activity.database.execSQL("delete from collect where ID="
					+ wordId);
			adapter.activity.loadCollect();// 重新加载收藏的words
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
