/*
 * Connects an activity to ad, analytics, rating and share services through one shared instance.
 * init resolves the analytics channel and key, adds a draggable guide button, schedules push
 * alarms, starts the ad and share libraries, launches a splash ad from cached preferences while
 * requesting fresh ad config, and may show the daily rating prompt. showAd puts a banner chosen by
 * platform string into all_ad_container, which onConfigurationChanged hides in landscape. The
 * guide button, popup menu and channel fields are package-visible so the listener classes here can
 * read and replace them.
 */
package com.lannedor.app.daywords;

import a.b.c.AdManager;
import a.b.c.br.AdSize;
import a.b.c.br.AdView;
import a.b.c.diy.br.DiyAdSize;
import a.b.c.diy.br.DiyBanner;
import a.b.c.os.OffersManager;
import a.b.c.st.SpotManager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.valvarel.MenuPopupWindow;
import com.valvarel.RecommendActivity;
import com.valvarel.WebContainer;
import com.miridor.PushManager;
import com.miridor.SplashActivity;
import com.miridor.net.ApiRequest;
import com.miridor.net.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Process-wide singleton for ads, analytics channel, rating prompt, share and the floating guide
 * button. init must run before the methods that use channel, appKey or adPlatform.
 */
public class AdHelper {
	/*
	 * CAUTION: 代码中有很多地方用了友盟渠道号来做一些判断， 因此每次新建项目时一定要小心修改
	 */

	private static AdHelper instance;

	/**
	 * initChannel drops this many leading characters whenever the channel string contains it
	 * anywhere, so the prefix is expected at the very start.
	 */
	private String channelPrefix = "channelpsw";// 统计中项目中的渠道号都会加前缀

	// 渠道: default(默认), ft, 360, uc
	private String ftChannel = "ft";
	private String channel360 = "360";
	private String channelUc = "uc";

	Button guideButton;
	/**
	 * Null until the first tap on the guide button; each tap replaces it with a new menu, and
	 * PopupMenuClickListener dismisses it.
	 */
	MenuPopupWindow popupWindow;
	RelativeLayout adContainer;

	/**
	 * Chosen by initChannel from the stripped channel and passed to every analytics session start.
	 */
	private String appKey; // umeng key
	/**
	 * Stripped channel; it is also appended to the default share text and handed to
	 * MenuPopupWindow.
	 */
	String channel; // umeng channel
	/**
	 * Read by loadSpotAds and showSpotAds, which call equals on it, so it must be non-null before
	 * either runs.
	 */
	String adPlatform;
	
	public static AdHelper getInstance() {
		if (instance == null) {
			instance = new AdHelper();
		}
		return instance;
	}

	private void loadGameUrl(final Activity activity, String url) {
		// app_id >= 400 时，若本地url的名称包含要加载的游戏名称，则不加载
		if (Integer.valueOf(activity.getString(R.string.app_id)) >= 400) {
		try {
			  
		
			String mine = activity.getString(R.string.app_url);// 得到本地url
			// 提取本地url中的名称
			int s = mine.lastIndexOf("/");
			int e = mine.lastIndexOf(".");
			String f1 = mine.substring(s + 1, e);

			// 提取加载url中的游戏名称

			int a1 = url.lastIndexOf("/");
			int a2 = url.lastIndexOf("_", a1) + 1;
			String f2 = url.substring(a2, a1);
			Toast.makeText(activity, f1 + "*****" + f2,
					Toast.LENGTH_SHORT).show();
			if (f1.contains(f2)) {
				return;
			}
		} catch (Exception e) {

		}
		}
		WebContainer webGame = (WebContainer) activity
				.findViewById(R.id.web_game_container);
		webGame.loadUrl(url);

	}

	/**
	 * With app_id 400 or higher the call goes to skipEvaluate and no share intent is built; below
	 * 400 it sends one. A non-numeric app_id makes Integer.valueOf throw NumberFormatException.
	 */
	final void share(String text, Uri imgUri, Activity activity) {
		if (Integer.valueOf(activity.getString(R.string.app_id)) >= 400) {
			skipEvaluate(activity);
		} else {
			startShareIntent(text, imgUri, activity);
		}
	}

