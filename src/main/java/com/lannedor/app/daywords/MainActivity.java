/*
 * On create, this activity makes sure the bundled SQLite database exists on external storage,
 * opens it, and builds a three-page ViewPager (home, classify, collected) with tab buttons. The
 * home page shows the sentence whose ID matches the day of the year. Its id and sound URL are kept
 * in fields that the home-page listeners read. The category and collected pages fill WordAdapter
 * lists from the same open database, which onDestroy closes. The listener classes receive this
 * activity and use its package-private fields and methods.
 */
package com.lannedor.app.daywords;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
	
	/**
	 * This holds the time in ms of the last back press that showed the exit toast. It starts at 0,
	 * so the first press always shows the toast.
	 */
	private long exitTime = 0;

	private LinearLayout homeTab, classifyTab, collectTab;
	ImageView homeIcon, classifyIcon, collectIcon;
	int currentPage; //当前页卡编号
	ViewPager viewPager;  //对应的viewPager
	private List<View> pageViews; //viewPager的View
	private View homeView , classifyView , collectView;

	//对应ViewPager，页卡切换监听器
	private TabPageChangeListener pageChangeListener;// 页卡切换监听器

	// 主页按钮相关变量声明
	Button voiceButton;
	private Button collectButton, shareButton;

	// 分类按钮相关变量声明
	Button loveButton, encourageButton, spokenButton, ustvButton;

	// 全局变量声明
	int currentWordId;    //当前句子Id
	String soundUrl;   //当前句子语音Url
	/**
	 * initDatabase sets this path, and onCreate opens the database from it, so initDatabase has to
	 * run first.
	 */
	String dbPath;    //数据库路径
	private int dayOfYear;    //当前日期的天数（一年中的第几天）
	/**
	 * The database is opened in onCreate and closed in onDestroy. The list loaders here and the
	 * collect insert and delete listeners all use it.
	 */
	SQLiteDatabase database;   //数据库对象

	// 分类list相关
	private ShareClickListener shareClickListener = new ShareClickListener(
			this);
	/**
	 * Each of these listeners is created once with this activity. classifyClickListener is shared
	 * by all four category buttons.
	 */
	private CollectClickListener collectClickListener = new CollectClickListener(
			this);
	private ClassifyClickListener classifyClickListener = new ClassifyClickListener(
			this);
	private VoiceClickListener voiceClickListener = new VoiceClickListener(this);
	/**
	 * This is the backing list for the category ListView. initWordList replaces both it and its
	 * adapter before each category load.
	 */
	private List words;
	private ListView wordListView;
	private WordAdapter wordAdapter;
	TextView chineseText;
	TextView englishText;
	private TextView tagText;
	/**
	 * ClassifyClickListener builds this query from the pressed button and passes it to loadWords.
	 */
	String classifyQuery;

	// 收藏list相关
	private List collectWords;
	private ListView collectListView;
	private WordAdapter collectAdapter;
	private TextView collectTip;

	// Handler
	private Handler handler = new MainHandler(this);

	/**
	 * Puts the flag into the what field of an empty Message and posts it to MainHandler.
	 * initDatabase posts 1 before it copies the database.
	 */
	void sendMessageWhat(int flag) {//发送一个空消息
		Message m = new Message();
		m.what = flag;
		handler.sendMessage(m);
	}

	/**
	 * Adds one Word per result row to words and refreshes wordAdapter. Callers run initWordList
	 * first, as ClassifyClickListener does, so words and wordAdapter start fresh. Any exception is
	 * printed and swallowed.
	 */
	void loadWords(String query) {
		Cursor cursor = null;
		try{
		 cursor = database.rawQuery(query, null);
		// moveToFirst is false on an empty result, so no rows means no adapter refresh.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				// Column indexes are looked up by name on every row, so any query passed in needs
				// the ID, english, chinese, soundurl and tag columns.
				int Id = cursor.getColumnIndex("ID");
				int English = cursor.getColumnIndex("english");
				int Chinese = cursor.getColumnIndex("chinese");
				int SoundUrl = cursor.getColumnIndex("soundurl");
				int Tag = cursor.getColumnIndex("tag");
				Word word = new Word();            //创建定义好的Word对象
				word.setId(cursor.getInt(Id));
				word.setChinese(cursor.getString(Chinese));
				word.setEnglish(cursor.getString(English));
				word.setTag(cursor.getString(Tag));
				word.setSoundUrl(cursor.getString(SoundUrl));
				words.add(word);
			} while (cursor.moveToNext());
			wordAdapter.notifyDataSetChanged();
		}
	  } catch (Exception e) {  // 捕获所有异常
		   e.printStackTrace(); // 打印异常信息
		  } finally {
			if (cursor != null) cursor.close();
		  }
	}
	
	/**初始化ViewPager */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		pageViews = new ArrayList<>();
		LayoutInflater inflater = getLayoutInflater();
		// Pages are inflated without a parent. Their order in pageViews sets the page indexes 0
		// home, 1 classify and 2 collected, which match the indexes initTabs passes to
		// TabClickListener.
		homeView = inflater.inflate(R.layout.home, null);
		classifyView = inflater.inflate(R.layout.activity_classify, null);
		collectView = inflater.inflate(R.layout.collect, null);
		pageViews.add(homeView);
		pageViews.add(classifyView);
		pageViews.add(collectView);
		viewPager.setAdapter(new TabPagerAdapter(this,pageViews));
		pageChangeListener = new TabPageChangeListener(this);
		viewPager.setOnPageChangeListener(pageChangeListener);
		//getAdapter生成第一个View
		viewPager.getAdapter().instantiateItem(viewPager, 0);
		//绑定控件
		initMainViews();
	}
	/** 初始化tab*/
	private void initTabs() {
		homeTab = (LinearLayout) findViewById(R.id.home);
		classifyTab = (LinearLayout) findViewById(R.id.classify);
		collectTab= (LinearLayout) findViewById(R.id.collect);
		homeIcon = (ImageView) findViewById(R.id.homeIv);
		classifyIcon = (ImageView) findViewById(R.id.classifyIv);
		collectIcon = (ImageView) findViewById(R.id.collectIv);
		homeTab.setOnClickListener(new TabClickListener(this, 0));
		classifyTab.setOnClickListener(new TabClickListener(this, 1));
		collectTab.setOnClickListener(new TabClickListener(this, 2));
	}
	
	/**
	 * Reads the Daywords row whose ID equals the day number and shows it on the home page. It
	 * stores the row's id and sound URL for the collect and voice buttons, and saves the texts and
	 * URL under the "words" preferences.
	 */
	private void loadDailyWord(){//加载每日Top语句
		Time t = new Time();
		t.setToNow();
		// yearDay counts from 0, and day 0 is mapped to 366; every other day uses yearDay as is.
		if(t.yearDay==0){
		dayOfYear = 366;
		}
		else{dayOfYear = t.yearDay;}
		Cursor cursor = null;
		try {
			// For example, February 1 has yearDay 31 and loads the row with ID 31, while January 1
			// loads ID 366.
			cursor = database.rawQuery("select * from Daywords where ID="+ dayOfYear, null);
			if (cursor != null){
				cursor.moveToFirst();
				int Id = cursor.getColumnIndex("ID");
				int English = cursor.getColumnIndex("english");
				int Chinese = cursor.getColumnIndex("chinese");
				int Tag = cursor.getColumnIndex("tag");
				int SoundUrl = cursor.getColumnIndex("soundurl");
				int i= cursor.getInt(Id);
				String en = cursor.getString(English);
				String cn = cursor.getString(Chinese);
				String su = cursor.getString(SoundUrl);
				String tag = cursor.getString(Tag);
				englishText.setText(en);
				chineseText.setText(cn);
				tagText.setText("【标签】 "+tag);
				soundUrl = su;
				currentWordId = i;
				Log.i("ii", Integer.toString(currentWordId));
				//保存当前句子信息
				SharedPreferences preferences = getSharedPreferences("words",MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("cn", cn);
				editor.putString("en", en);
				editor.putString("soundUrl", su);
				// commit writes the three keys synchronously and only then returns.
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
	}
	
	/**
	 * Writes the icon as a PNG only when appicon.png is missing, so later calls reuse the same
	 * file. The path is returned whether or not this call wrote the file.
	 */
	final String saveAppIcon(){
		//将应用图标保存到SD卡，返回其路径
		Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		File imageDir = new File(Environment.getExternalStorageDirectory(), "/ada/images");
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}
		File f = new File(Environment.getExternalStorageDirectory()+"/ada/images", "appicon.png");
		if(!f.exists()){
			try {
				FileOutputStream fOut = new FileOutputStream(f);
				icon.compress(Bitmap.CompressFormat.PNG,90, fOut);
				fOut.flush();
				fOut.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();}
		   catch (IOException e) {
			e.printStackTrace();}		
		}
		 return f.getPath(); 
	}
	
	/** 初始化单词列表*/
	public void initWordList() {//分类列表
		// Each call creates a new list and a mode 0 adapter (collect buttons) and sets them on the
		// category ListView, dropping any earlier category's rows.
		wordListView = (ListView) findViewById(R.id.ListView); // 实例化ListView组件
		words = new ArrayList(); // 实例化一个Word对象的list
		wordAdapter = new WordAdapter(this, words, this, 0);// 实例化Adapter
		wordListView.setAdapter(wordAdapter); // 将adapter中得到的View添加到ListView中
	}
	
	/**初始化收藏句子列表*/
	public void initCollectList() {
		// Mode 1 gives each row a remove button. loadCollect calls this first, so every reload
		// starts from an empty list.
		collectListView = (ListView) findViewById(R.id.collectList); // 实例化ListView组件
		collectWords = new ArrayList(); // 实例化一个Word对象的list
		collectAdapter = new WordAdapter(this, collectWords, this, 1);// 实例化Adapter
		collectListView.setAdapter(collectAdapter); // 将adapter中得到的View添加到ListView中
	}
	
	/** 初始化数据库*/
	public void initDatabase() {
		try {
			// Creates the daywords_db folder on external storage. If spiderresult.db3 is missing,
			// it copies the bundled database there. run is called directly, so the copy happens on
			// the calling thread and finishes before this method returns.
			String destDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/daywords_db";
			dbPath = destDir + "/" + "spiderresult.db3";
			File file = new File(destDir);
			if (!file.exists()) {
				file.mkdir();
			}
			file = new File(dbPath);
			if (!file.exists()) {
				sendMessageWhat(1);//通知开始复制数据库
				new CopyDatabaseRunnable(this).run();// 复制raw中的原数据库，复制完成后才打开
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void initMainViews(){//绑定主页控件
		// Binds the home-page buttons and text views, then calls loadDailyWord, which needs
		// chineseText, englishText and tagText bound first.
		voiceButton = (Button) findViewById(R.id.voice);
		voiceButton.setOnClickListener(voiceClickListener);
		collectButton = (Button) findViewById(R.id.hCollect);
		collectButton.setOnClickListener(collectClickListener);
		shareButton = (Button) findViewById(R.id.share);
		shareButton.setOnClickListener(shareClickListener);
		chineseText = (TextView) findViewById(R.id.Chinese);
		englishText = (TextView) findViewById(R.id.English);
		tagText = (TextView) findViewById(R.id.hTag);
		loadDailyWord();
	}
	
	public void initClassifyButtons(){//绑定分类按钮并设置监听
		// All four buttons share one ClassifyClickListener, which tells them apart by view id.
		ustvButton = (Button) findViewById(R.id.ustv);
		spokenButton = (Button) findViewById(R.id.spoken);
		encourageButton = (Button) findViewById(R.id.encourage);
		loveButton = (Button) findViewById(R.id.love);
		ustvButton.setOnClickListener(classifyClickListener);
		spokenButton.setOnClickListener(classifyClickListener);
		encourageButton.setOnClickListener(classifyClickListener);
		loveButton.setOnClickListener(classifyClickListener);
	}
	
	/**
	 * Rebuilds the collected list from scratch. For each id in the collect table it looks up the
	 * matching Daywords row and adds a Word, then sets the tip text from the adapter's count.
	 */
	public void loadCollect(){//加载收藏句子
		initCollectList();
		collectTip = (TextView) findViewById(R.id.col);
		try {
			Cursor cursor = database.rawQuery("select * from collect", null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					int cId = cursor.getInt(cursor.getColumnIndex("ID"));
					// Each collected id costs one extra query, and this inner cursor is closed
					// after each row.
					Cursor c = database.rawQuery("select * from Daywords where Id="+ cId, null);
					c.moveToFirst();
					int English = c.getColumnIndex("english");
					int Chinese = c.getColumnIndex("chinese");
					int SoundUrl = c.getColumnIndex("soundurl");
					int Tag = c.getColumnIndex("tag");
					Word word = new Word();
					word.setId(cId);
					word.setChinese(c.getString(Chinese));
					word.setEnglish(c.getString(English));
					word.setTag(c.getString(Tag));
					word.setSoundUrl(c.getString(SoundUrl));
					collectWords.add(word);
					c.close();
				} while (cursor.moveToNext());
				collectAdapter.notifyDataSetChanged();
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This check runs even after an exception, so the tip counts however many rows were added.
		// Zero rows show the empty-collection tip.
		if(collectAdapter.getCount()<=0){collectTip.setText("暂无收藏");}
		else{collectTip.setText("您已收藏"+collectAdapter.getCount()+"句：");}
	}	
	
	public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Passes the configuration change on to the AdHelper instance that onCreate initialises
        // and onDestroy destroys.
        AdHelper.getInstance().onConfigurationChanged(config);
    }
	 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The order matters here. initDatabase sets dbPath and copies the file before it is
		// opened, and the database must be open before initViewPager, which loads the daily
		// sentence.
		currentPage = 0;
		initDatabase();
		// 打开数据库
		database = openOrCreateDatabase(dbPath, MODE_PRIVATE, null);
		initViewPager();//初始化
		initTabs();
		// Page 0 starts selected, so its tab icon is set here to the highlighted drawable.
		homeIcon.setImageResource(R.drawable.homed);//初始化为home
		
         AdHelper.getInstance().init(this);
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		database.close();//关闭数据库
		AdHelper.getInstance().destroy(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//退出应用
		// 第一次按返回键时提示，两秒内再按一次才交给系统处理
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& (System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
			return true;
		}
		// Execution reaches this line for any key other than back, and for a back press within
		// 2000 ms of the last toast. For example, a press 1500 ms after the toast exits, while one
		// 3000 ms after shows the toast again.
		return super.onKeyDown(keyCode, event);
    }
	
	 @Override  
	    public void onPause()  
	    {  
	        super.onPause();  
	      
	        // endSession here pairs with startSession in onResume.
	        AdHelper.getInstance().endSession(this);
	    }  
	 
	 @Override  
	    public void onResume()  
	    {  
	        super.onResume();  
	      
	        AdHelper.getInstance().startSession(this);
	    }  
}
