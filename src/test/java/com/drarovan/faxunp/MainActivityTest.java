/*
 * Drives the home screen under Robolectric against a local law-portal server that is started
 * before each test and stopped after it. Most tests build MainActivity through loaded(), which
 * waits until the banner pager holds the five pages built from the server's answer. They then
 * press tiles, banner pages or the settings button and check which activity was started next.
 * Session values saved before an activity is built decide which personal screen the person tile
 * opens and which unread flag the red dot polls. Tests edit the server's JSON tables in place to
 * change what the next request returns.
 */
package com.drarovan.faxunp;

import static com.drarovan.faxunp.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.faxunp.Portal;
import com.example.faxunp.R;
import com.example.faxunp.tools.MySharedPreference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import lawportal.LawPortalServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The handle returned by Portal.start; tests reach its JSON tables through it to change what
     * later requests see.
     */
    private LawPortalServer server;
    private MySharedPreference session;

    @Before
    public void setUp() throws Exception {
        // A new server for every test; tearDown stops it, so table edits never carry over into
        // another test.
        server = Portal.start();
        // Writes the same shared preferences the activities read, so values must be saved before
        // the activity under test is built.
        session = new MySharedPreference(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Portal.stop();
    }

    /** MainActivity once its banners have arrived. */
    private MainActivity loaded() throws Exception {
        // setup() takes the activity through create, start and resume, so the banner request has
        // already gone out when this returns.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        // Waits until the adapter reports five pages, which happens only once the server's banners
        // have been applied; the count includes the wrap-around page at position 0.
        Portal.await(() -> pager.getAdapter().getCount() == 5);
        return main;
    }

    private static void press(View tile) {
        // A single ACTION_DOWN with zero times and coordinates is all the tiles get here; the
        // settings button is the only control the tests drive with performClick.
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @SuppressWarnings("unchecked")
    private static View page(MainActivity main, int position) throws Exception {
        // Reads the private views list by reflection because the pager's page views are not
        // otherwise reachable; positions include the wrap-around page, so 0 is the copy of the
        // last banner.
        Field views = MainActivity.class.getDeclaredField("views");
        views.setAccessible(true);
        return ((List<View>) views.get(main)).get(position);
    }

    @Test
    public void bannersComeFromTheServerWithTheirTitles() throws Exception {
        MainActivity main = loaded();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Position 2 is the lawyer banner, because position 0 is the wrap-around copy and position
        // 1 is the first real banner; the caption must change with the page.
        assertEquals("推荐律师：李明", ((TextView) main.findViewById(R.id.bannerbackTxt)).getText().toString());
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        MainActivity main = loaded();
        // Tiles and screens are paired by index; started(main) takes each started intent, so every
        // check sees only the screen its own press opened.
        int[] tiles = { R.id.findlawyerbtn, R.id.legaladvicebtn, R.id.casebtn, R.id.hotfocusbtn, R.id.yunsearchbtn };
        Class<?>[] screens = { FindLawyerActivity.class, LegalAdviceActivity.class, CaseEntrustActivity.class,
                HotFocusActivity.class, YunSearchActivity.class };
        for (int i = 0; i < tiles.length; i++) {
            press(main.findViewById(tiles[i]));
            assertEquals(screens[i].getName(), started(main));
        }
        main.findViewById(R.id.setbtn).performClick();
        assertEquals(SetActivity.class.getName(), started(main));
    }

    @Test
    public void bannerStopsTurningOnceATileHasClosedTheScreen() throws Exception {
        // Keeps the controller so the activity can be destroyed; banners are not awaited because
        // only the handler's queue is checked.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        press(home.get().findViewById(R.id.hotfocusbtn));
        // After a tile has closed the home screen and destroy has run, taggletHandler must hold no
        // pending message with what 0.
        assertFalse(home.destroy().get().taggletHandler.hasMessages(0));
    }

    @Test
    public void personTileFollowsTheSession() throws Exception {
        // Logged out (empty ids), member 1 in category 1, then member 2 in category 2, paired by
        // index with the expected screen; each round builds a new activity after saving.
        String[][] sessions = { { "", "" }, { "1", "1" }, { "2", "2" } };
        Class<?>[] screens = { LoginActivity.class, PublicPersonActivity.class, LawyerPersonActivity.class };
        for (int i = 0; i < sessions.length; i++) {
            session.saveMemberId(sessions[i][0]);
            session.saveCategory(sessions[i][1]);
            MainActivity main = loaded();
            press(main.findViewById(R.id.personalbtn));
            assertEquals(screens[i].getName(), started(main));
        }
    }

    @Test
    public void bannerOpensHotNewsOrTheLawyer() throws Exception {
        MainActivity main = loaded();
        // Position 1 is the first real banner, a hot-news item, whose url extra carries the detail
        // page address.
        page(main, 1).performClick();
        Intent hot = shadowOf(main).getNextStartedActivity();
        assertEquals(HotFocusDetailActivity.class.getName(), hot.getComponent().getClassName());
        assertEquals("http://www.lawportal.example/Hot/detail.aspx?id=1", hot.getStringExtra("url"));

        // the wrap-around page before the first shows the last banner, which opens nothing
        page(main, 0).performClick();
        // started returns null here, showing that the copy of the last banner starts nothing.
        assertNull(started(main));

        page(main, 2).performClick();
        Intent lawyer = shadowOf(main).getNextStartedActivity();
        // The lawyer screen is built from the banner's own intent and must load the lawyer's name
        // from the server, so the extras it carries are enough.
        final LawyerInfoActivity info = Robolectric.buildActivity(LawyerInfoActivity.class, lawyer).setup().get();
        Portal.await(() -> ((TextView) info.findViewById(R.id.lnameTxt)).getText().toString().equals("李明"));
    }

    @Test
    public void redDotShowsUnreadRepliesForPublicUsersAndLawyers() throws Exception {
        // A public user (member 1, category 1) whose first consultation has memberRead set to "0"
        // should see the dot.
        session.saveMemberId("1");
        session.saveCategory("1");
        server.table("consults").getJSONObject(0).put("memberRead", "0");
        final View redpoint = loaded().findViewById(R.id.redpoint);
        Portal.await(() -> redpoint.getVisibility() == View.VISIBLE);
        // once read, the next poll 10 s on hides it
        server.table("consults").getJSONObject(0).put("memberRead", "1");
        // Advances the main looper by ten seconds so the next poll runs and reads the flag again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Portal.await(() -> redpoint.getVisibility() == View.INVISIBLE);

        session.saveMemberId("2");
        session.saveCategory("2");
        session.saveLawyerId("1");
        // For a lawyer (category 2, lawyer id 1) the dot comes from an unread row in the answers
        // table whose listener is "2", the saved member id.
        server.table("answers").put(new JSONObject().put("askId", "1").put("listener", "2").put("read", "0"));
        final View lawyerpoint = loaded().findViewById(R.id.redpoint);
        Portal.await(() -> lawyerpoint.getVisibility() == View.VISIBLE);
    }
}
