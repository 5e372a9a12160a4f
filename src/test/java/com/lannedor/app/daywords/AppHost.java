package com.lannedor.app.daywords;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Time;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** What the device supplies to the app in the tests: its clock, a media player, a launcher. */
public final class AppHost {
    private AppHost() {
    }

    /**
     * Sets the device clock to now, mounts external storage and lets the media player play any URL
     * for a second.
     */
    public static void device() {
        // Aligns the shadow clock with wall time, so times the app reads from SystemClock agree
        // with the real date todaysRow uses.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every data source reports a 1000 ms duration with no preparation delay. A started sound
        // therefore completes after one second of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Starts MainActivity as the launcher does. */
    public static ActivityController<MainActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Runs posted work, so the activity's start-up tasks are done before the caller inspects
        // it.
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static boolean await(BooleanSupplier condition) {
        // 200 rounds of 50 ms give the ten seconds. The sleep lets background threads, such as
        // network replies, post to the main looper before the next idle.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and reports false.
                return false;
            }
        }
        // One last check after the final sleep.
        return condition.getAsBoolean();
    }

    /** How often a stand-in logged this message under this tag. */
    public static int logged(String tag, String message) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Counts only exact matches of the whole message; a longer message with the same start
            // is not counted.
            n += item.msg.equals(message) ? 1 : 0;
        }
        return n;
    }

    /** Today's ID as the app picks it, and that row's english, chinese, soundurl and tag. */
    public static String[] todaysRow(MainActivity activity) {
        Time t = new Time();
        t.setToNow();
        // yearDay runs from 0 to 365, and day 0 maps to ID 366. So January 1 reads ID 366, January
        // 2 reads ID 1.
        int id = t.yearDay == 0 ? 366 : t.yearDay;
        Cursor c = activity.database.rawQuery(
                "select english, chinese, soundurl, tag from Daywords where ID=?",
                new String[] {String.valueOf(id)});
        // Assumes a row exists for that ID; without one, getString throws.
        c.moveToFirst();
        String[] row = {String.valueOf(id), c.getString(0), c.getString(1), c.getString(2), c.getString(3)};
        c.close();
        return row;
    }
}
