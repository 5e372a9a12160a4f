/*
 * Game page that loads the URL from the intent into a WebContainer and reports sessions to Umeng.
 * The Umeng key and channel are read from user_data preferences. The back key goes to the web
 * container while it has history.
 */
package com.valvarel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lannedor.app.daywords.R;
import com.umeng.analytics.MobclickAgent;

public class GameActivity extends Activity {
	private WebContainer webContainer;
	private String url;
	private String umengKey;
	private String umengChannel;
	private void loadUserData(){
		SharedPreferences preferences = getSharedPreferences("user_data", MODE_PRIVATE);
		umengChannel = preferences.getString("myUmChannel", null);
		umengKey = preferences.getString("myUmKey", null);
		
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        webContainer = (WebContainer)findViewById(R.id.game_container);
        url = getIntent().getStringExtra("url");
        webContainer.loadUrl(url);
        // loadUserData runs before onResume, so the key and channel are in place for the first
        // resume report; they are null if they were never stored.
        loadUserData();
    }
    
    
    @Override
    public void onDestroy(){
    	super.onDestroy();
    }
    

	@Override
  public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
  }
  
  @Override
  public void onResume() {
      super.onResume();  
      MobclickAgent.onResume(this, umengKey, umengChannel);		    
  }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean res = false;
    	if(keyCode == KeyEvent.KEYCODE_BACK) {
    		// With history, back goes to WebContainer.back, which may ask the page first; without
    		// history the activity handles back normally.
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
}
