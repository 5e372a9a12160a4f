/*
 * Drives a home-screen widget that shows one word of the day and plays its pronunciation. onUpdate
 * broadcasts the Update action, then draws the widget from the cn and en values in the words
 * preferences. The Update branch of onReceive reads today's row from a SQLite file on external
 * storage and writes those values plus soundUrl back to the same preferences. The Play branch
 * reads soundUrl and streams it with MediaPlayer. The preferences are the only link between the
 * branches.
 */
package com.lannedor.app.daywords;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.format.Time;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.IOException;

public class myAppWidgetProvider extends AppWidgetProvider {
	private String dbPath;
	private SQLiteDatabase database;
	private String playAction = "Play";// 播放动作action
	private String updateAction = "Update";// 更新action
	  
    /**
     * 删除该Widget时调用该方法
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
             super.onDeleted(context, appWidgetIds);
    }

    /**
     * 当最后一个该Widget 删除是调用该方法
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    /**
     * 第一次添加该Widget时调用该方法
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        
        // super.onReceive first dispatches the system widget broadcasts to onUpdate and the other
        // callbacks; the two custom actions are then matched by string equality.
        if (intent.getAction().equals(playAction)) {
        	//播放动作 读取发音地址
        	SharedPreferences preferences = context
        			.getSharedPreferences("words", Context.MODE_PRIVATE);
        	// soundUrl is written only by the Update branch below.
        	String path = preferences.getString("soundUrl", "");
			Log.i("url", path);
        	MediaPlayer player = new MediaPlayer();
			try {
				player.setDataSource(path);
				// prepare is synchronous, so a remote URL is fetched on the receiver's thread
				// before start is reached.
				player.prepare(); 
			} catch (IllegalStateException e) {
				e.printStackTrace();
				Toast.makeText(context, "网络繁忙，请重试", Toast.LENGTH_SHORT).show();
				player.release();
				return;

			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(context, "网络繁忙，请重试", Toast.LENGTH_SHORT).show();
				player.release();
				return;
			} 
			player.start();
			Toast.makeText(context, "播放中...", Toast.LENGTH_SHORT).show();
			player.setOnCompletionListener(new ProviderCompletionListener(this));
		}
		
        if (intent.getAction().equals(updateAction)){
        	//更新单词,读取数据库，从那单词
			Time t = new Time();
			t.setToNow(); // 取得系统时间。
			int day = t.yearDay;
			// yearDay counts from 0, which is mapped to row 366, so the table must hold 366 rows.
			// For example, January 1 reads ID 366 and January 2 reads ID 1.
			if (day == 0)// yearDay 为 0 时改取第 366 条
				day = 366;
			String dbParentDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/daywords_db";// 获取存储卡路径，指向数据库文件夹路径
			// The database file lives on external storage. It is opened read-only on every update
			// and is never created here; a missing file fails inside the try below.
			dbPath = dbParentDir + "/" + "spiderresult.db3";

			String chinese, english, soundURL;
			Cursor cursor = null;

			try {
				database = SQLiteDatabase.openDatabase(dbPath, null,
						SQLiteDatabase.OPEN_READONLY);// 打开数据库

				// The day is appended as an int, so only a number enters the SQL text.
				cursor = database.rawQuery(
						"select * from Daywords where ID=" + day, null);
				if (cursor != null) {

					// With no row for today's ID, getString throws, the catch logs it, and the
					// preferences keep the previous word.
					cursor.moveToFirst();
					int englishColumn = cursor.getColumnIndex("english");
					int chineseColumn = cursor.getColumnIndex("chinese");
					int soundColumn = cursor.getColumnIndex("soundurl");

					english = cursor.getString(englishColumn);
					chinese = cursor.getString(chineseColumn);
					soundURL = cursor.getString(soundColumn);
					SharedPreferences.Editor editor = context
							.getSharedPreferences("words",
									Context.MODE_PRIVATE).edit();
					editor.putString("cn", chinese);
					editor.putString("en", english);
					editor.putString("soundUrl", soundURL);// 将声音地址存到SharedPreferences，供播放时读取
					editor.commit();

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
				if (database != null)
					database.close();
			}
        }
       
    }
   

    /**
     * 刷新小部件
     */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		// The broadcast is asynchronous, so the text below comes from the preferences as they
		// stood before it is handled; on a first run the defaults show.
		context.sendBroadcast(new Intent(updateAction));// 通知onReceive更新单词
		// 读取数据并配置Widget视图
		SharedPreferences preferences = context.getSharedPreferences("words",
				Context.MODE_PRIVATE);

		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.appwidget);
		views.setTextViewText(R.id.awChinese, preferences.getString("cn",
				"载入数据..."));
		views.setTextViewText(R.id.awEnglish, preferences.getString("en",
				"Loading..."));
		// 设置点击反应
		Intent playintent = new Intent(playAction);
		Intent updateintent = new Intent(context, MainActivity.class);
		// Both PendingIntents use request code 0 and flags 0, so an existing PendingIntent with an
		// equal intent is reused as it is.
		PendingIntent pendplay = PendingIntent.getBroadcast(context, 0,
				playintent, 0);// 以广播形式进入onRecieve方法

		PendingIntent pendmain = PendingIntent.getActivity(context, 0,
				updateintent, 0);

		views.setOnClickPendingIntent(R.id.awPlay, pendplay);// 单击发音广播
		views.setOnClickPendingIntent(R.id.deskv, pendmain);// 单击进入Activity

		// Applies the same views to every widget id passed in.
		appWidgetManager.updateAppWidget(appWidgetIds, views);// 更新数据视图

	}
    
}
