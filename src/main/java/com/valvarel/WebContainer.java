/*
 * WebView used by the app's pages. It centers a small progress spinner, enables JavaScript, DOM
 * storage and the app cache, chooses the cache mode from connectivity, and installs
 * ContainerWebViewClient and ContainerChromeClient. It exposes itself to page scripts as AdaWebapp
 * for app id, version, back handling and sharing. Back has two modes, held in backClickEnabled:
 * the page opts in through useWebClickBack, each ordinary link load resets it, and back then
 * either asks the page or steps through history.
 */
package com.valvarel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lannedor.app.daywords.R;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class WebContainer extends WebView {

	/**
	 * Hidden by ContainerChromeClient when loading reaches 100.
	 */
	ProgressBar progressBar;
  /**
   * Set by the page through useWebClickBack and cleared by ContainerWebViewClient on each in-place
   * load.
   */
  boolean backClickEnabled;
  private Context context;

	public WebContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
    this.context = context;
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
    DisplayMetrics metrics = new DisplayMetrics();
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    windowManager.getDefaultDisplay().getMetrics(metrics);
    // The spinner's top-left corner sits at the screen's midpoint, for example 540,960 on a
    // 1080x1920 display.
    AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, metrics.widthPixels/2, metrics.heightPixels/2);
		addView(progressBar, layoutParams);

		// The whole user agent is replaced by this fixed string, which pages can test for.
		getSettings().setUserAgentString("adaAndroid");
		getSettings().setAppCacheEnabled(true);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		getSettings().setBuiltInZoomControls(true);
		// setDisplayZoomControls exists from API 11; on those versions pinch zoom stays while the
		// on-screen zoom buttons are hidden.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)  
	      getSettings().setDisplayZoomControls(false);  
		applyCacheMode(context);

		setWebViewClient(new ContainerWebViewClient(this, context));
		setWebChromeClient(new ContainerChromeClient(this));
		// 4.2以下页面脚本能通过反射调用接口对象的所有公开方法，所以只在4.2及以上提供
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			addJavascriptInterface(this, "AdaWebapp");
	}

  void applyCacheMode(Context context) {
  	ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
  	// When connected, normal HTTP caching applies; offline, cached copies are used first, even if
  	// expired, and the network only when there is no copy.
  	if(cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
  		getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
  	} else {
  		getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
  	}
  }

	/**
	 * imgUrl, link, desc and title are required, and a missing one aborts the share; comment is
	 * optional and defaults to an empty string.
	 */
	private void showShare(JSONObject jsonObj) {
		try {
			String imgUrl = jsonObj.getString("imgUrl");
			String link = jsonObj.getString("link");
			String description = jsonObj.getString("desc");
			String title = jsonObj.getString("title");
			String comment = jsonObj.optString("comment");
	    OnekeyShare oks = new OnekeyShare();
			oks.disableSSOWhenAuthorize();
	    oks.setNotification(R.drawable.ic_launcher, context.getString(R.string.app_name));
	    oks.setTitle(title);
	    oks.setTitleUrl(link);
	    // The share text is the description with the link appended directly, with no separator.
	    oks.setText(description + link);
	    oks.setImageUrl(imgUrl);
	    oks.setUrl(link);
	    oks.setComment(comment);
	    oks.setSite(context.getString(R.string.app_name));
	    oks.setSiteUrl(link);
	    oks.show(context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
  }

	public void back() {
		if(backClickEnabled) {
			// In page mode the result of the page's clickBack() comes back inside an alert, for
			// example clickBack:false, and ContainerChromeClient reads it to decide whether to go
			// back.
			loadUrl("javascript:alert('clickBack:' + clickBack());");
		} else {
			if(canGoBack()) {
				goBack();
			}
		}
	}

	/**
	 * 获取appid
	 */
	@JavascriptInterface
	public String getAppid() {
		return context.getString(R.string.app_id);
	}

	
	/**
	 * 获取版本号
	 */
	@JavascriptInterface
	public String getVersion() {
		return context.getString(R.string.game_version);
	}
	
	/**
	 * 接入web的事件返回机制
	 */
	@JavascriptInterface
	public void useWebClickBack() {
		backClickEnabled = true;
	}

	/**
	 * 微信分享功能
	 */
	@JavascriptInterface
	public void wxShare(String json_info) {
  	Log.i("aaaaaaaaaaaaaa", json_info);
		try {
			// Invalid JSON is only printed; the page gets no error back.
			JSONObject jsonObj = new JSONObject(json_info);
			Log.i("bbbbbbbb", jsonObj.getString("imgUrl"));
			showShare(jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
