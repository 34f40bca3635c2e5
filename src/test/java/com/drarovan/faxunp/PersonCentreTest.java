/*
 * Checks the public user's and the lawyer's personal centres against the local portal server. The
 * public centre fills its fields from the session alone, while the lawyer centre loads the lawyer
 * from the server and writes the grade and certification values back into the session. logIn
 * stores what a login would before each activity is built, and checkButtons clicks every button in
 * turn, checking the screen it starts and, where given, one string extra. Tests read the session
 * after loading to see what the centre saved, and stop the portal to reach the failure path.
 */
package com.drarovan.faxunp;

import static com.drarovan.faxunp.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import lawportal.LawPortalServer;

/** The public user's and the lawyer's personal centres. */
@RunWith(RobolectricTestRunner.class)
public class PersonCentreTest {
    /**
     * Handle on this test's server, used to edit the lawyers table before a centre is built.
     */
    private LawPortalServer server;
    private MySharedPreference session;

    @Before
    public void setUp() throws Exception {
        // A new server for each test; tearDown stops it.
        server = Portal.start();
        session = new MySharedPreference(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Portal.stop();
    }

    /** The session as LoginActivity stores it after a login and the profile that follows. */
    private void logIn(String memberId, String category, String lawyerId, String account, String phone, String email) {
        // All six values must be saved before the centre is built, because the centre reads them
        // from the session.
        session.saveMemberId(memberId);
        session.saveCategory(category);
        session.saveLawyerId(lawyerId);
        session.saveAccount(account);
        session.savePhone(phone);
        session.saveEmail(email);
    }

    /** Clicks each button and checks the screen it starts and the extra ("key=value") it passes, if any. */
    private static void checkButtons(Activity centre, int[] buttons, Class<?>[] screens, String[] extras) {
        // buttons, screens and extras are paired by index and must be the same length.
        for (int i = 0; i < buttons.length; i++) {
            centre.findViewById(buttons[i]).performClick();
            // Taking the next started intent consumes it, so each round sees only the screen its
            // own button opened.
            Intent next = shadowOf(centre).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (extras[i] != null) {
                // The expected value is everything after the single '='; a null entry skips the
                // extra check.
                String[] extra = extras[i].split("=");
                assertEquals(extra[1], next.getStringExtra(extra[0]));
            }
            // Every button opens its screen while the centre stays open.
            assertFalse(centre.isFinishing());
        }
    }

    @Test
    public void publicCentreShowsTheStoredAccountAndOpensEachScreen() throws Exception {
        logIn("1", "1", "", "zhangsan", "13800000001", "zhangsan@mail.example");
        ActivityController<PublicPersonActivity> controller = Robolectric.buildActivity(PublicPersonActivity.class).setup();
        PublicPersonActivity centre = controller.get();
        // Nickname, phone and email come straight from the session values logIn saved.
        assertEquals("zhangsan", text(centre, R.id.publicnicknameTxt));
        assertEquals("13800000001", text(centre, R.id.publicphoneTxt));
        assertEquals("zhangsan@mail.example", text(centre, R.id.publicemailTxt));

        checkButtons(centre,
                new int[] { R.id.pereditbtn, R.id.pmyzixunbtn, R.id.pmyyizixunbtn, R.id.pmyweituobtn, R.id.pmygonggaobtn },
                new Class<?>[] { LookPersonInfoActivity.class, MyPublicAdviceActivity.class, OneToOneActivity.class,
                        MyCaseActivity.class, BaseActivity.class },
                new String[] { null, "persontype=pub", null, null, "activityname=pubper" });

        // an email changed in LookPersonInfoActivity shows on return
        session.saveEmail("new@mail.example");
        // The activity is not rebuilt, only paused and resumed, so the email must be read again on
        // resume.
        controller.pause().resume();
        assertEquals("new@mail.example", text(centre, R.id.publicemailTxt));
    }

    @Test
    public void lawyerCentreShowsTheLawyerFromTheServerAndOpensEachScreen() throws Exception {
        logIn("2", "2", "1", "liming", "13800000002", "liming@mail.example");
        final LawyerPersonActivity centre = Robolectric.buildActivity(LawyerPersonActivity.class).setup().get();
        // The real name comes from the server, not the session, so it is awaited before anything
        // else is checked.
        Portal.await(() -> text(centre, R.id.lawyerrealnameTxt).equals("李明"));
        // Points, stars and the saved certification and grade values all come from lawyer 1's
        // server record.
        assertEquals("80", text(centre, R.id.lawyerjifenTxt));
        assertEquals("liming@mail.example", text(centre, R.id.lawyeremailTxt));
        // The third small star is shown and the fourth hidden for this lawyer, whose saved grade
        // is "2".
        assertEquals(View.VISIBLE, centre.findViewById(R.id.smallstarimg3).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.smallstarimg4).getVisibility());
        assertEquals("1", session.getAnth());
        assertEquals("2", session.getGradeNumber());

        checkButtons(centre,
                new int[] { R.id.lawyereditbtn, R.id.lmyzixunbtn, R.id.lmyyizixunbtn, R.id.lmyweituobtn,
                        R.id.lmygonggaobtn, R.id.lmyrenzhengbtn },
                new Class<?>[] { EditLawyerActivity.class, MyPublicAdviceActivity.class, OneToOneActivity.class,
                        LegalCaseActivity.class, BaseActivity.class, LegalRenZhengActivity.class },
                new String[] { null, "persontype=law", null, null, "activityname=lawper", null });
    }

    @Test
    public void lawyerGradeFollowsTheBadgeAndAFailedLoadSaysSo() throws Exception {
        logIn("3", "2", "2", "wangfang", "13800000003", "wangfang@mail.example");
        // Lawyer 2 starts with no stars, a saved grade of "1" and a certification value of "0".
        final LawyerPersonActivity plain = Robolectric.buildActivity(LawyerPersonActivity.class).setup().get();
        Portal.await(() -> text(plain, R.id.lawyerrealnameTxt).equals("王芳"));
        assertEquals(View.GONE, plain.findViewById(R.id.smallstarimg1).getVisibility());
        assertEquals("1", session.getGradeNumber());
        assertEquals("0", session.getAnth());

        // Row 1 of the lawyers table is lawyer 2; with isVip set to "3", a new centre shows the
        // fifth star and saves grade "3".
        server.table("lawyers").getJSONObject(1).put("isVip", "3");
        final LawyerPersonActivity top = Robolectric.buildActivity(LawyerPersonActivity.class).setup().get();
        Portal.await(() -> text(top, R.id.lawyerrealnameTxt).equals("王芳"));
        assertEquals(View.VISIBLE, top.findViewById(R.id.smallstarimg5).getVisibility());
        assertEquals("3", session.getGradeNumber());

        Portal.stop();
        // A new centre built with the server stopped cannot load the lawyer and shows the
        // load-failure toast.
        Robolectric.buildActivity(LawyerPersonActivity.class).setup();
        Portal.await(() -> "加载失败，请稍候重试！~".equals(ShadowToast.getTextOfLatestToast()));
    }
}
