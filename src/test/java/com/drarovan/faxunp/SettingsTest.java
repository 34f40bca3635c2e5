/*
 * Tests the settings screen's log out and the text screen BaseActivity, which loads server text
 * chosen by its "activityname" extra, against a local portal server started per test. The session
 * starts logged in as member 1, a public user. Screens are reached by pressing the button that
 * starts them and building the next screen from the started Intent, so each test follows the app's
 * own path. Server replies arrive asynchronously, so results are awaited with Portal.await, and a
 * stopped server is used to reach the failure toasts.
 */
package com.drarovan.faxunp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import lawportal.LawPortalServer;

/** Settings (log out), and the text screen it and the person centres open: J50. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private LawPortalServer server;
    private MySharedPreference session;

    @Before
    public void setUp() throws Exception {
        server = Portal.start();
        session = new MySharedPreference(RuntimeEnvironment.getApplication());
        // Member 1 is the first row of the members table, whose status the log-out test reads back
        // at index 0.
        session.saveMemberId("1");
        session.saveCategory("1");
        session.saveAccount("zhangsan");
    }

    @After
    public void tearDown() {
        Portal.stop();
    }

    /** The settings screen as the home screen's set button opens it. */
    private SetActivity settings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.setbtn).performClick();
        return Robolectric.buildActivity(SetActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The screen a button of the given screen starts, built and shown. */
    private static <T extends Activity> T opened(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // The started class is asserted before building, so a wrong button fails here instead of
        // showing the wrong screen.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Reads the body text view that every BaseActivity variant fills.
     */
    private static String text(Activity activity) {
        return ((TextView) activity.findViewById(R.id.basecontentTxt)).getText().toString();
    }

    @Test
    public void logOutTellsTheServerClearsTheSessionAndHomeShowsTheLoggedOutTile() throws Exception {
        final SetActivity set = settings();
        set.findViewById(R.id.tuibtn).performClick();
        // The screen finishes only after the server confirms, which sets the member's status to
        // "0" and clears the session's id and category to empty strings.
        Portal.await(set::isFinishing);
        assertEquals("0", server.table("members").getJSONObject(0).getString("status"));
        assertEquals("", session.getMemberId());
        assertEquals("", session.getCategory());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(set).getNextStartedActivity())
                .setup().get();
        // The logged-out tile is recognised by the drawable resource its background was created
        // from.
        assertEquals(R.drawable.personal2,
                shadowOf(home.findViewById(R.id.personalbtn).getBackground()).getCreatedFromResId());
    }

    @Test
    public void versionCheckOffersTheNewerVersion() throws Exception {
        final BaseActivity version = opened(settings(), R.id.newtypebtn, BaseActivity.class);
        Portal.await(() -> text(version).equals("新增律师分享。修复已知问题。"));
        assertEquals("版本更新说明", ((TextView) version.findViewById(R.id.titleTxt)).getText().toString());
        // The update prompt quotes the installed version; its positive button starts an
        // ACTION_VIEW Intent for the newest version's download address.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前版本为1.0是否下载最新版本？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(version).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://www.lawportal.example/download/faxunp-1.2.apk", download.getDataString());

        // the parts of a version compare as numbers: 1.10 is newer than 1.9
        shadowOf(version.getPackageManager()).getInternalMutablePackageInfo(version.getPackageName()).versionName = "1.9";
        // The explain text of the added entry doubles as a marker, so seeing "1.10" as the body
        // shows this entry was chosen as newest.
        server.table("appVersions").put(new JSONObject().put("type", "1").put("versionNum", "1.10").put("explain", "1.10"));
        final BaseActivity again = opened(settings(), R.id.newtypebtn, BaseActivity.class);
        Portal.await(() -> text(again).equals("1.10"));
        assertEquals("当前版本为1.9是否下载最新版本？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void contactUsShowsEachPartAsAParagraph() throws Exception {
        final BaseActivity contact = opened(settings(), R.id.connectbtn, BaseActivity.class);
        // The contact parts are joined by blank lines, one paragraph each.
        Portal.await(() -> text(contact).equals("客服电话：4000-123-456\n\n邮箱：service@lawportal.example"));
        assertEquals("联系我们", ((TextView) contact.findViewById(R.id.titleTxt)).getText().toString());
    }

    @Test
    public void announcementsFromTheCentreNewestFirst() throws Exception {
        PublicPersonActivity centre = Robolectric.buildActivity(PublicPersonActivity.class).setup().get();
        final BaseActivity news = opened(centre, R.id.pmygonggaobtn, BaseActivity.class);
        // The announcement order in the expected text checks that the newest comes first.
        Portal.await(() -> text(news).equals("2026-12-01 律师认证开放申请。\n\n2026-11-20 法律通上线，欢迎使用。"));
        assertEquals("最新公告", ((TextView) news.findViewById(R.id.titleTxt)).getText().toString());
    }

    @Test
    public void noPromptForTheSameVersionAndFailedRepliesSaySo() throws Exception {
        // Removing the entry at index 1 leaves the server without a version newer than the
        // installed one.
        server.table("appVersions").remove(1);
        final BaseActivity same = opened(settings(), R.id.newtypebtn, BaseActivity.class);
        Portal.await(() -> text(same).equals("首个版本。"));
        // the last dialog is still the loading one: no update prompt
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);

        SetActivity set = settings();
        Portal.stop();
        for (String name : new String[] { "banben", "connect", "lawper" }) {
            // Resetting the toasts makes each wait match only a toast from the screen built in
            // this pass.
            ShadowToast.reset();
            // The three names select the version, contact and announcement texts; with the server
            // stopped each must show the load-failure toast.
            Robolectric.buildActivity(BaseActivity.class, new Intent().putExtra("activityname", name)).setup();
            Portal.await(() -> "加载失败，请稍候重试！~".equals(ShadowToast.getTextOfLatestToast()));
        }

        set.findViewById(R.id.tuibtn).performClick();
        Portal.await(() -> "退出失败，请稍候重试！~".equals(ShadowToast.getTextOfLatestToast()));
        // A failed log out leaves the session and the settings screen as they were.
        assertEquals("1", session.getMemberId());
        assertFalse(set.isFinishing());
    }
}
