/*
 * Tests login by account and password, by phone and SMS code, and by QQ with a first-time
 * registration, plus the field checks and server error messages, against a new portal server for
 * each test. After a login the tests read the saved session through MySharedPreference and the
 * push alias from JPushInterface.alias. The code and requestCode helpers take SMS codes from the
 * server's sms table, so a code login can be completed without a real phone. The type, click and
 * expectToasts helpers are package-visible for other form tests.
 */
package com.drarovan.faxunp;

import static com.drarovan.faxunp.Screens.next;
import static com.drarovan.faxunp.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.faxunp.Portal;
import com.example.faxunp.R;
import com.example.faxunp.tools.MySharedPreference;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import lawportal.LawPortalServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The toast that marks a code as sent; requestCode waits for it before reading the code.
     */
    static final String SENT = "验证码已发送到您的手机，请耐心等待！~";
    private LawPortalServer server;
    /**
     * Reads the same preferences the screens write, through the application context.
     */
    private MySharedPreference session;

    @Before
    public void setUp() throws Exception {
        server = Portal.start();
        session = new MySharedPreference(RuntimeEnvironment.getApplication());
        // alias is static, so clearing it stops a login from an earlier test from passing this
        // test's alias checks.
        JPushInterface.alias = null;
    }

    @After
    public void tearDown() {
        Portal.stop();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Types each case's values into the fields, presses the button and expects the case's last entry as toast. */
    static void expectToasts(Activity form, int button, int[] fields, String[][] cases) {
        // Each case holds one value per field, in the order of fields, followed by the expected
        // toast at index fields.length.
        for (String[] c : cases) {
            for (int i = 0; i < fields.length; i++) {
                type(form, fields[i], c[i]);
            }
            click(form, button);
            assertEquals(c[fields.length], ShadowToast.getTextOfLatestToast());
        }
    }

    static void awaitToast(final String text) throws Exception {
        // Polls until the latest toast equals text. If an earlier step already left the same text,
        // the wait ends at once.
        Portal.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The code the replacement's SMS gateway issued for the phone. */
    static String code(LawPortalServer server, String phone) throws Exception {
        JSONArray sms = server.table("sms");
        // Returns the first code recorded for the phone, or null when none was sent.
        for (int i = 0; i < sms.length(); i++) {
            if (sms.getJSONObject(i).getString("phone").equals(phone)) {
                return sms.getJSONObject(i).getString("code");
            }
        }
        return null;
    }

    /** Types the phone, presses the screen's code button and returns the code once it is sent. */
    static String requestCode(LawPortalServer server, Activity screen, int phoneId, int buttonId, String phone)
            throws Exception {
        type(screen, phoneId, phone);
        click(screen, buttonId);
        // The wait makes sure the sms row exists before it is looked up.
        awaitToast(SENT);
        return code(server, phone);
    }

    @Test
    public void accountAndPasswordLogInAPublicUser() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.loginnameTxt, "zhangsan");
        type(login, R.id.passwordTxt, "123456");
        click(login, R.id.loginbtn);
        // The login screen finishes once the login succeeds, and that is what the wait watches
        // for.
        Portal.await(() -> login.isFinishing());

        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals("1", session.getMemberId());
        // This public user has category 1; the lawyer login below gives category 2.
        assertEquals("1", session.getCategory());
        assertEquals("13800000001", session.getPhone());
        assertEquals("zhangsan@mail.example", session.getEmail());
        assertEquals("1", JPushInterface.alias);
    }

    @Test
    public void phoneAndSmsCodeLogInALawyerAfterTheCountdownStarts() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = requestCode(server, login, R.id.loginnameTxt, R.id.getcodebtn, "13800000002");
        Button getcode = (Button) login.findViewById(R.id.getcodebtn);
        // The code button is disabled while the countdown runs. Advancing the looper by 61 seconds
        // takes it past the countdown and restores the label.
        assertFalse(getcode.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证密码", getcode.getText().toString());
        assertTrue(getcode.isClickable());

        // The code from the sms table is used as the password.
        type(login, R.id.passwordTxt, code);
        click(login, R.id.loginbtn);
        Portal.await(() -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals("2", session.getMemberId());
        assertEquals("2", session.getCategory());
        // Only the lawyer login fills lawyerId and lawyerName.
        assertEquals("1", session.getLawyerId());
        assertEquals("李明", session.getLawyerName());
        assertEquals("2", JPushInterface.alias);
    }

    @Test
    public void unknownQqUserRegistersThenComesStraightIn() throws Exception {
        Intent qq = new Intent().putExtra("plat", "QQ");
        final ThirdPartLoginActivity first = Robolectric.buildActivity(ThirdPartLoginActivity.class, qq).setup().get();
        final View picker = first.findViewById(R.id.linearLayout1);
        // The picker shows once the QQ lookup finds no member.
        Portal.await(() -> picker.getVisibility() == View.VISIBLE);
        click(first, R.id.nextregisterbtn);
        Intent register = next(first);
        // The social extra carries the QQ openid into registration, which the second QQ start
        // below relies on.
        assertEquals("qqopenid-1", register.getStringExtra("social"));

        PublicRegisterActivity form = Robolectric.buildActivity(PublicRegisterActivity.class, register).setup().get();
        type(form, R.id.rnicknameTxt, "qqfan");
        type(form, R.id.rcodeTxt, requestCode(server, form, R.id.rphoneTxt, R.id.rcodebtn, "13900000011"));
        type(form, R.id.remailTxt, "qqfan@mail.cn");
        click(form, R.id.rloginbtn);
        // A table length of 4 means the registration was stored, and the new member gets memberId
        // 4.
        Portal.await(() -> server.table("members").length() == 4);

        // Clearing memberId means the checks below pass only if the second QQ login saves the
        // member again.
        session.saveMemberId("");
        final ThirdPartLoginActivity again = Robolectric.buildActivity(ThirdPartLoginActivity.class, qq).setup().get();
        Portal.await(() -> again.isFinishing());
        assertEquals(MainActivity.class.getName(), started(again));
        assertEquals("4", session.getMemberId());
        assertEquals("13900000011", session.getPhone());
        assertEquals("4", JPushInterface.alias);
    }

    @Test
    public void loginChecksItsFieldsAndShowsTheServersReasons() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The checks run in order: an empty phone is reported before an empty password.
        click(login, R.id.loginbtn);
        assertEquals("手机号不能为空！~", ShadowToast.getTextOfLatestToast());
        type(login, R.id.loginnameTxt, "zhangsan");
        click(login, R.id.loginbtn);
        assertEquals("密码不能为空！~", ShadowToast.getTextOfLatestToast());
        // zhangsan is not a phone number, so the code button rejects it.
        click(login, R.id.getcodebtn);
        assertEquals("手机号格式不正确！~", ShadowToast.getTextOfLatestToast());

        type(login, R.id.passwordTxt, "wrong");
        click(login, R.id.loginbtn);
        awaitToast("用户名或密码错误");

        // 13900000012 gets a code but belongs to no member, so the server reports it as not
        // registered.
        requestCode(server, login, R.id.loginnameTxt, R.id.getcodebtn, "13900000012");
        type(login, R.id.passwordTxt, code(server, "13900000012"));
        click(login, R.id.loginbtn);
        awaitToast("该手机号尚未注册");
        // 000000x differs from the code that was issued, so the server rejects it.
        type(login, R.id.passwordTxt, "000000x");
        click(login, R.id.loginbtn);
        awaitToast("验证码错误");

        // With the server down the failure toast shows, and memberId stays empty.
        Portal.stop();
        click(login, R.id.loginbtn);
        awaitToast("登录失败，请稍候重试！~");
        assertEquals("", session.getMemberId());
    }
}
