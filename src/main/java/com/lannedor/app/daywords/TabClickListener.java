/*
 * Tab click handler holding a fixed page index; a click moves MainActivity's view pager to that
 * page.
 */
package com.lannedor.app.daywords;

import android.view.View;

class TabClickListener implements View.OnClickListener { // 主页选项卡监听器

	final MainActivity activity;

	private int position = 0;  

	public TabClickListener(MainActivity mainActivity, int i) {

		this.activity = mainActivity;

		position = i;

	}

	@Override
	public void onClick(View v) {

		activity.viewPager.setCurrentItem(position);

	}

}
