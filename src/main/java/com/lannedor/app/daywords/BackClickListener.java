/*
 * Takes the classify page from a category's sentence list back to its button grid, and resets the
 * page title.
 */
package com.lannedor.app.daywords;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class BackClickListener implements View.OnClickListener {
	private final TextView title;
	private final LinearLayout classifyButtonLayout;
	private final LinearLayout classifyListLayout;
    private final  Button backButton;
	final ClassifyClickListener classifier;
	BackClickListener(ClassifyClickListener myClassifier, TextView titileText,
			LinearLayout buttonLayout,LinearLayout listLayout, Button back) {
		classifier = myClassifier;
		title= titileText;
		classifyButtonLayout = buttonLayout;
		classifyListLayout = listLayout;
		backButton = back;
	}

	/**
	 * These three visibility calls reverse the ones ClassifyClickListener.onClick makes, so the
	 * grid shows again and the list and back button hide.
	 */
	public void onClick(View view) {
        title.setText("句子分类");
		classifyButtonLayout.setVisibility(View.VISIBLE);
		classifyListLayout.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
	}
}
