/*
 * Robolectric tests for MainActivity's pager, its category lists, its collect page and leaving
 * with the back key. icon reads which drawable resource an ImageView was built from, and showPage
 * clicks a tab and then runs the main looper. list opens a category and checks every entry in it
 * against that category's tags.
 */
package com.lannedor.app.daywords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    private MainActivity activity;

    @Before
    public void start() {
        AppHost.device();
        activity = AppHost.launch().get();
    }

    private int icon(int id) {
        // getCreatedFromResId gives the resource ID the drawable was inflated from, so tab icons
        // can be compared to R.drawable values.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void showPage(int tab) {
        activity.findViewById(tab).performClick();
        AppHost.idle();
    }

    @Test
    public void tabsAndPageChangesSwitchPageAndIcons() {
        // The selected tab shows the drawable ending in "ed"; the other tabs show the plain one.
        assertEquals(R.drawable.homed, icon(R.id.homeIv));
        showPage(R.id.classify);
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(R.drawable.home, icon(R.id.homeIv));
        assertEquals(R.drawable.classified, icon(R.id.classifyIv));
        assertEquals(R.drawable.collect, icon(R.id.collectIv));
        // Swiping the pager by code has to update the icons the same way a tab click does.
        activity.viewPager.setCurrentItem(2);
        AppHost.idle();
        assertEquals(R.drawable.classify, icon(R.id.classifyIv));
        assertEquals(R.drawable.collected, icon(R.id.collectIv));
        assertEquals("暂无收藏", text(R.id.col));
        showPage(R.id.home);
        assertEquals(R.drawable.homed, icon(R.id.homeIv));
        // After returning home, the pager holds exactly one page that contains the English view.
        assertEquals(1, homePages(activity.viewPager));
    }

    private static int homePages(android.view.ViewGroup pager) {
        int n = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.English) != null) {
                n++;
            }
        }
        return n;
    }

    /**
     * The first string is the expected title and the rest are the tags allowed in the list; for
     * example, spoken expects the title 口语 with tags 口语 and 谚语.
     */
    private ListView list(int button, String title, String... tags) {
        activity.findViewById(button).performClick();
        assertEquals(title, text(R.id.Title_classify).trim());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.back).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.classifybtn).getVisibility());
        ListView listView = (ListView) activity.findViewById(R.id.ListView);
        List<String> wanted = Arrays.asList(tags);
        assertTrue(listView.getAdapter().getCount() > 0);
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            Word word = (Word) listView.getAdapter().getItem(i);
            assertTrue(word.getTag(), wanted.contains(word.getTag()));
            // Every listed row must have an ID of 82 or more.
            assertTrue(word.getId() >= 82);
        }
        return listView;
    }

    @Test
    public void eachCategoryListsOnlyItsTagsAndBackRestoresTheButtons() {
        showPage(R.id.classify);
        list(R.id.ustv, "美剧", "美剧英剧", "电影经典");
        list(R.id.spoken, "口语", "口语", "谚语");
        list(R.id.encourage, "励志", "励志", "正能量", "名人名言");
        list(R.id.love, "爱情", "爱情", "治愈系");
        activity.findViewById(R.id.back).performClick();
        assertEquals("句子分类", text(R.id.Title_classify));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.classifybtn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.classifylist).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.back).getVisibility());
    }

    @Test
    public void aRowCollectedFromAListShowsOnTheCollectPageUntilRemoved() {
        showPage(R.id.classify);
        ListView listView = list(R.id.love, "爱情", "爱情", "治愈系");
        Word word = (Word) listView.getAdapter().getItem(0);
        // Builds the row view through the adapter's getView, just as the list would, so the
        // buttons inside it can be clicked.
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals(word.getChinese(), ((TextView) row.findViewById(R.id.listChinese)).getText());
        assertEquals(word.getEnglish(), ((TextView) row.findViewById(R.id.listEnglish)).getText());
        assertEquals("【" + word.getTag() + "】", ((TextView) row.findViewById(R.id.posttime)).getText());
        row.findViewById(R.id.collect).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.collect).performClick();
        assertEquals("收藏失败", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.play).performClick();
        assertEquals("播放中...", ShadowToast.getTextOfLatestToast());
        // After one play that works, an IOException registered for this URL makes the next play
        // give the failure toast.
        ShadowMediaPlayer.addException(DataSource.toDataSource(word.getSoundUrl()), new IOException("offline"));
        row.findViewById(R.id.play).performClick();
        assertEquals("网络繁忙，请重试", ShadowToast.getTextOfLatestToast());

        showPage(R.id.collect);
        // The collect page counts the one sentence collected from the list. Clicking its collect
        // button there removes it and brings back the empty text.
        assertEquals("您已收藏1句：", text(R.id.col));
        ListView collected = (ListView) activity.findViewById(R.id.collectList);
        assertEquals(word.getId(), ((Word) collected.getAdapter().getItem(0)).getId());
        collected.getAdapter().getView(0, null, collected).findViewById(R.id.collect).performClick();
        assertEquals("暂无收藏", text(R.id.col));
    }

    private void back() {
        // The activity handles a back press only as a full down and up pair.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        back();
        // The first press only shows a toast and keeps the activity open; a second press right
        // after finishes it.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }
}
