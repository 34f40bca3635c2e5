/*
 * Checks the hot-news screen against a new portal server for each test. This covers the banner
 * pager with its dots and caption, the list of the remaining news, and the article screen a tap
 * opens. Banner pages are read by reflection from a private field, and taggletHandler shows
 * whether the automatic scroll is still queued. The second test empties the hots table in place
 * before the screen loads.
 */
package com.drarovan.faxunp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.faxunp.Portal;
import com.example.faxunp.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/** Hot news: the banner of the first four, the list of the rest, an article (J43). */
@RunWith(RobolectricTestRunner.class)
public class HotFocusTest {
    /**
     * Kept so the tests can build expected article URLs from server.url() and clear the hots
     * table.
     */
    private lawportal.LawPortalServer server;

    @Before
    public void setUp() throws Exception {
        server = Portal.start();
    }

    @After
    public void tearDown() {
        Portal.stop();
    }

    @SuppressWarnings("unchecked")
    private static View page(HotFocusActivity hot, int position) throws Exception {
        // Reads the private views list of HotFocusActivity by reflection to get the banner page at
        // a pager position. It throws if the field is renamed.
        Field views = HotFocusActivity.class.getDeclaredField("views");
        views.setAccessible(true);
        return ((List<View>) views.get(hot)).get(position);
    }

    /**
     * Counts only VISIBLE children, so dots that are hidden are left out of the count.
     */
    private static int visibleDots(ViewGroup dots) {
        int n = 0;
        for (int i = 0; i < dots.getChildCount(); i++) {
            n += dots.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    private static int dotImage(ViewGroup dots, int i) {
        // Returns the drawable resource the dot's background was made from, which tells a selected
        // dot from an unselected one.
        return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
    }

    @Test
    public void firstFourNewsLoopInTheBannerTheRestListAndEachOpensItsArticle() throws Exception {
        ActivityController<HotFocusActivity> screen = Robolectric.buildActivity(HotFocusActivity.class).setup();
        final HotFocusActivity hot = screen.get();
        final ViewPager pager = (ViewPager) hot.findViewById(R.id.viewPager);
        // The pager gets its adapter only once the news arrives, so a non-null adapter means
        // loading is done.
        Portal.await(() -> pager.getAdapter() != null);
        TextView caption = (TextView) hot.findViewById(R.id.bannerbackTxt);
        ViewGroup dots = (ViewGroup) hot.findViewById(R.id.viewpoint);
        // Six pages carry four news items. Page 5 jumps back to page 1, the first item, which is
        // what lets the banner wrap around.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(4, visibleDots(dots));
        assertEquals("新法解读：劳动合同", caption.getText().toString());

        // Dots follow the pager position: page 2 selects dot 2 and leaves dot 1 unselected.
        pager.setCurrentItem(2);
        assertEquals("民法典婚姻家庭编要点", caption.getText().toString());
        assertEquals(R.drawable.showpointselect, dotImage(dots, 2));
        assertEquals(R.drawable.showpointno, dotImage(dots, 1));
        // the page after the last shows the first again
        pager.setCurrentItem(5);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("新法解读：劳动合同", caption.getText().toString());

        ListView list = (ListView) hot.findViewById(R.id.hotListView);
        // Only the news after the first four goes to the list, which here is two rows.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("租房合同常见陷阱",
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.hottitleTxt)).getText().toString());

        // Banner page 4 opens article id 4, and list row 1 opens id 6.
        page(hot, 4).performClick();
        assertEquals(server.url() + "/Hot/detail.aspx?id=4",
                shadowOf(hot).getNextStartedActivity().getStringExtra("url"));
        list.performItemClick(null, 1, 0);
        Intent article = shadowOf(hot).getNextStartedActivity();
        assertEquals(HotFocusDetailActivity.class.getName(), article.getComponent().getClassName());
        HotFocusDetailActivity detail = Robolectric.buildActivity(HotFocusDetailActivity.class, article).setup().get();
        WebView web = (WebView) detail.findViewById(R.id.hotdetail_webview);
        assertEquals(server.url() + "/Hot/detail.aspx?id=6", shadowOf(web).getLastLoadedUrl());

        // a menu entry closes the screen, and the banner stops moving
        hot.findViewById(R.id.lefthomebt).performClick();
        screen.pause().stop().destroy();
        // After destroy, no message 0 may stay queued; otherwise the banner would go on advancing
        // after the screen is gone.
        assertFalse(hot.taggletHandler.hasMessages(0));
    }

    @Test
    public void noNewsLeavesTheBannerAndListEmpty() throws Exception {
        JSONArray hots = server.table("hots");
        // JSONArray.remove shifts the later entries down, so removing index 0 until the array is
        // empty clears the server's table in place.
        while (hots.length() > 0) {
            hots.remove(0);
        }
        final HotFocusActivity hot = Robolectric.buildActivity(HotFocusActivity.class).setup().get();
        final ListView list = (ListView) hot.findViewById(R.id.hotListView);
        Portal.await(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());
        // With no news, the list gets an empty adapter while the pager never gets one.
        assertNull(((ViewPager) hot.findViewById(R.id.viewPager)).getAdapter());
    }
}
