/*
 * Robolectric tests for recovering an account by SMS code and for binding a phone, all run against
 * the portal server started before each test. Forms are driven through shared helpers that type
 * text, tap buttons, request codes and wait for toasts or dialogs. Assertions read the server's
 * tables and the saved session. Recovery logs the user in and opens the main screen, and when no
 * phone is on record it binds the typed phone first, through a separate branch for lawyers.
 */
package com.drarovan.faxunp;

import static com.drarovan.faxunp.LoginTest.awaitToast;
import static com.drarovan.faxunp.LoginTest.click;
import static com.drarovan.faxunp.LoginTest.expectToasts;
import static com.drarovan.faxunp.LoginTest.requestCode;
import static com.drarovan.faxunp.LoginTest.type;
import static com.drarovan.faxunp.RegisterTest.awaitDialog;
import static com.drarovan.faxunp.Screens.next;
import static com.drarovan.faxunp.Screens.started;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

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

import cn.jpush.android.api.JPushInterface;
import lawportal.LawPortalServer;

@RunWith(RobolectricTestRunner.class)
public class AccountRecoveryTest {
    /**
     * Kept so tests can read and edit the server's tables directly.
     */
    private LawPortalServer server;
    private MySharedPreference session;

    @Before
    public void setUp() throws Exception {
        server = Portal.start();
        session = new MySharedPreference(RuntimeEnvironment.getApplication());
        // Cleared so the alias assertion sees only what this test's login sets.
        JPushInterface.alias = null;
    }

    @After
    public void tearDown() {
        Portal.stop();
    }

    /** Fills the recovery form, asking for a code for the phone, and submits it. */
    private void recover(FogetPasswordActivity form, String account, String phone) throws Exception {
        // The account is typed before the code is requested; requestCode's result goes into the
        // code field.
        type(form, R.id.forgetnameTxt, account);
        type(form, R.id.fogetcodeTxt, requestCode(server, form, R.id.forgetphoneTxt, R.id.forgetgetcodebtn, phone));
        click(form, R.id.forgetloginbtn);
    }

