package a.b.c.os;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Youmi offers wall (an ad service, not rebuilt): it only logs the calls. */
public class OffersManager {
    private static OffersManager instance;

    public static OffersManager getInstance(Context context) {
        if (instance == null) {
            instance = new OffersManager();
        }
        return instance;
    }

    public void onAppLaunch() {
        Log.i("Youmi", "offers launch");
    }

    public void onAppExit() {
        Log.i("Youmi", "offers exit");
    }

    public void showOffersWall() {
        Log.i("Youmi", "offers wall");
    }
}
