package a.b.c;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Youmi ad SDK's setup (an ad service, not rebuilt): it only logs the call. */
public class AdManager {
    private static AdManager instance;

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void init(String appId, String appSecret, boolean testMode) {
        Log.i("Youmi", "init " + appId + " test=" + testMode);
    }
}
