package com.lannedor.app.daywords;

import android.widget.Button;
import android.widget.TextView;

/**
 * Holds view references so they do not have to be looked up again.
 */
class ViewHolder {
	TextView  dateView ;//日期
	TextView  chineseView ;//中文
	TextView  englishView ;//英文
	Button	  updateButton ;//更新
	Button	  playButton ;//播放

}
