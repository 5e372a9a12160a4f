/*
 * Each method only logs; getInstance lazily shares one instance, and no ad is ever loaded or
 * shown.
 */
package a.b.c.st;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/** Stand-in for the Youmi full-screen ads (an ad service, not rebuilt): it only logs the calls. */
public class SpotManager {
    private static SpotManager instance;

    public static SpotManager getInstance(Context context) {
        if (instance == null) {
            instance = new SpotManager();
        }
        return instance;
    }

    public void loadSpotAds() {
        Log.i("Youmi", "spot load");
    }

    public void setSpotTimeout(long millis) {
        Log.i("Youmi", "spot timeout " + millis);
    }

    public void setAutoCloseSpot(boolean autoClose) {
        Log.i("Youmi", "spot auto close " + autoClose);
    }

    public void setCloseTime(long millis) {
        Log.i("Youmi", "spot close time " + millis);
    }

    public void showSpotAds(Activity activity) {
        Log.i("Youmi", "spot show");
    }

    public void unregisterSceenReceiver() {
        Log.i("Youmi", "spot unregister");
    }
}