	/**
	 * Compares the package of the top activity in the most recent task with this app's; an empty
	 * task list counts as this app being in front, giving false.
	 */
	public static boolean isOtherAppOnTop(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runingTaskInfo = am
				.getRunningTasks(1);

		boolean runInForeground = true;

		if (!runingTaskInfo.isEmpty()) {
			runInForeground = runingTaskInfo.get(0).topActivity
					.getPackageName().equals(context.getPackageName());
		}

		return !runInForeground;

	}

	/**
	 * Any platform string besides the three known ones falls back to the mini banner, the same as
	 * youmi_mini. The add methods call addView on the container, so all_ad_container must be in
	 * the activity's layout.
	 */
	final void showAd(String platform, Activity activity) {
		adContainer = (RelativeLayout) activity.findViewById(R.id.all_ad_container);// 获取包含广告控件的布局
		if (platform.equals("youmi_mini")) {
			addDiyBanner(activity);// 添加miniBanner广告
		} else if(platform.equals("youmi_normal")){
			addYoumiBanner(activity);// 添加自带广告
		} else if(platform.equals("anzhi")){
			addAnzhiBanner(activity);
		}else{
			addDiyBanner(activity);
		}
		
	}


	/**
	 * 
	 * @param text
	 *            文字
	 * @param imgUri
	 *            图片的路径Uri
	 * @param activity
	 *            当前activity（Context）
	 */
	private void startShareIntent(String text, Uri imgUri, Activity activity) {

		// A null text becomes the share text plus the recommend URL with the package name and
		// channel as query parameters, so init should have set channel.
		if (text == null) {
			text = activity.getString(R.string.share_text)
					+ activity.getString(R.string.recommend_url)
					+ "?share_package=" + activity.getPackageName() + "&source="
					+ channel;
		}

		Intent intent = new Intent(Intent.ACTION_SEND);

		// With an image the intent gets the stream, an image type and an sms_body copy of the
		// text; without one it is plain text. EXTRA_TEXT is set in both cases.
		if (imgUri != null) {
			intent.putExtra(Intent.EXTRA_STREAM, imgUri);
			intent.setType("image/*");
			intent.putExtra("sms_body", text);
		} else {
			intent.setType("text/plain");
		}

		intent.putExtra(Intent.EXTRA_TEXT, text);

		activity.startActivity(intent);
	}

	/**
	 * 如果是新的一天了，显示评价窗口
	 * 
	 * @param activity
	 */
	private void showEvaluateReminder(Activity activity) {
		SharedPreferences pref = activity.getSharedPreferences("user_data",
				Context.MODE_PRIVATE);
		boolean hasEvaluated = pref.getBoolean("evaluate", false);

		// 如果还没评论，才提示评论
		if (!hasEvaluated) {

			Time time = new Time();
			time.setToNow();
			// Only the day of the month is compared: stored 5 and today 6 shows the dialog, while
			// stored 5 and today 5 does not, whatever the month.
			int today = time.monthDay;// 一月的某一天date

			// 获取已存的日期
			int preDay = pref.getInt("month_day", today);
			// 储存当前日期
			SharedPreferences.Editor editor = activity.getSharedPreferences("user_data",
					Context.MODE_PRIVATE).edit();
			// The date is saved before comparing, so the dialog appears at most once per new date;
			// on the first launch the default equals today and nothing shows.
			editor.putInt("month_day", today);
			editor.commit();

			// 和已存的日期比较，是否是新的一天
			if (today != preDay) {
				showEvaluateDialog(activity);
			}
		}
	}

	/**
	 * 显示提示窗口
	 * 
	 * @param activity
	 */
	private void showEvaluateDialog(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle(activity.getString(R.string.msg_title));
		builder.setMessage(activity.getString(R.string.guide_evaluate_msg));
		builder.setPositiveButton(
				activity.getString(R.string.guide_evaluate_sure),
				new EvaluateDialogListener(this, activity));
		builder.setNegativeButton(
				activity.getString(R.string.guide_evaluate_cancle), null);
		builder.show();
	}

	/**
	 * 跳过评价
	 * 
	 * @param activity
	 */
	private void skipEvaluate(Activity activity) {
		
	}

