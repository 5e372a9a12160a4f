/*
 * Shows an image page in a WebContainer with back, share and download buttons. The intent URL is
 * loaded as is, and the part after imageurl= becomes imageUrl, which the share and download
 * listeners read.
 */
package com.valvarel;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.lannedor.app.daywords.R;
import com.umeng.analytics.MobclickAgent;

public class ImageActivity extends Activity {
	private WebContainer webContainer;
	private Button backButton;
	private Button downloadButton;
	private Button shareButton;
	private String url;
	/**
	 * Package-visible so ShareOnClickListener and DownloadOnClickListener can read it.
	 */
	String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		webContainer = (WebContainer) findViewById(R.id.image_container);
		url = getIntent().getStringExtra("url");
    webContainer.loadUrl(url);  
    
    if(url.contains("imageurl=")) {
			int n1 = url.indexOf("imageurl=")+"imageurl=".length();
			int n2 = url.length();
			imageUrl = url.substring(n1, n2);
      
    }
    
    backButton = (Button)findViewById(R.id.image_btn_back);
    backButton.setOnClickListener(new FinishOnClickListener(this));
    shareButton = (Button)findViewById(R.id.image_btn_share);
    shareButton.setOnClickListener(new ShareOnClickListener(this));
    downloadButton = (Button)findViewById(R.id.image_btn_download);
    downloadButton.setOnClickListener(new DownloadOnClickListener(this));
	}


	@Override
    public void onDestroy(){
    	super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean res = false;
    	// Back walks the web history first and leaves the activity only when there is none.
    	if(keyCode == KeyEvent.KEYCODE_BACK) {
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
