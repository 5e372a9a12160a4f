package com.clipgle.bn;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Anzhi banner (an ad service, not rebuilt): it tells its listener whether it is
 * shown when the listener is set and whenever that changes.
 */
public class a_2 extends AdView {
    private AdViewListener listener;

    public a_2(Context context) {
        super(context);
    }

    public void setAppKey(String appKey) {
        Log.i("Anzhi", "banner " + appKey);
    }

    public void setRecevieAdListener(AdViewListener adListener) {
        listener = adListener;
        onVisibilityAggregated(isShown());
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (listener == null) {
            return;
        }
        if (isVisible) {
            listener.onAdShow(this);
        } else {
            listener.onAdHide(this);
        }
    }
}
