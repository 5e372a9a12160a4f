/*
 * Shares the home page's current sentence through the OnekeyShare dialog. The English text becomes
 * the title, the Chinese text the body, and the icon file written by saveAppIcon the image. One
 * fixed page URL serves as the title link, the share link and the site link.
 */
package com.lannedor.app.daywords;

import android.util.Log;
import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;

class ShareClickListener implements View.OnClickListener {
	final MainActivity activity;

	ShareClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	public void onClick(View view) {
		String cn = activity.chineseText.getText().toString();
		String en = activity.englishText.getText().toString();
		String url = "http://games.example/html/more.html";
		String appIconUrl = activity.saveAppIcon();
		Log.i("aaaa", appIconUrl);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher,
				activity.getString(R.string.app_name));
		// 标题
		oks.setTitle(en);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// 分享内容
		oks.setText(cn);
		// imagePath是图片的本地路径
		oks.setImagePath(appIconUrl);
		// 分享链接
		oks.setUrl(url);
		oks.setComment("真棒！");
		oks.setSite(activity.getString(R.string.app_name));
		oks.setSiteUrl(url);
		// 启动分享GUI
		oks.show(activity.getBaseContext());
	}
}
