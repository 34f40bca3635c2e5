/*
 * Runs the app from WelcomeActivity as a plain test and prints what it shows: the server URL,
 * whether the guide appeared, the city on MainActivity and each banner's caption. On a first run
 * it jumps to the last guide page and clicks the visible tiyanbtn; on a later run the welcome
 * screen finishes by itself. Either way, the next started intent is used to build MainActivity.
 */
package com.example.faxunp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.drarovan.faxunp.MainActivity;
import com.drarovan.faxunp.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app from its launcher under Robolectric, against the server's replacement, and
 * prints what its screens show (README: the command that starts the app).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("server's replacement at " + Portal.start().url());
        final Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        final ViewPager guide = (ViewPager) welcome.findViewById(R.id.viewPager);
        // Either outcome ends the wait: a guide adapter on a first run, or finishing on a later
        // one.
        Portal.await(() -> guide.getAdapter() != null || welcome.isFinishing());
        if (!welcome.isFinishing()) {
            System.out.println("WelcomeActivity: first run, guide of " + guide.getAdapter().getCount() + " pages");
            guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (int i = 0; i < guide.getChildCount(); i++) {
                View tiyan = guide.getChildAt(i).findViewById(R.id.tiyanbtn);
                if (tiyan.getVisibility() == View.VISIBLE) {
                    tiyan.performClick();
                }
            }
        }
        final Activity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();
        final ViewPager banners = (ViewPager) main.findViewById(R.id.viewPager);
        // The banner adapter only gains pages once the server's reply has arrived.
        Portal.await(() -> banners.getAdapter().getCount() > 0);
        System.out.println("MainActivity: city " + ((TextView) main.findViewById(R.id.cityselectbtn)).getText());
        // Two of the adapter's pages are left out, and pages 1 to count are taken as the real
        // banners. With count 3, n % count + 1 visits pages 2, 3 and then 1.
        int count = banners.getAdapter().getCount() - 2;
        for (int n = 1; n <= count; n++) {
            banners.setCurrentItem(n % count + 1);
            System.out.println("  banner: " + ((TextView) main.findViewById(R.id.bannerbackTxt)).getText());
        }
        // Stopped here because this class has no tearDown.
        Portal.stop();
    }
}
