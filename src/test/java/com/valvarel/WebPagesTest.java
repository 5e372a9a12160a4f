/*
 * Robolectric tests of the app's web pages: RecommendActivity, GameActivity and ImageActivity,
 * each of which hosts a WebContainer. Instead of loading real pages, the tests call the shadow
 * WebView's client and chrome client directly to imitate link clicks, JavaScript dialogs and load
 * errors. They then check the last loaded URL, the started intents, the toasts and the dialogs.
 * Downloads go through Robolectric's DownloadManager and a sent ACTION_DOWNLOAD_COMPLETE
 * broadcast. The image test runs the local Backend server for the time it needs it.
 */
package com.valvarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;

import backend.Backend;

import com.lannedor.app.daywords.AppHost;
import com.lannedor.app.daywords.R;
import com.miridor.net.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * The query the recommend page appends to this address is checked in the first test.
     */
    private static final String RECOMMEND = "http://daywords.example/recommend.html";
    private Application app;

    @Before
    public void setUp() {
        AppHost.device();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Each call builds and fully sets up a new RecommendActivity whose intent carries the given
     * type extra.
     */
    private RecommendActivity recommend(String type) {
        return Robolectric.buildActivity(RecommendActivity.class,
                new Intent(app, RecommendActivity.class).putExtra("type", type)).setup().get();
    }

    private static WebContainer web(Activity activity, int id) {
        return (WebContainer) activity.findViewById(id);
    }

    /**
     * Sends a complete down-then-up BACK pair, as a hardware key press would.
     */
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void recommendPageLoadsItsTypeAndBackWalksTheHistoryBeforeLeaving() {
        // The game type is placed in the query before platform and package, while the all type
        // below adds no type parameter at all.
        assertEquals(RECOMMEND + "?type=game&platform=android&my_package=com.lannedor.app.daywords",
                shadowOf(web(recommend("game"), R.id.recommend_web_container)).getLastLoadedUrl());
        RecommendActivity activity = recommend("all");
        WebContainer web = web(activity, R.id.recommend_web_container);
        String first = RECOMMEND + "?platform=android&my_package=com.lannedor.app.daywords";
        assertEquals(first, shadowOf(web).getLastLoadedUrl());
        // History is filled by hand here, so going back walks exactly these pushed entries.
        shadowOf(web).pushEntryToHistory(first);
        // Calling the client directly imitates a link tap: with no target parameter, the link is
        // expected to load in the same view.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://daywords.example/more.html");
        assertEquals("http://daywords.example/more.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("http://daywords.example/more.html");
        // The first back finds an earlier entry, so the view goes back once and the activity stays
        // open. The second back has nothing left to go back to, so the activity finishes.
        back(activity);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());

        // GameActivity is expected to load its url extra unchanged.
        GameActivity game = Robolectric.buildActivity(GameActivity.class,
                new Intent(app, GameActivity.class).putExtra("url", "http://x.example/g")).setup().get();
        assertEquals("http://x.example/g", shadowOf(web(game, R.id.game_container)).getLastLoadedUrl());
    }

    @Test
    public void theJavascriptInterfaceAnswersThePage() {
        WebContainer web = web(recommend("all"), R.id.recommend_web_container);
        // The object registered under the name AdaWebapp is itself a WebContainer, so the page's
        // JavaScript calls land on WebContainer methods.
        WebContainer page = (WebContainer) shadowOf(web).getJavascriptInterface("AdaWebapp");
        assertEquals("101", page.getAppid());
        assertEquals("1.0", page.getVersion());
        // After useWebClickBack, back() stops going back directly. It loads a javascript: URL that
        // alerts the page's clickBack() result with the prefix clickBack:, and onJsAlert reads
        // that alert further below.
        page.useWebClickBack();
        web.back();
        assertEquals("javascript:alert('clickBack:' + clickBack());", shadowOf(web).getLastLoadedUrl());
        // wxShare takes a JSON string: its title becomes the share subject, and the desc followed
        // directly by the link starts the share text.
        page.wxShare("{\"imgUrl\": \"http://img.example/a.png\", \"link\": \"http://daywords.example/s\","
                + " \"desc\": \"今日一句\", \"title\": \"每日一句\", \"comment\": \"c\"}");
        // The share goes through a chooser, whose EXTRA_INTENT holds the actual SEND intent.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("每日一句", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("今日一句http://daywords.example/s"));
    }

    @Test
    public void eachLinkTargetHasItsResult() {
        RecommendActivity activity = recommend("all");
        WebContainer web = web(activity, R.id.recommend_web_container);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // The target parameter picks the handling: browser opens ACTION_VIEW on the whole URL,
        // image starts ImageActivity, game starts GameActivity with the full URL as its url extra,
        // download toasts the file name, and close hides the view.
        client.shouldOverrideUrlLoading(web, "http://x.example/a?target=browser");
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://x.example/a?target=browser", browser.getDataString());
        client.shouldOverrideUrlLoading(web, "http://x.example/i?target=image&imageurl=http://x.example/i.png");
        assertEquals(ImageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        client.shouldOverrideUrlLoading(web, "http://x.example/g?a=1&target=game");
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("http://x.example/g?a=1&target=game", game.getStringExtra("url"));
        client.shouldOverrideUrlLoading(web, "http://x.example/f.apk?target=download&file_name=words.apk");
        assertEquals("开始下载words.apk", ShadowToast.getTextOfLatestToast());
        client.shouldOverrideUrlLoading(web, "http://x.example/c?target=close");
        assertEquals(View.GONE, web.getVisibility());

        // The error code -2 is WebViewClient.ERROR_HOST_LOOKUP, and it is expected to toast the
        // no-network tip.
        client.onReceivedError(web, -2, "offline", "http://x.example/next");
        assertEquals(app.getString(R.string.nonet_tip_text), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Captures the JsResult when it completes, so a test can read whether it was confirmed and,
     * for a prompt, the text that was entered.
     */
    private static class Answer implements JsResult.ResultReceiver {
        JsResult result;

        @Override
        public void onJsResultComplete(JsResult result) {
            this.result = result;
        }
    }

    @Test
    public void alertConfirmAndPromptDialogsAnswerThePage() {
        WebContainer web = web(recommend("all"), R.id.recommend_web_container);
        android.webkit.WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        Answer answer = new Answer();
        // A plain alert shows its message and is confirmed straight away, so the result is already
        // set without pressing any button.
        assertTrue(chrome.onJsAlert(web, "u", "你好", new JsResult(answer)));
        assertEquals("你好", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(answer.result.getResult());

        shadowOf(web).pushEntryToHistory("http://daywords.example/one.html");
        shadowOf(web).pushEntryToHistory("http://daywords.example/two.html");
        // An alert of clickBack:false is the page's answer to the back call and means the page did
        // not handle back, so the view goes back one history step.
        assertTrue(chrome.onJsAlert(web, "u", "clickBack:false", new JsResult(new Answer())));
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        JsResult cancel = new JsResult(new Answer());
        chrome.onJsConfirm(web, "u", "确定吗", cancel);
        // The neutral button is expected to cancel the confirm rather than answer it; its effect
        // is checked only after idle.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AppHost.idle();
        assertTrue(shadowOf(cancel).wasCancelled());
        Answer confirm = new Answer();
        chrome.onJsConfirm(web, "u", "确定吗", new JsResult(confirm));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button is expected to confirm, giving a true result.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(confirm.result.getResult());

        Answer prompt = new Answer();
        chrome.onJsPrompt(web, "u", "名字", "默认", new JsPromptResult(prompt));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt dialog's own view is the text field, and its contents become the prompt's
        // string result when the positive button is pressed.
        EditText field = (EditText) shadowOf(dialog).getView();
        field.setText("小明");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals("小明", ((JsPromptResult) prompt.result).getStringResult());

        // Progress of 100 is expected to hide the container's progress bar.
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, web.progressBar.getVisibility());
    }

    @Test
    public void imagePageSharesAndSavesItsImage() throws Exception {
        Backend backend = new Backend();
        ImageLoader.initCacheDir(); // as the app's first page does, so the cache is on external storage
        try {
            String image = "http://api.example/splash.png";
            ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, new Intent(app, ImageActivity.class)
                    .putExtra("url", "http://x.example/i?target=image&imageurl=" + image)).setup().get();
            assertEquals("http://x.example/i?target=image&imageurl=" + image,
                    shadowOf(web(activity, R.id.image_container)).getLastLoadedUrl());
            activity.findViewById(R.id.image_btn_download).performClick();
            // The download toast and the share intent are polled with AppHost.await instead of
            // being checked once.
            assertTrue(AppHost.await(() -> app.getString(R.string.download_tip_text)
                    .equals(ShadowToast.getTextOfLatestToast())));
            activity.findViewById(R.id.image_btn_share).performClick();
            assertTrue(AppHost.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
            Intent send = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // The shared stream is expected to be the file that ImageLoader caches for this image
            // URL.
            assertEquals(android.net.Uri.fromFile(new java.io.File(new ImageLoader().getCachePath(image))),
                    send.getParcelableExtra(Intent.EXTRA_STREAM));
            activity.findViewById(R.id.image_btn_back).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aDownloadIsEnqueuedAndItsCompletionToastsTheStatus() {
        WebContainer web = web(recommend("all"), R.id.recommend_web_container);
        // file_name is percent-encoded UTF-8, and the toast is expected to show it decoded.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://files.example/tool.apk?target=download&file_name=%E5%B7%A5%E5%85%B7.apk");
        assertEquals("开始下载工具.apk", ShadowToast.getTextOfLatestToast());
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        // The enqueued id is read from the default preferences under downloadId; 0 is only the
        // fallback when nothing was stored.
        DownloadManager.Request request = shadowOf(manager).getRequest(
                PreferenceManager.getDefaultSharedPreferences(app).getLong("downloadId", 0));
        // Only the address before the query is downloaded, so the target and file_name parameters
        // are not part of the request URI.
        assertEquals("http://files.example/tool.apk", shadowOf(request).getUri().toString());

        // The same request's status is changed between broadcasts. Running toasts that the
        // download is in progress, successful starts an APK install intent, and failed toasts the
        // failure and removes the request, leaving a count of 0.
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        complete();
        assertEquals("正在下载中", ShadowToast.getTextOfLatestToast());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        complete();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        complete();
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(manager).getRequestCount());
    }

    /**
     * Announces a finished download to the app, then runs pending work so that its toast or intent
     * can be checked.
     */
    private void complete() {
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        AppHost.idle();
    }
}
