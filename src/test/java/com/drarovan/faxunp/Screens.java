/*
 * Shared helpers for the screen tests: firstStart runs the app's first-launch data setup directly,
 * and the rest read the Intent a screen started, a view's text, the latest toast or the latest
 * popup.
 */
package com.drarovan.faxunp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.faxunp.database.FXPDatabase;
import com.example.faxunp.tools.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the screen tests share: the first start's data, and reading what a screen shows or starts. */
final class Screens {
    private Screens() {
    }

    /** The first start's work, run in turn: WelcomeActivity fills a fresh database with the bundled data. */
    static void firstStart() {
        FXPDatabase.getInstance(RuntimeEnvironment.getApplication());
        new FXPDatabase(RuntimeEnvironment.getApplication());
        Utils.parseCityListToDB(RuntimeEnvironment.getApplication());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).get();
        // doInBackground is called directly on the test thread, so the data is in place before
        // firstStart returns; the activity is built but never created.
        welcome.new PreparedSendTask(welcome).doInBackground();
    }

    /**
     * getNextStartedActivity removes the Intent it returns, so next and started each consume one
     * started screen; use only one of them per start.
     */
    static Intent next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Null when the screen started nothing.
     */
    static String started(Activity screen) {
        Intent next = next(screen);
        return next == null ? null : next.getComponent().getClassName();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
