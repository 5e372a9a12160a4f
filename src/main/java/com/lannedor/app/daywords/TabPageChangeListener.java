/*
 * Keeps the three tab icons in step with the view pager and loads the content of the page that
 * becomes current. On each selection it records the index in MainActivity.currentPage, marks that
 * tab's icon as selected and the others as plain, then calls the page's loader, so a page reloads
 * every time it is selected.
 */
package com.lannedor.app.daywords;

import android.support.v4.view.ViewPager;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener { // 页面滑动监听器

	final MainActivity activity;

	/**
	 * 构造函数
	 * 
	 */
	public TabPageChangeListener(MainActivity mainActivity) {

		this.activity = mainActivity;

	}

	/**
	 * 根据当前页面切换选项卡图标并加载页面内容
	 */
	@Override
	public void onPageSelected(int position) {
		// Reads the index from the pager rather than the position argument; an index above 2
		// changes nothing.
		activity.currentPage = activity.viewPager.getCurrentItem();

		if (activity.currentPage == 0) {

			activity.homeIcon.setImageResource(R.drawable.homed);
			activity.classifyIcon
					.setImageResource(R.drawable.classify);
			activity.collectIcon
					.setImageResource(R.drawable.collect);

			activity.initMainViews();
		}

		if (activity.currentPage == 1) {
			activity.homeIcon.setImageResource(R.drawable.home);
			activity.classifyIcon
					.setImageResource(R.drawable.classified);
			activity.collectIcon
					.setImageResource(R.drawable.collect);
			activity.initClassifyButtons();
		}

		if (activity.currentPage == 2) {
			activity.homeIcon.setImageResource(R.drawable.home);
			activity.classifyIcon
					.setImageResource(R.drawable.classify);
			activity.collectIcon
					.setImageResource(R.drawable.collected);

			activity.loadCollect();
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
