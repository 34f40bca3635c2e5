/*
 * Covers WelcomeActivity's two kinds of start. On the first run it shows a four-page guide and
 * fills the city tables, and the button on the last page opens MainActivity and clears the
 * first-run flag. On a later run it goes to MainActivity after a splash, and starts nothing if it
 * is destroyed first. Each test gets an empty database through a new FXPDatabase.
 */
package com.drarovan.faxunp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.faxunp.Portal;
import com.example.faxunp.R;
import com.example.faxunp.database.FXPDatabase;
import com.example.faxunp.tools.MySharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() {
        // FXPDatabase keeps one helper for the process; a new one opens this test's empty database
        new FXPDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Portal.stop();
    }

    @Test
    public void firstRunShowsGuideFillsCitiesAndTiyanOpensMain() throws Exception {
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        final ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewPager);
        // Both are polled together: the guide adapter and the 18 rows of the MIN city table. The 8
        // rows of the city table are only checked once the MIN count has been reached.
        Portal.await(() -> pager.getAdapter() != null
                && FXPDatabase.getInstance(welcome).queryAllMINCitys().size() == 18);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(8, FXPDatabase.getInstance(welcome).queryAllCitys().size());

        // Jumps to page 3, the last of four, without scrolling. Idling then lets the pager lay
        // that page out.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View tiyan = null;
        // The pager keeps neighbouring pages as children too, so the tiyanbtn that is visible is
        // the one clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.tiyanbtn);
            if (button.getVisibility() == View.VISIBLE) {
                tiyan = button;
            }
        }
        tiyan.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // A false flag sends the next start down the splash path of the second test.
        assertFalse(new MySharedPreference(welcome).getFirstInit());
    }

    @Test
    public void laterRunGoesToMainAfterSplash() throws Exception {
        // Saves the flag the first test's click clears, so this start skips the guide.
        new MySharedPreference(RuntimeEnvironment.getApplication()).saveFirstInit(false);
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Portal.await(() -> welcome.isFinishing());

        assertEquals(MainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // A null adapter shows that no guide was built on this path.
        assertNull(((ViewPager) welcome.findViewById(R.id.viewPager)).getAdapter());

        // closed before the splash ends: the main screen does not open later
        WelcomeActivity closed = Robolectric.buildActivity(WelcomeActivity.class).setup().pause().stop().destroy().get();
        // Sleeping 3.5 seconds of real time and then idling runs whatever the splash had scheduled
        // for that long. The destroyed screen must still have started nothing.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(closed).getNextStartedActivity());
    }
}
