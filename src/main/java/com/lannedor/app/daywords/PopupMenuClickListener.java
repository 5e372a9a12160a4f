/*
 * Handles taps on the guide popup menu: it first dismisses the helper's current popupWindow, then
 * logs an analytics event for the button and opens the matching offers wall, the recommend screen,
 * the market page or the share flow. It reaches the helper through the DraggableTouchListener that
 * created it, so the dismissed popup is the one that listener just showed.
 */
package com.lannedor.app.daywords;

import a.b.c.os.OffersManager;

import android.app.Activity;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class PopupMenuClickListener implements View.OnClickListener {
    final DraggableTouchListener touchListener ;
    private final Activity activity;
    PopupMenuClickListener(DraggableTouchListener draggableTouchListener, Activity activity) {
        this.touchListener = draggableTouchListener;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        touchListener.helper.popupWindow.dismiss();
        switch (v.getId()) {
            case R.id.btn_youmi:
                MobclickAgent.onEvent(activity, "youmi");
                OffersManager.getInstance(activity).showOffersWall();
                break;
            case R.id.btn_anzhi :
            	MobclickAgent.onEvent(activity, "azhi");
            	com.clipgle.wall.b_2.a(activity.getApplicationContext(), activity.getString(R.string.anzhi_key));
            	com.clipgle.wall.b_2.a(activity);
            	break;
            case R.id.btn_360:
                MobclickAgent.onEvent(activity, "360");
                com.qihoo.gamead.a_2.b(activity);
                break;
            case R.id.btn_recommend:

                MobclickAgent.onEvent(activity, "all");
                touchListener.helper.openRecommend("all",activity);
                break;

            case R.id.btn_evaluate:
                MobclickAgent.onEvent(activity, "evaluate");
                touchListener.helper.gotoMarket(activity);
                break;
            case R.id.btn_share:
            	  
            	MobclickAgent.onEvent(activity, "share");
                // Null text and image make startShareIntent use the default share text with the
                // package name and channel.
                touchListener.helper.share(null, null, activity);
                break;
            default:
                break;
        }

    }
}
