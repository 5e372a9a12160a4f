/*
 * Shows the recommend web page in a WebContainer. Its URL is built from the recommend_url
 * resource, the intent's type extra, platform=android and this app's package name. Back goes
 * through web history first.
 */
package com.valvarel;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lannedor.app.daywords.R;
import com.umeng.analytics.MobclickAgent;

public class RecommendActivity extends Activity {
	private WebContainer webContainer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);    
    webContainer = (WebContainer)findViewById(R.id.recommend_web_container);
    // The type extra is required because equals is called on it directly. all omits the type
    // parameter; any other value is appended, so games gives
    // recommend_url?type=games&platform=android&my_package= followed by the package name.
    if(getIntent().getStringExtra("type").equals("all"))
      webContainer.loadUrl(getString(R.string.recommend_url) + "?platform=android" + "&my_package=" + getPackageName());
    else
			webContainer.loadUrl(getString(R.string.recommend_url) + "?type=" + getIntent().getStringExtra("type") + "&platform=android" + "&my_package=" + getPackageName());
	}

	@Override
  public void onDestroy(){
  	super.onDestroy();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
  	boolean res = false;
  	if(keyCode == KeyEvent.KEYCODE_BACK) {
  		// Back steps through web history first and leaves the activity only when there is none.
  		if(webContainer.canGoBack()) {
  			webContainer.back();
  			res = true; 
  		} else{
  			res = super.onKeyDown(keyCode, event);
  		}
  	} else {
  		res = super.onKeyDown(keyCode, event);
  	}
    return res;
  }
  
  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }
  
  @Override
  public void onResume() {
  	super.onResume();
  	MobclickAgent.onResume(this);
  }
}
