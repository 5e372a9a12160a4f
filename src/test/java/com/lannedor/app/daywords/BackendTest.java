/*
 * Robolectric tests that run the app against a Backend. The Backend records each request path in
 * requests and answers each API method with a reply set by serve. launchAndAwait counts the
 * requests already made for a method, launches MainActivity, waits for a new request and then lets
 * the reply settle. The tests cover the splash image, banners, full-screen ads, notifications
 * fired by the push alarm, ApiRequest outcomes, ImageLoader failures and a start with no backend.
 * tearDown stops the backend only if a test created one.
 */
package com.lannedor.app.daywords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import backend.Backend;

import com.miridor.SplashActivity;
import com.miridor.net.ApiListener;
import com.miridor.net.ApiRequest;
import com.miridor.net.ImageCallback;
import com.miridor.net.ImageLoader;
import com.valvarel.RecommendActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    /**
     * Opens the reply envelope; serve appends the data and the closing brace, so serve("show_ad",
     * "{}") replies {"meta": {"code": 200}, "data": {}}.
     */
    private static final String OK = "{\"meta\": {\"code\": 200}, \"data\": ";
    /**
     * This stays null until the first serve, so a test that never calls serve runs with no backend
     * at all.
     */
    private Backend backend;
    private Application app;

    @Before
    public void setUp() {
        AppHost.device();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    private void serve(String method, String data) throws Exception {
        // One backend serves the whole test, and a later serve for the same method gives it a new
        // reply.
        if (backend == null) {
            backend = new Backend();
        }
        backend.reply(method, OK + data + "}");
    }

    private MainActivity launchAndAwait(String method) {
        // The count is taken before launching, so requests left over from an earlier launch in the
        // same test cannot satisfy the wait.
        int before = requests(method);
        MainActivity activity = AppHost.launch().get();
        assertTrue(AppHost.await(() -> requests(method) > before));
        settle();
        return activity;
    }

    /** Lets a reply that the backend has sent reach the app, and what it loads next. */
    private static void settle() {
        // Three rounds of a 200 ms sleep followed by a main-looper idle give about 600 ms for
        // background threads to finish; each idle runs whatever they posted. An interrupt ends the
        // loop early.
        for (int i = 0; i < 3; i++) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
            AppHost.idle();
        }
    }

    private int requests(String method) {
        int n = 0;
        for (String request : backend.requests) {
            // Matches the path prefix, so "/andmsg/show_ad.php?app_id=..." counts for show_ad
            // whatever its query is.
            n += request.startsWith("/andmsg/" + method + ".php") ? 1 : 0;
        }
        return n;
    }

    private SharedPreferences ad() {
        return app.getSharedPreferences("ad", Context.MODE_PRIVATE);
    }

    @Test
    public void aStartImageShowsAsTheSplashOfTheNextStart() throws Exception {
        serve("show_ad", "{\"start\": {\"image_url\": \"http://api.example/splash.png\","
                + " \"redirect_url\": \"http://daywords.example/promo.html\"}}");
        MainActivity first = launchAndAwait("show_ad");
        // The image_url preference may be written after the request is seen, so the test waits for
        // it separately.
        assertTrue(AppHost.await(() -> ad().contains("image_url")));
        // The very first request the backend got is show_ad, and it carries only the app_id query
        // parameter.
        assertTrue(backend.requests.get(0).endsWith("?app_id=" + first.getString(R.string.app_id)));
        assertEquals("http://daywords.example/promo.html", ad().getString("redirect_url", null));

        // The second reply is empty, so any splash on the next start has to come from what the
        // first reply stored.
        serve("show_ad", "{}");
        // Clearing the started activities means getNextStartedActivity below can only return what
        // the second launch started.
        shadowOf(first.getApplication()).clearNextStartedActivities();
        launchAndAwait("show_ad");
        Intent splash = shadowOf(first.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertFalse(ad().contains("image_url"));

        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        ImageView image = (ImageView) activity.findViewById(R.id.splash_image);
        assertTrue(AppHost.await(() -> image.getDrawable() != null));
        // The click must start the redirect intent while the splash stays open; the splash then
        // finishes on its own within await's ten seconds.
        image.performClick();
        Intent redirect = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://daywords.example/promo.html", redirect.getDataString());
        assertFalse(activity.isFinishing());
        assertTrue(AppHost.await(activity::isFinishing));
    }

    @Test
    public void aSplashWhoseImageCannotBeLoadedFinishesAtOnce() {
        // The host cannot be reached, so the image load fails; the splash must close in under four
        // seconds.
        Intent intent = new Intent(app, SplashActivity.class).putExtra("image_url", "http://nowhere.example/a.png");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        long start = System.currentTimeMillis();
        assertTrue(AppHost.await(activity::isFinishing));
        assertTrue(System.currentTimeMillis() - start < 4000);
    }

    /**
     * Each call serves a banner reply for one adtype, launches a new MainActivity and returns the
     * class of the single view placed in the ad container.
     */
    private Class<?> banner(String adtype) throws Exception {
        serve("show_ad", "{\"banner\": {\"type\": true, \"adtype\": \"" + adtype + "\"}}");
        MainActivity activity = launchAndAwait("show_ad");
        RelativeLayout ads = (RelativeLayout) activity.findViewById(R.id.all_ad_container);
        assertEquals(1, ads.getChildCount());
        return ads.getChildAt(0).getClass();
    }

    @Test
    public void eachBannerTypeLandsInTheAdContainerUnlessTheRecommendPageIsAsked() throws Exception {
        // Each of the three adtype strings must produce a different view class in the container.
        assertEquals(a.b.c.diy.br.DiyBanner.class, banner("youmi_mini"));
        assertEquals(a.b.c.br.AdView.class, banner("youmi_normal"));
        assertEquals(com.clipgle.bn.a_2.class, banner("anzhi"));

        // When recommend is also on, a RecommendActivity starts with show_url in its "type" extra,
        // and no banner is placed.
        serve("show_ad", "{\"banner\": {\"type\": true, \"adtype\": \"youmi_mini\"},"
                + " \"recommend\": {\"type\": true, \"show_url\": \"http://other.example/list\"}}");
        shadowOf(app).clearNextStartedActivities();
        MainActivity activity = launchAndAwait("show_ad");
        Intent recommend = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(RecommendActivity.class.getName(), recommend.getComponent().getClassName());
        assertEquals("http://other.example/list", recommend.getStringExtra("type"));
        assertEquals(0, ((RelativeLayout) activity.findViewById(R.id.all_ad_container)).getChildCount());
    }

    @Test
    public void fullScreenAdsShowAtOnceAndAgainAfterTheInterval() throws Exception {
        serve("show_ad", "{\"fulls\": {\"type\": true, \"adtype\": \"youmi\", \"ftype\": true, \"interval_time\": 1}}");
        launchAndAwait("show_ad");
        // A full-screen ad loads and shows once right after the reply arrives.
        assertEquals(1, AppHost.logged("Youmi", "spot load"));
        assertEquals(1, AppHost.logged("Youmi", "spot show"));
        // Advancing the main looper by 61 seconds must bring exactly one more show, so exactly one
        // interval passes in that time.
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(2, AppHost.logged("Youmi", "spot show"));
    }

    /**
     * Serves a push reply with check_time 60 and clears earlier notifications so that get(0) is
     * this call's. It then fires the next scheduled alarm's PendingIntent directly and waits until
     * a notification with the served title and text is posted. An alarm must already be scheduled.
     */
    private Notification push(String actionType, String actionData) throws Exception {
        serve("get_push_data", "{\"flag\": true, \"ticker\": \"t\", \"sound\": false, \"title\": \"新句子\","
                + " \"content\": \"来看看\", \"action_type\": \"" + actionType + "\", \"action_data\": " + actionData
                + ", \"check_time\": 60}");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        assertTrue(AppHost.await(() -> !shadowOf(manager).getAllNotifications().isEmpty()));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新句子", shadowOf(notification).getContentTitle().toString());
        assertEquals("来看看", shadowOf(notification).getContentText().toString());
        return notification;
    }

    @Test
    public void eachAlarmButTheFirstPostsTheReplysNotification() throws Exception {
        serve("show_ad", "{}");
        launchAndAwait("show_ad");
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The first alarm after a launch must not fetch push data: no get_push_data request is
        // made.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        AppHost.idle();
        assertEquals(0, requests("get_push_data"));

        Intent web = shadowOf(push("web", "\"http://daywords.example/today.html\"").contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://daywords.example/today.html", web.getDataString());
        // Request 0 is the launch's show_ad, so request 1 is the first push fetch, and it names
        // the app's package.
        assertTrue(backend.requests.get(1).contains("app_package=com.lannedor.app.daywords"));
        // The stored check_time is the served value times 1000: 60 becomes 60000.
        assertEquals(60000, app.getSharedPreferences("push_data", 0).getInt("check_time", 0));

        Intent launch = shadowOf(push("app", "\"com.lannedor.app.daywords\"").contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // action_data is a JSON string that itself holds a JSON object with package and url keys.
        Intent install = shadowOf(push("apk",
                "\"{\\\"package\\\": \\\"com.other.words\\\", \\\"url\\\": \\\"http://api.example/daywords.apk\\\"}\""
                ).contentIntent).getSavedIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at a non-empty file inside the app's files directory, so the
        // APK is downloaded before the notification is posted.
        assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
        assertTrue(install.getData().getPath().startsWith(app.getFilesDir().getPath()));
    }

    private static class Reply implements ApiListener {
        /**
         * Volatile because the listener can be called on another thread while await polls this
         * field from the test thread.
         */
        volatile String got;

        @Override
        public void onSuccess(Object data) {
            got = "success";
        }

        @Override
        public void onError(int code, String type, String message) {
            got = "error " + type;
        }

        @Override
        public void onEmpty() {
            got = "empty";
        }
    }

    private static String answer(ApiRequest request) {
        Reply reply = new Reply();
        request.start(reply);
        // When no callback arrives within ten seconds, answer returns null and the assertEquals
        // shows that.
        AppHost.await(() -> reply.got != null);
        return reply.got;
    }

    @Test
    public void failedRequestsReachTheListenerAndFreeTheirConnections() throws Exception {
        serve("show_ad", "{}");
        // The same missing method is asked for twice, and a working call follows, to show that
        // each failed request still lets later ones complete.
        assertEquals("empty", answer(new ApiRequest("missing")));
        assertEquals("empty", answer(new ApiRequest("missing")));
        assertEquals("success", answer(new ApiRequest("show_ad")));
        ApiRequest unsendable = new ApiRequest("show_ad");
        // The space in the value makes sending fail; the error's type is the exception's class
        // name.
        unsendable.addParam("q", "a b");
        assertEquals("error java.lang.IllegalArgumentException", answer(unsendable));
    }

    private static class Image implements ImageCallback {
        Drawable loaded;
        /**
         * Records the thread onFailure ran on, so the test can require the main thread.
         */
        Thread failedOn;

        @Override
        public void onLoaded(Drawable result) {
            loaded = result;
        }

        @Override
        public void onFailure() {
            failedOn = Thread.currentThread();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes real bytes, as a device does
    public void anImageThatDoesNotDecodeFailsOnTheMainThreadAndABrokenCacheFileIsFetchedAgain() throws Exception {
        serve("show_ad", "{}");
        Image json = new Image();
        // A JSON body cannot decode as an image, so onFailure has to be called, and on the main
        // looper's thread.
        new ImageLoader().load(app, "http://api.example/show_ad.json", 0, json);
        assertTrue(AppHost.await(() -> json.failedOn != null || json.loaded != null));
        assertEquals(Looper.getMainLooper().getThread(), json.failedOn);

        // The cache directory is set up before getCachePath is used to find where the loader
        // looks.
        ImageLoader.initCacheDir();
        ImageLoader loader = new ImageLoader();
        java.io.File cached = new java.io.File(loader.getCachePath("http://api.example/splash.png?broken"));
        cached.getParentFile().mkdirs();
        // Three junk bytes are placed where the cached image would be; the load must still deliver
        // a Drawable, so the file is fetched again.
        java.nio.file.Files.write(cached.toPath(), new byte[] {1, 2, 3});
        Image image = new Image();
        loader.load(app, "http://api.example/splash.png?broken", 2, image);
        assertTrue(AppHost.await(() -> image.loaded != null));
    }

    @Test
    public void withoutABackendTheAppStartsWithTodaysSentenceAndNoAds() {
        // No serve was called, so no backend runs and every request from the app fails.
        MainActivity activity = AppHost.launch().get();
        settle();
        assertEquals(AppHost.todaysRow(activity)[1], ((TextView) activity.findViewById(R.id.English)).getText());
        assertEquals(0, ((RelativeLayout) activity.findViewById(R.id.all_ad_container)).getChildCount());
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
