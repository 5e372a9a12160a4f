/*
 * One click handler serves all four category buttons. It picks a title and an SQL query from the
 * clicked view's id, and loads the matching sentences (ID 82 and above with the category's tags)
 * into a new list. It then swaps the button grid for that list and shows a back button. The query
 * is stored in MainActivity.classifyQuery before loadWords reads it.
 */
package com.lannedor.app.daywords;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class ClassifyClickListener implements View.OnClickListener {

	final MainActivity activity;

	ClassifyClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	public void onClick(View view) {
		LinearLayout classifyButtonLayout = (LinearLayout) activity
				.findViewById(R.id.classifybtn);
		LinearLayout classifyListLayout = (LinearLayout) activity
				.findViewById(R.id.classifylist);
		Button backButton = (Button) activity
				.findViewById(R.id.back);
		TextView title = (TextView) activity
				.findViewById(R.id.Title_classify);
		// This runs before loadWords, so each category starts from a new empty list and adapter
		// instead of adding to the previous category's rows.
		activity.initWordList(); // 初始化分类句子列表
		int id = view.getId();	
		// The four ifs are independent of each other. A view whose id matches none of them leaves
		// classifyQuery as it was.
		if (id == activity.ustvButton.getId()) {
			title.setText("美剧    ");
			activity.classifyQuery = "select * from Daywords where ID>=82 and (tag='美剧英剧'"
					+ " or tag='电影经典')";       				
		}
		if (id == activity.spokenButton.getId()) {
			title.setText("口语    ");
			activity.classifyQuery = "select * from Daywords where ID>=82 and (tag='口语'"
					+ " or tag='谚语')";
		}
		if (id == activity.encourageButton.getId()) {
			title.setText("励志    ");
			activity.classifyQuery = "select * from Daywords where ID>=82 and (tag='励志'"
					+ " or tag='正能量' or tag='名人名言')";
		}
		if (id == activity.loveButton.getId()) {
			title.setText("爱情    ");
			activity.classifyQuery = "select * from Daywords where ID>=82 and (tag='爱情'"
					+ " or tag='治愈系')";
		}
		Log.i("click", activity.classifyQuery);
		backButton.setVisibility(View.VISIBLE);
		// Every category click gives the back button a new BackClickListener, which replaces the
		// previous one.
		backButton.setOnClickListener(new BackClickListener(this, title,
				classifyButtonLayout, classifyListLayout, backButton)); 
		activity.loadWords(activity.classifyQuery);
		classifyButtonLayout.setVisibility(View.GONE);
		classifyListLayout.setVisibility(View.VISIBLE);
	}
}
