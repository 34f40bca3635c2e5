/*
 * Checks the slide-out left menu of the top-level screens. For each screen it opens a fresh
 * instance per menu entry, clicks that entry and compares the activity started with the expected
 * target. It also checks the open and close slide on FindLawyerActivity. The personal screens are
 * only reached with a member saved in MySharedPreference, which the test writes between runs.
 */
package com.drarovan.faxunp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.faxunp.Portal;
import com.example.faxunp.R;
import com.example.faxunp.tools.MySharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The left menu of every top-level screen. */
@RunWith(RobolectricTestRunner.class)
public class SliderMenuTest {
    /**
     * MENU and TARGETS are parallel: entry MENU[i] must open TARGETS[i]. LoginActivity as the
     * personal target is only checked before a member is saved, because after that the personal
     * screens are under test and that entry is their own.
     */
    private static final int[] MENU = { R.id.lefthomebt, R.id.leftlegalbt, R.id.leftlawyerbt, R.id.leftcasebt,
            R.id.leftfocusbt, R.id.leftsearchbt, R.id.leftpersonbt };
    private static final Class<?>[] TARGETS = { MainActivity.class, LegalAdviceActivity.class,
            FindLawyerActivity.class, CaseEntrustActivity.class, HotFocusActivity.class, YunSearchActivity.class,
            LoginActivity.class };

    private MySharedPreference session;

    @Before
    public void setUp() throws Exception {
        Portal.start();
        // The same preferences the app reads, written later to log a member in.
        session = new MySharedPreference(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Portal.stop();
    }

    /** The screen, once the reply to its first request has closed its loading dialog. */
    private static Activity open(Class<? extends Activity> screen) throws Exception {
        // A screen that shows no loading dialog passes the wait at once, since the latest dialog
        // is then null or already dismissed.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        Portal.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog == null || !dialog.isShowing();
        });
        return activity;
    }

    /** Each menu entry but the screen's own opens the screen it names, in place of this one. */
    private void checkMenu(Class<? extends Activity> screen, int own) throws Exception {
        for (int i = 0; i < MENU.length; i++) {
            // A new instance is needed per entry because clicking another screen's entry finishes
            // this one.
            Activity activity = open(screen);
            activity.findViewById(MENU[i]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The screen's own entry only stays selected and starts nothing.
            if (MENU[i] == own) {
                assertTrue(activity.findViewById(own).isSelected());
                assertNull(next);
            } else {
                // The screen name is the failure message, so a mismatch says whose menu is wrong.
                assertEquals(screen.getSimpleName(), TARGETS[i].getName(), next.getComponent().getClassName());
                assertTrue(activity.isFinishing());
            }
        }
    }

    @Test
    public void menuOfEachTopLevelScreenOpensTheNamedScreen() throws Exception {
        checkMenu(HotFocusActivity.class, R.id.leftfocusbt);
        checkMenu(CaseEntrustActivity.class, R.id.leftcasebt);
        checkMenu(LegalAdviceActivity.class, R.id.leftlegalbt);
        checkMenu(YunSearchActivity.class, R.id.leftsearchbt);
        checkMenu(LoginActivity.class, R.id.leftpersonbt);
        checkMenu(FindLawyerActivity.class, R.id.leftlawyerbt);
        // Member 1 of category 1 is saved before PublicPersonActivity is opened, and member 2 of
        // category 2 before LawyerPersonActivity. Both screens treat the personal entry as their
        // own.
        session.saveMemberId("1");
        session.saveCategory("1");
        checkMenu(PublicPersonActivity.class, R.id.leftpersonbt);
        session.saveMemberId("2");
        session.saveCategory("2");
        checkMenu(LawyerPersonActivity.class, R.id.leftpersonbt);
    }

    @Test
    public void titleButtonSlidesTheMenuOpenAndATapClosesIt() throws Exception {
        Activity activity = open(FindLawyerActivity.class);
        ViewGroup slider = (ViewGroup) activity.findViewById(R.id.main_slider_layout);
        View main = activity.findViewById(R.id.main_slider_main);
        // On this screen the title-bar backbtn opens the menu.
        main.findViewById(R.id.backbtn).performClick();
        // One second of looper time lets the slide finish before the offset is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Open means the main view is shifted right by exactly the width of the slider's first
        // child, the menu.
        assertEquals(slider.getChildAt(0).getWidth(), (int) main.getTranslationX());

        // a tap on the part of the screen still shown closes it
        float x = slider.getWidth() - 1;
        // x is the last pixel column, inside the strip of the main view still visible beside the
        // menu. A DOWN followed by an UP at the same point is a tap.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 300, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Closed again means the main view is back at offset 0.
        assertEquals(0, (int) main.getTranslationX());
    }
}