	final void gotoMarket(Activity activity) {

		// Marked before launching, so the reminder stops even if no app can open the market link
		// and the exception below is ignored.
		markEvaluated(activity);

		Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		// NO_HISTORY keeps the market screen out of the back stack once left, and
		// CLEAR_WHEN_TASK_RESET removes it when the task is reset.
		goToMarket.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		try {
			activity.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {

		}
	}

	/**
	 * 标记已评论，将不再提示评论
	 */
	private void markEvaluated(Activity activity) {
		SharedPreferences pref = activity.getSharedPreferences("user_data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("evaluate", true);
		editor.commit();
	}

	/**
	 * 根据渠道号初始化AppKey以及渠道号
	 */
	private void initChannel(Activity activity) {
		// 获取渠道号
		channel = activity.getString(R.string.my_umeng_channel);
		if (channel.contains(channelPrefix)) {
			// For example, "channelpswft" gives "ft".
			int l = channel.length();
			// 通过减前缀的方法得到没加前缀的渠道号
			channel = channel.substring(channelPrefix.length(), l);
		}
		// 得到appkey（统计）
		if (channel.equals(ftChannel)) {
			appKey = activity.getString(R.string.my_umeng_appkey_ft);
		} else if (channel.equals(channel360)) {
			appKey = activity.getString(R.string.my_umeng_appkey_360);
		} else if (channel.equals(channelUc)) {
			appKey = activity.getString(R.string.my_umeng_appkey_uc);
		} else {
			// Any channel other than ft, 360 and uc, including one that had no prefix, gets the
			// default key.
			appKey = activity.getString(R.string.my_umeng_appkey_default);
		}
		com.umeng.update.c.a(appKey);
		com.umeng.update.c.b(channel);// 用于更新


		SharedPreferences.Editor editor = activity
				.getSharedPreferences("user_data", Context.MODE_PRIVATE)
				.edit();
		editor.putString("myUmKey", appKey);
		editor.putString("myUmChannel", channel);
		editor.commit();

	

	}

	/**
	 * The splash uses URLs cached in the ad preferences, so the request started at the end cannot
	 * change the splash shown now; its response goes to AdConfigHandler with this helper.
	 */
	private void showSplashAd(final Activity activity) {
		ImageLoader.initCacheDir();
		// 获取广告SharedPreferences
		SharedPreferences pref = activity.getSharedPreferences("ad", Context.MODE_PRIVATE);
		// 如果有图片链接，拿后台广告；如果没有则不处理
		if (pref.contains("image_url")) {
			String imageUrl = pref.getString("image_url", null);
			String redirectUrl = null;
			if (pref.contains("redirect_url")) {
				redirectUrl = pref.getString("redirect_url", null);
			}
			Intent intent = new Intent(activity, SplashActivity.class);
			intent.putExtra("image_url", imageUrl);
			if (redirectUrl != null) {
				intent.putExtra("redirect_url", redirectUrl);
			}
			activity.startActivity(intent);
		}

		ApiRequest apiRequest = new ApiRequest("show_ad");
		apiRequest.addParam("app_id", activity.getString(R.string.app_id));
		apiRequest.start(new AdConfigHandler(this, activity));
	}

	/**
	 * 加载插屏广告
	 * 
	 * @param activity
	 *            上下文概念
	 */
	final void loadSpotAds(Activity activity) {
		// Any adPlatform other than "anzhi" configures SpotManager with a 5000 timeout, auto close
		// and a 10000 close time.
		if (adPlatform.equals("anzhi")) {
			com.clipgle.cp.d.a(activity.getApplicationContext(),
					activity.getString(R.string.anzhi_key));
		} else {
			SpotManager.getInstance(activity).loadSpotAds();
			SpotManager.getInstance(activity).setSpotTimeout(5000);
			SpotManager.getInstance(activity).setAutoCloseSpot(true);
			SpotManager.getInstance(activity).setCloseTime(10000);
		}
		
	}

	/**
	 * 展示插屏广告
	 * 
	 * @param activity
	 *            上下文概念
	 */
	final void showSpotAds(Activity activity) {

		// 在显示之前，先判断是否有其他app在前台运行，如果没有则显示
		if (!isOtherAppOnTop(activity)) {
			// Nothing shows while another app's activity is on top; the platform branch mirrors
			// loadSpotAds, so both calls should see the same adPlatform.
			if (adPlatform.equals("anzhi")) {
				com.clipgle.cp.d.a(activity);
			} else {
				SpotManager.getInstance(activity).showSpotAds(activity);
			}
		}
	}

	private void onExit(Activity activity) {
		OffersManager.getInstance(activity).onAppExit();

		// 退出插屏代码调用

		SpotManager.getInstance(activity).unregisterSceenReceiver();
	}


	private void addAnzhiBanner(Activity activity){
		com.clipgle.bn.a_2 adView = new com.clipgle.bn.a_2(activity);
        adView.setAppKey(activity.getString(R.string.anzhi_key));
        adContainer.addView(adView);
        adView.setRecevieAdListener(new AdVisibilityListener(this) );
		
	}
	/**
	 * 添加 有米自己的Banner广告
	 */
	private void addDiyBanner(Activity activity) {
		DiyBanner diy = new DiyBanner(activity,
				DiyAdSize.SIZE_MATCH_SCREENx32);

		adContainer.addView(diy);
	}
	/**
	 * 添加 有米自带的Banner广告
	 */
	private void addYoumiBanner(Activity activity){
	 	AdView adView = new AdView(activity, AdSize.FIT_SCREEN);// 添加有米自带
		 adContainer.addView(adView);
	}
	
	/**
	 * initChannel runs first because the guide menu, the share text and the analytics sessions all
	 * read channel or appKey; the splash and rating dialog run after the ad SDK init.
	 */
	public void init(final Activity activity) {
		// 初始化渠道号，用于统计
		initChannel(activity);
		com.umeng.update.c.a(activity);// 自动更新
		// 创建导游按钮
		guideButton = new Button(activity);
		guideButton.setBackgroundResource(R.drawable.btn_guide_out);
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity =  Gravity.LEFT | Gravity.CENTER_VERTICAL;
		activity.addContentView(guideButton, lp);// 将按钮置入layout中
		guideButton.setOnClickListener(new GuideClickListener(this));

		// 获取手机的宽度
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int parentWidth = dm.widthPixels;
		// Drag bounds are the full display width and the display height minus 50 pixels, so on a
		// 1280-pixel-tall display the button's bottom edge stops at 1230.
		int parentHeight = dm.heightPixels - 50;
		// 添加滑动功能
		guideButton.setOnTouchListener(new DraggableTouchListener(this,
				parentWidth, parentHeight, activity));

		// 设置通知
		PushManager.getInstance(activity).scheduleAlarm(activity);

		AdManager.getInstance(activity).init(
				activity.getString(R.string.youmi_id),
				activity.getString(R.string.youmi_key), false);
		
		OffersManager.getInstance(activity).onAppLaunch();

		showSplashAd(activity);

		// 显示评价提示
		showEvaluateReminder(activity);

		com.qihoo.gamead.a_2.a(activity);
		ShareSDK.initSDK(activity);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape hides the banners and portrait shows them again; any other orientation leaves
		// visibility as it is.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (adContainer != null) {// 此 if 是防止 一开始进入就是横屏找不到控件
				adContainer.setVisibility(View.GONE);
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (adContainer != null) {
				adContainer.setVisibility(View.VISIBLE);
			}
		}
	}

	public void openRecommend(String type, Activity activity) {
		Intent intent = new Intent(activity, RecommendActivity.class);
		intent.putExtra("type", type);
		activity.startActivity(intent);
		
	}
	
	/**
	 * Uses appKey and channel from initChannel, so init must run first; endSession ends the
	 * session it opens.
	 */
	public void startSession(Activity activity) {
		MobclickAgent.onResume(activity, appKey, channel);
	}

	public void endSession(Activity activity) {
		MobclickAgent.onPause(activity);
	}

	public void destroy(Activity activity) {
		onExit(activity);
		// Clearing the instance means the next getInstance builds a fresh helper that needs init
		// again.
		instance = null;
		guideButton = null;
		popupWindow = null;
	}
}
