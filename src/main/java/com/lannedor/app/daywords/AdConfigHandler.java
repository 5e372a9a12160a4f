/*
 * Handles the ad-configuration response from the network API and turns it into actions on the
 * AdHelper host. It caches or clears the splash image URL, chooses a recommend page or a banner,
 * and schedules interstitial ads. onSuccess reads the JSON in a fixed order: start, then recommend
 * or banner, then fulls. A JSONException at any step abandons every later section. ImageUrlSaver
 * stores the splash URL only after the image has loaded, and FullAdRepeater keeps showing
 * interstitials on a Handler timer.
 */
package com.lannedor.app.daywords;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.miridor.net.ApiListener;
import com.miridor.net.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

class AdConfigHandler implements ApiListener {

    /**
     * Package-visible so FullAdRepeater can reach showSpotAds through handler.host.
     */
    final AdHelper host;
    private final Activity activity;

    AdConfigHandler(AdHelper host, Activity activity) {
        this.host = host;
        this.activity = activity;
    }

    /**
     * Empty or failed responses change nothing: stored splash data stays as it was and no ad is
     * requested.
     */
    @Override
    public void onEmpty() {
    }

    @Override
    public void onError(int errorCode, String errorType, String errorMessage) {
    }

    @Override
    public void onSuccess(Object response) {
        JSONObject json = (JSONObject) response;
        try {
            //广告配置项
            if (json.has("start")) {
                // getString throws when start has no image_url, and that also skips the banner and
                // interstitial setup below.
                String url = json.getJSONObject("start").getString("image_url");
                String r_url = null;
                if (json.getJSONObject("start").has("redirect_url")) {
                    r_url = json.getJSONObject("start").getString("redirect_url");
                }
                ImageLoader imageLoader = new ImageLoader();
                imageLoader.load(activity, url, 2, new ImageUrlSaver(this, activity, url, r_url));
            } else {
                // With no start section the cached image_url is removed, but any stored
                // redirect_url is left in place.
                SharedPreferences preferences = activity.getSharedPreferences("ad", Context.MODE_PRIVATE);
                SharedPreferences.Editor e = preferences.edit();
                if (preferences.contains("image_url")) {
                    e.remove("image_url");
                    e.commit();
                }
            }
            // The anzhi channel gets the anzhi banner whatever the recommend or banner settings
            // say.
            if (host.channel.equals("anzhi")) {
                host.showAd("anzhi",activity);
            } else {
                // The recommend page is chosen over the banner only when its type is true and its
                // show_url does not contain this app's own app_url.
                if (json.has("recommend") && json.getJSONObject("recommend").getBoolean("type") && !json.getJSONObject("recommend").getString("show_url").contains(activity.getString(R.string.app_url))) {
                    host.openRecommend(json.getJSONObject("recommend").getString("show_url"), activity);
                } else if (json.has("banner") && json.getJSONObject("banner").getBoolean("type")) {
                    host.showAd(json.getJSONObject("banner").getString("adtype"), activity);
                }
            }
            if (json.has("fulls") && json.getJSONObject("fulls").getBoolean("type")) {
                // For the anzhi channel the configured interstitial platform is replaced before
                // loading.
                host.adPlatform = json.getJSONObject("fulls").getString("adtype");
                if (host.channel.equals("anzhi"))
                    host.adPlatform = "anzhi";
                host.loadSpotAds(activity);
                //第一次进入展示
                if (json.getJSONObject("fulls").getBoolean("ftype")) {
                    host.showSpotAds(activity);
                }
                // Converts minutes to milliseconds in int arithmetic, so 5 becomes 300000; the
                // product fits in an int only up to 35791 minutes.
                int interval_time = json.getJSONObject("fulls").getInt("interval_time") * 60 * 1000;
                Handler timer = new Handler();
                // The first repeat fires one full interval after setup; ftype alone decides
                // whether an interstitial is shown right away.
                timer.postDelayed(new FullAdRepeater(this, activity, timer, interval_time), interval_time);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
