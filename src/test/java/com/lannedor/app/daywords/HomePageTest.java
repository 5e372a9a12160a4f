/*
 * Robolectric tests of the home page. Before each test the setup launches MainActivity and reads
 * today's row from its database as {ID, english, chinese, soundurl, tag}. The tests check the
 * texts shown, the copy kept in the "words" preferences, sound playback, adding to the collection
 * once, and the share chooser.
 */
package com.lannedor.app.daywords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private MainActivity activity;
    private String[] today;

    @Before
    public void start() {
        AppHost.device();
        activity = AppHost.launch().get();
        today = AppHost.todaysRow(activity);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartShowsTodaysSentenceAndStoresItForTheWidget() {
        assertEquals(today[1], text(R.id.English));
        assertEquals(today[2], text(R.id.Chinese));
        // The tag label puts a fixed prefix and a space in front of the row's tag.
        assertEquals("【标签】 " + today[4], text(R.id.hTag));
        SharedPreferences words = activity.getSharedPreferences("words", Context.MODE_PRIVATE);
        assertEquals(today[2], words.getString("cn", null));
        assertEquals(today[1], words.getString("en", null));
        assertEquals(today[3], words.getString("soundUrl", null));
    }

    @Test
    public void playKeepsTheVoiceButtonOffUntilTheSoundCompletes() {
        activity.findViewById(R.id.voice).performClick();
        assertEquals("播放中...", ShadowToast.getTextOfLatestToast());
        // The voice button stops accepting clicks while the sound plays.
        assertFalse(activity.voiceButton.isClickable());
        // The media player reports a 1000 ms duration, so two seconds of looper time finish
        // playback and make the button clickable again.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(activity.voiceButton.isClickable());
    }

    @Test
    public void aSoundThatCannotBeLoadedToastsAndLeavesTheVoiceButtonOn() {
        // Registering an IOException for the sound's URL makes the player fail to load it, as an
        // offline device would.
        ShadowMediaPlayer.addException(DataSource.toDataSource(today[3]), new IOException("offline"));
        activity.findViewById(R.id.voice).performClick();
        assertEquals("网络繁忙，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.voiceButton.isClickable());
    }

    @Test
    public void collectAddsTheSentenceOnce() {
        activity.findViewById(R.id.hCollect).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        Cursor c = activity.database.rawQuery("select ID from collect", null);
        assertTrue(c.moveToFirst());
        // The collect table's first row holds today's ID, and a second click on the same sentence
        // gives the failure toast.
        assertEquals(today[0], String.valueOf(c.getInt(0)));
        c.close();
        activity.findViewById(R.id.hCollect).performClick();
        assertEquals("收藏失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensTheChooserWithTheShownSentenceAndTheIcon() {
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(today[1], send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(today[2]));
        // saveAppIcon returns the path of a non-empty file, which the share can attach as the
        // icon.
        assertTrue(new java.io.File(activity.saveAppIcon()).length() > 0);
    }
}
