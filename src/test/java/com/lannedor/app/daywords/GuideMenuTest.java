/*
 * Robolectric tests for the guide button and menu that AdHelper's singleton manages once
 * MainActivity has launched. touch sends raw MotionEvents at given coordinates to the button. menu
 * taps the button, presses one button in the popup and returns the activity that press started.
 * Other tests cover the stored channel key and the lifecycle logs, dragging the button, the rating
 * dialog on a new day and banner visibility on rotation.
 */
package com.lannedor.app.daywords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;

import com.valvarel.MenuPopupWindow;
import com.valvarel.RecommendActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GuideMenuTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private AdHelper helper;

    @Before
    public void setUp() {
        AppHost.device();
    }

    private void start() {
        controller = AppHost.launch();
        activity = controller.get();
        // The helper is read after launch, because the launch is what sets up its guide button.
        helper = AdHelper.getInstance();
    }

    private SharedPreferences userData() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }

    private void touch(int action, int x, int y) {
        // Each event has a down time and event time of 0 and no meta state; only the action and
        // coordinates matter here.
        helper.guideButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private Intent menu(int button) {
        // A down at (10, 400) and an up at (12, 401) move only a pixel or two, which counts as a
        // tap. The background switches to btn_guide_on while the finger is down.
        touch(MotionEvent.ACTION_DOWN, 10, 400);
        assertEquals(R.drawable.btn_guide_on,
                shadowOf(helper.guideButton.getBackground()).getCreatedFromResId());
        touch(MotionEvent.ACTION_UP, 12, 401);
        assertTrue(helper.popupWindow.isShowing());
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        // performClick calls the button's listener even when that button is hidden in the popup.
        helper.popupWindow.getContentView().findViewById(button).performClick();
        assertFalse(helper.popupWindow.isShowing());
        // This is null when the pressed button started no activity.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void channelKeyIsStoredAndTheSessionReachesTheSdks() {
        start();
        assertEquals("placeholder-key-default", userData().getString("myUmKey", null));
        assertEquals("default", userData().getString("myUmChannel", null));
        assertTrue(AppHost.logged("Umeng", "resume MainActivity placeholder-key-default default") > 0);
        // Running the activity through pause, stop and destroy checks that each SDK logs its
        // teardown lines.
        controller.pause().stop().destroy();
        assertTrue(AppHost.logged("Umeng", "pause MainActivity") > 0);
        assertTrue(AppHost.logged("Youmi", "offers exit") > 0);
        assertTrue(AppHost.logged("Youmi", "spot unregister") > 0);
    }

    @Test
    public void menuButtonsEachDoTheirJob() {
        start();
        menu(R.id.btn_youmi);
        assertTrue(AppHost.logged("Youmi", "offers wall") > 0);
        // With the default channel the two other wall buttons stay hidden.
        assertEquals(View.GONE, helper.popupWindow.getContentView().findViewById(R.id.btn_anzhi).getVisibility());
        assertEquals(View.GONE, helper.popupWindow.getContentView().findViewById(R.id.btn_360).getVisibility());

        Intent recommend = menu(R.id.btn_recommend);
        assertEquals(RecommendActivity.class.getName(), recommend.getComponent().getClassName());
        assertEquals("all", recommend.getStringExtra("type"));

        Intent market = menu(R.id.btn_evaluate);
        assertEquals("market://details?id=com.lannedor.app.daywords", market.getDataString());
        // Opening the store page also sets the evaluate flag, which the rating dialog checks.
        assertTrue(userData().getBoolean("evaluate", false));

        Intent share = menu(R.id.btn_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is share_text, then recommend_url, then a query naming the package and
        // the channel, which is "default" here.
        assertEquals(activity.getString(R.string.share_text) + activity.getString(R.string.recommend_url)
                + "?share_package=com.lannedor.app.daywords&source=default",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theAnzhiChannelShowsItsWallInsteadOfYoumisAndTheRecommendPage() {
        start();
        // A popup built directly for a different channel string shows that channel's wall button
        // and hides both the first wall button and recommend.
        MenuPopupWindow window = new MenuPopupWindow(activity, null, "anzhi");
        assertEquals(View.VISIBLE, window.getContentView().findViewById(R.id.btn_anzhi).getVisibility());
        assertEquals(View.GONE, window.getContentView().findViewById(R.id.btn_youmi).getVisibility());
        assertEquals(View.GONE, window.getContentView().findViewById(R.id.btn_recommend).getVisibility());
        menu(R.id.btn_anzhi);
        assertTrue(AppHost.logged("Anzhi", "wall show") > 0);
    }

    @Test
    public void aDragSnapsTheGuideButtonToTheNearestEdgeWithoutOpeningTheMenu() {
        start();
        int top = helper.guideButton.getTop();
        // The button starts at left 0. A down at x=10 followed by a move to x=110 shifts it by 100
        // pixels, so left becomes 100 and top grows by 20.
        touch(MotionEvent.ACTION_DOWN, 10, 400);
        touch(MotionEvent.ACTION_MOVE, 110, 420);
        assertEquals(100, helper.guideButton.getLeft());
        // On release the button snaps to left 0, the nearest edge, and keeps the 20-pixel vertical
        // move.
        touch(MotionEvent.ACTION_UP, 110, 420);
        assertEquals(0, helper.guideButton.getLeft());
        assertEquals(top + 20, helper.guideButton.getTop());
        // A drag never builds the popup, so the field stays null.
        assertNull(helper.popupWindow);
        assertEquals(R.drawable.btn_guide_out,
                shadowOf(helper.guideButton.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aStartOnANewDayAsksForARatingUntilEvaluated() {
        Time now = new Time();
        now.setToNow();
        // The stored day is set to one that is not today (2 when today is the 1st, otherwise 1),
        // so this start counts as a new day.
        userData().edit().putInt("month_day", now.monthDay == 1 ? 2 : 1).commit();
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.guide_evaluate_msg),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        Intent market = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.lannedor.app.daywords", market.getDataString());
        assertTrue(userData().getBoolean("evaluate", false));

        controller.pause().stop().destroy();
        // Resetting clears the last dialog, so the null below really means the second start showed
        // none.
        ShadowAlertDialog.reset();
        userData().edit().putInt("month_day", now.monthDay == 1 ? 2 : 1).commit();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void landscapeHidesThePlacedBanner() {
        start();
        helper.showAd("youmi_mini", activity);
        View ads = activity.findViewById(R.id.all_ad_container);
        // Rotating to landscape must hide the ad container, and rotating back to portrait must
        // show it again.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.GONE, ads.getVisibility());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, ads.getVisibility());
    }
}
