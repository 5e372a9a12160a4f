package com.lannedor.app.daywords;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a fixed list of prebuilt Views. Each item's key is the View itself.
 */
public class TabPagerAdapter extends PagerAdapter {// 页面适配器

	final MainActivity activity;

	private List pages;

	public TabPagerAdapter(MainActivity mainActivity, List pages) {

		super();

		this.activity = mainActivity;

		this.pages = pages;

	}

	/**
	 * 获得页面总数
	 */
	@Override
	public int getCount() {

		return pages.size();

	}

	/**
	 * 初始化page
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// The page is added at index 0 once (MainActivity adds page 0 before the first layout)
		// and the same View is returned as its key.
		if (((View) pages.get(position)).getParent() == null)
			container.addView((View) pages.get(position), 0);

		return pages.get(position);

	}

	/**
	 * 销毁page
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		container.removeView((View) pages.get(position));

	}

	/**
	 * 判断是否由对象生成界面
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {

		// Key and View are the same object, so identity comparison matches a page.
		return view == object;

	}

}
