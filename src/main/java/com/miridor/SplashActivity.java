package com.miridor;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lannedor.app.daywords.R;
import com.miridor.net.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * Splash screen that shows a remote image for five seconds with an optional tap-through link, and
 * closes early if the image fails to load.
 */
public class SplashActivity extends Activity {

    ProgressBar progressBar;

    ImageView splashImage;

    /**
     * SplashCountdown reads and decrements this in 10 ms steps. Its start value must match the
     * progress bar's max.
     */
    int countdownMillis = 5000;
    private String umengChannel, umengKey;

    private void startCountdown() {
        Thread countdown = new Thread(new SplashCountdown(this));
        countdown.start();
    }

    private void loadUmengConfig() {

        SharedPreferences prefs = getSharedPreferences("user_data", MODE_PRIVATE);
        umengChannel = prefs.getString("myUmChannel", null);
        umengKey = prefs.getString("myUmKey", null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        String imageUrl = getIntent().getStringExtra("image_url");

        ImageLoader imageLoader = new ImageLoader();
        splashImage = (ImageView) findViewById(R.id.splash_image);
        // splashImage is assigned before the load because the callback sets the drawable on it.
        imageLoader.load(this, imageUrl, 0, new SplashImageCallback(this));

        if (getIntent().hasExtra("redirect_url")) {
            final String redirectUrl = getIntent().getStringExtra("redirect_url");
            splashImage.setOnClickListener(new RedirectClickListener(this, redirectUrl));
        }

        progressBar = (ProgressBar) findViewById(R.id.splash_progress);
        progressBar.setBackgroundColor(0x00EFEFEF);
        // Matches the starting countdownMillis, so the bar is full when the countdown reaches 0.
        progressBar.setMax(5000);

        startCountdown();

        // Loaded in onCreate so the keys are set before onResume hands them to analytics. Missing
        // prefs give null.
        loadUmengConfig();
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


}