    @Test
    public void accountWithItsPhoneLogsInWithTheSmsCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forgotten-password link starts the recovery screen, and next(login) gives the intent
        // it started.
        click(login, R.id.forgetTxt);
        final FogetPasswordActivity form = Robolectric.buildActivity(FogetPasswordActivity.class, next(login)).setup().get();
        recover(form, "zhangsan", "13800000001");
        // The login reply arrives asynchronously, so the test waits for the form to finish.
        Portal.await(() -> form.isFinishing());
        assertEquals(MainActivity.class.getName(), started(form));
        // The session holds member id "1", and the push alias is set to the same id.
        assertEquals("1", session.getMemberId());
        assertEquals("zhangsan", session.getAccount());
        assertEquals("1", JPushInterface.alias);
    }

    @Test
    public void recoveryAnswersEachAccountStateAndChecksItsFields() throws Exception {
        final FogetPasswordActivity form = Robolectric.buildActivity(FogetPasswordActivity.class).setup().get();
        // Each row holds account, phone, code and the expected toast; "139" passes the empty check
        // but fails the format check.
        String[][] checks = { { "", "", "", "用户名不能为空！~" }, { "a", "", "", "手机号不能为空！~" },
                { "a", "139", "", "手机号格式不正确！~" }, { "a", "13900000061", "", "验证码不能为空！~" } };
        expectToasts(form, R.id.forgetloginbtn, new int[] { R.id.forgetnameTxt, R.id.forgetphoneTxt, R.id.fogetcodeTxt },
                checks);
        // An unknown account and a known account with a different phone each get their own dialog.
        recover(form, "nobody", "13900000061");
        awaitDialog("当前用户名尚未注册，请先注册。");
        recover(form, "zhangsan", "13900000061");
        awaitDialog("手机号码错误，请输入注册时填写的手机号码。");

        // a public user with no phone on record binds the phone with the code, then logs in
        server.table("members").getJSONObject(0).put("phone", "");
        recover(form, "zhangsan", "13900000063");
        Portal.await(() -> form.isFinishing());
        assertEquals("13900000063", server.table("members").getJSONObject(0).getString("phone"));
        assertEquals("1", session.getMemberId());

        // a lawyer with no phone on record: the lawyer branch binds the phone without the code, the login checks it
        server.table("members").getJSONObject(2).put("phone", "");
        final FogetPasswordActivity lawyer = Robolectric.buildActivity(FogetPasswordActivity.class).setup().get();
        recover(lawyer, "wangfang", "13900000062");
        Portal.await(() -> lawyer.isFinishing());
        assertEquals("13900000062", server.table("lawyers").getJSONObject(1).getString("mobile"));
        assertEquals("3", session.getMemberId());

        // With the server stopped, the form still holds its last values, and submitting shows the
        // network-failure toast.
        Portal.stop();
        click(form, R.id.forgetloginbtn);
        awaitToast("获取失败，请稍候重试！~");
        // Back returns to the login screen.
        click(form, R.id.backbtn);
        assertEquals(LoginActivity.class.getName(), started(form));
    }

    @Test
    public void publicUserBindsANewPhoneThatShowsOnTheirProfile() throws Exception {
        // The session is preloaded as a public user, category "1", with a phone, so the bind
        // screen opens pre-filled with it.
        session.saveMemberId("1");
        session.saveCategory("1");
        session.savePhone("13800000001");
        ActivityController<LookPersonInfoActivity> look = Robolectric.buildActivity(LookPersonInfoActivity.class).setup();
        click(look.get(), R.id.lianxifangshi);
        final BangPhoneActivity bang = Robolectric.buildActivity(BangPhoneActivity.class, next(look.get())).setup().get();
        assertEquals("13800000001", ((EditText) bang.findViewById(R.id.bangphoneTxt)).getText().toString());
        type(bang, R.id.bangcodeTxt, requestCode(server, bang, R.id.bangphoneTxt, R.id.banggetcodebtn, "13900000071"));
        click(bang, R.id.completebangbtn);
        Portal.await(() -> bang.isFinishing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000071", server.table("members").getJSONObject(0).getString("phone"));
        // Pausing and resuming makes the profile reload and show the new phone.
        look.pause().resume();
        assertEquals("13900000071", ((TextView) look.get().findViewById(R.id.lianxifangshiTxt)).getText().toString());
    }

    @Test
    public void lawyerBindsAPhoneWithItsCodeAndTheFormChecksItsFields() throws Exception {
        // A lawyer, category "2", with no phone on record.
        session.saveMemberId("2");
        session.saveCategory("2");
        session.savePhone("");
        final BangPhoneActivity bang = Robolectric.buildActivity(BangPhoneActivity.class).setup().get();
        // Requesting a code with an empty phone, then with "139", then submitting without a code:
        // each shows its own toast.
        click(bang, R.id.banggetcodebtn);
        assertEquals("手机、验证码不能为空！~", ShadowToast.getTextOfLatestToast());
        type(bang, R.id.bangphoneTxt, "139");
        click(bang, R.id.banggetcodebtn);
        assertEquals("手机格式不正确！~", ShadowToast.getTextOfLatestToast());
        click(bang, R.id.completebangbtn);
        assertEquals("手机、验证码不能为空！~", ShadowToast.getTextOfLatestToast());

        type(bang, R.id.bangphoneTxt, "13800000001");
        // A wrong code is rejected by the server, and a correct code for a phone already in use is
        // refused.
        type(bang, R.id.bangcodeTxt, "000000x");
        click(bang, R.id.completebangbtn);
        awaitToast("验证码错误");
        type(bang, R.id.bangcodeTxt, requestCode(server, bang, R.id.bangphoneTxt, R.id.banggetcodebtn, "13800000001"));
        click(bang, R.id.completebangbtn);
        awaitToast("该手机号已被使用");

        // A fresh number succeeds: the lawyer's mobile and the session phone both change.
        type(bang, R.id.bangcodeTxt, requestCode(server, bang, R.id.bangphoneTxt, R.id.banggetcodebtn, "13900000072"));
        click(bang, R.id.completebangbtn);
        Portal.await(() -> bang.isFinishing());
        assertEquals("13900000072", server.table("lawyers").getJSONObject(0).getString("mobile"));
        assertEquals("13900000072", session.getPhone());
    }
}
