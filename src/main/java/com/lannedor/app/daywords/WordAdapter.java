/*
 * Feeds a list of Word objects to a ListView, drawing each row from the item layout through a view
 * holder. One adapter class serves both lists. In mode 0 each row's button is wired to
 * CollectAddListener, in mode 1 to CollectRemoveListener, and every play button gets a
 * PlayWordListener. MainActivity owns the list, adds rows to it and calls notifyDataSetChanged.
 */
package com.lannedor.app.daywords;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class WordAdapter extends BaseAdapter {

	final MainActivity activity;
	   
	/**
	 * These are compared with the constructor's last argument. Any other value leaves the update
	 * button with a recycled view's image and listener, or with none.
	 */
	int WORD_MODE = 0;
	int COLLECT_MODE = 1;
	private List words; // 句子列表
	private LayoutInflater inflater; // 视图容器
	private Context context; // 运行上下文
	private int mode; // 句子类型

	public WordAdapter(MainActivity mainActivity, List words, Context context,
			int i) {
		this.activity = mainActivity;
		this.words = words;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.mode = i;
	}

	public int getCount() {
		return words.size(); // 返回列表的长度
	}
	public Object getItem(int position) {
		return words.get(position);
	}
	/**
	 * Every row reports id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Object-> Word
		ViewHolder holder;

		// 首先判断convertView是否为空，如果为空，容器为第一次加载
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item, null);
			holder = new ViewHolder();
			// englishView holds the listChinese view and chineseView holds the listEnglish view.
			// The setText calls below put the Chinese text in listChinese and the English text in
			// listEnglish.
			holder.englishView = (TextView) convertView
					.findViewById(R.id.listChinese);
			holder.chineseView = (TextView) convertView
					.findViewById(R.id.listEnglish);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.posttime);
			holder.playButton = (Button) convertView.findViewById(R.id.play);
			holder.updateButton = (Button) convertView
					.findViewById(R.id.collect);
			// 为view设置标签
			convertView.setTag(holder);
		} else {
			// 取出holder
			holder = (ViewHolder) convertView.getTag();
		}

		// 设置文字
		holder.englishView.setText(((Word) words.get(position)).getChinese());
		holder.chineseView.setText(((Word) words.get(position)).getEnglish());
		holder.dateView.setText("【" + ((Word) words.get(position)).getTag()
				+ "】");
		// Listeners are set on every bind, not only on inflate, so a recycled row acts on the Word
		// at its new position.
		holder.playButton.setOnClickListener(new PlayWordListener(this,
				((Word) words.get(position)).getSoundUrl()));
		// 设置图片内容
		// 显示收藏按钮
		if (mode == WORD_MODE) {
			holder.updateButton.setBackgroundResource(R.drawable.collecting);
			holder.updateButton.setOnClickListener(new CollectAddListener(this,
					((Word) words.get(position)).getId()));
		}
		// 显示移除按钮
		else if (mode == COLLECT_MODE) {
			holder.updateButton.setBackgroundResource(R.drawable.delete);
			holder.updateButton
					.setOnClickListener(new CollectRemoveListener(this,
							((Word) words.get(position)).getId()));
		}
		return convertView;// 返回视图
	}
}
