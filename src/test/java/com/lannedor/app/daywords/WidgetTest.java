/*
 * Robolectric tests of the home-screen widget from myAppWidgetProvider: how its text starts, what
 * it stores and what its buttons do. Before each test the app is launched through AppHost, today's
 * row is read, and handles to the "words" preferences and the shadow AppWidgetManager are kept.
 * Each widget is made with createWidget and read back with getViewFor. Anything produced after an
 * update or a click is checked only after AppHost.idle() has run the pending work.
 */
package com.lannedor.app.daywords;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private MainActivity activity;
    private String[] today;
    private SharedPreferences words;
    private ShadowAppWidgetManager widgets;

    /**
     * Runs before every test, so each test starts with a newly launched activity and today's row.
     */
    @Before
    public void startAppOnce() {
        AppHost.device();
        activity = AppHost.launch().get();
        // In the tests below, index 1 of the row is matched to the English text, index 2 to the
        // Chinese text and index 3 to the sound URL.
        today = AppHost.todaysRow(activity);
        words = activity.getSharedPreferences("words", Context.MODE_PRIVATE);
        widgets = shadowOf(AppWidgetManager.getInstance(activity.getApplication()));
    }

    private String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void firstUpdateShowsPlaceholdersAndStoresTodaysRowForTheNext() {
        // With the preferences cleared there is no stored word, so the first draw should show the
        // placeholder strings.
        words.edit().clear().commit();
        int id = widgets.createWidget(myAppWidgetProvider.class, R.layout.appwidget);
        View widget = widgets.getViewFor(id);
        assertEquals("载入数据...", text(widget, R.id.awChinese));
        assertEquals("Loading...", text(widget, R.id.awEnglish));
        // The placeholders are checked before this call and the stored row after it, because the
        // row is only written once pending work has run.
        AppHost.idle();
        assertEquals(today[2], words.getString("cn", null));
        assertEquals(today[1], words.getString("en", null));
        assertEquals(today[3], words.getString("soundUrl", null));
        // A second widget created after the row was stored should start with today's words instead
        // of the placeholders.
        widget = widgets.getViewFor(widgets.createWidget(myAppWidgetProvider.class, R.layout.appwidget));
        assertEquals(today[2], text(widget, R.id.awChinese));
        assertEquals(today[1], text(widget, R.id.awEnglish));
    }

    @Test
    public void anUpdateWithoutTheDatabaseFileKeepsTheStoredWord() {
        // With the database file gone the update has nothing to read, and the word that is already
        // stored is expected to stay.
        new java.io.File(activity.dbPath).delete();
        widgets.createWidget(myAppWidgetProvider.class, R.layout.appwidget);
        AppHost.idle();
        assertEquals(today[2], words.getString("cn", null));
    }

    @Test
    public void playTapPlaysTheStoredSound() {
        View widget = widgets.getViewFor(widgets.createWidget(myAppWidgetProvider.class, R.layout.appwidget));
        widget.findViewById(R.id.awPlay).performClick();
        AppHost.idle();
        assertEquals("播放中...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playTapToastsWhenTheSoundCannotBePrepared() {
        // Robolectric's MediaPlayer throws this IOException when the stored sound URL is set as
        // its data source, so the play tap should show the retry toast.
        ShadowMediaPlayer.addException(DataSource.toDataSource(today[3]), new IOException("offline"));
        View widget = widgets.getViewFor(widgets.createWidget(myAppWidgetProvider.class, R.layout.appwidget));
        widget.findViewById(R.id.awPlay).performClick();
        AppHost.idle();
        assertEquals("网络繁忙，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOnTheWidgetOpensTheApp() {
        View widget = widgets.getViewFor(widgets.createWidget(myAppWidgetProvider.class, R.layout.appwidget));
        // Clearing first makes getNextStartedActivity return the activity that this click starts,
        // not one started by the launch.
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        widget.findViewById(R.id.deskv).performClick();
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
