/*
 * Drives the registration screens end to end under Robolectric against a local portal server,
 * checking what each form sends, what the server stores and what lands in the shared-preference
 * session. Each test builds a screen, takes the Intent it started through Screens.next and builds
 * the next screen from it, so screens chain as they do at launch. Field typing, clicking and code
 * requests come from LoginTest helpers. Server replies arrive asynchronously, so results are
 * awaited with Portal.await polling instead of being asserted at once.
 */
package com.drarovan.faxunp;

import static com.drarovan.faxunp.LoginTest.awaitToast;
import static com.drarovan.faxunp.LoginTest.click;
import static com.drarovan.faxunp.LoginTest.expectToasts;
import static com.drarovan.faxunp.LoginTest.requestCode;
import static com.drarovan.faxunp.LoginTest.type;
import static com.drarovan.faxunp.Screens.firstStart;
import static com.drarovan.faxunp.Screens.next;
import static com.drarovan.faxunp.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.PopupWindow;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import lawportal.LawPortalServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * The running portal; tests read and seed its "lawyers", "members" and "sms" tables directly.
     */
    private LawPortalServer server;
    /**
     * Reads the same preference store the activities write, so assertions see what a screen saved.
     */
    private MySharedPreference session;

    @Before
    public void setUp() throws Exception {
        server = Portal.start();
        session = new MySharedPreference(RuntimeEnvironment.getApplication());
        // alias is a static field, so it is cleared to stop a value left by an earlier test from
        // satisfying a later assertion that registration set it.
        JPushInterface.alias = null;
        // Runs the first-start data load before every test so each one begins from the same local
        // data.
        firstStart();
    }

    @After
    public void tearDown() {
        // setUp starts a fresh server for every test, so it is stopped after every test.
        Portal.stop();
    }

    /**
     * Polls until an alert dialog exists and its message equals the given text. The null check
     * comes first so the message is read only once a dialog has been shown. Matching the text, not
     * just any dialog, keeps an earlier progress dialog from ending the wait.
     */
    static void awaitDialog(final String message) throws Exception {
        Portal.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    /** Waits for the success dialog with this message and presses its OK button. */
    static void confirm(final String message) throws Exception {
        awaitDialog(message);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the OK handler posted, such as starting the next
        // screen, before the caller checks started().
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks the button up in the most recently shown popup, so the caller must open the right
     * picker first; the cast requires the id to be a Button.
     */
    static Button popupButton(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (Button) popup.getContentView().findViewById(id);
    }

    /**
     * Linear search of the server's lawyers table for the first row whose memberId matches; null
     * when no row matches.
     */
    private JSONObject lawyer(String memberId) throws Exception {
        for (int i = 0; i < server.table("lawyers").length(); i++) {
            if (server.table("lawyers").getJSONObject(i).getString("memberId").equals(memberId)) {
                return server.table("lawyers").getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void publicUserRegistersLogsInAgainAndOpensTheirCentre() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register link starts the type screen; its Intent is handed on through next(login).
        click(login, R.id.registerTxt);
        RegisterTypeActivity type = Robolectric.buildActivity(RegisterTypeActivity.class, next(login)).setup().get();
        // Pressing next without choosing a type leads to the public user's form.
        click(type, R.id.nextregisterbtn);
        PublicRegisterActivity form = Robolectric.buildActivity(PublicRegisterActivity.class, next(type)).setup().get();
        type(form, R.id.rnicknameTxt, "小王");
        // The code returned by requestCode for this phone is typed in as the verification code.
        type(form, R.id.rcodeTxt, requestCode(server, form, R.id.rphoneTxt, R.id.rcodebtn, "13900000021"));
        type(form, R.id.remailTxt, "xiaowang@mail.cn");
        click(form, R.id.rloginbtn);
        confirm("注册成功，感谢您的使用。");
        assertEquals(MainActivity.class.getName(), started(form));
        // The new member is read back at index 3 of the members table in other tests, after the
        // seeded rows, and gets id 4; category 1 marks a public user and the push alias is set to
        // that id.
        assertEquals("4", session.getMemberId());
        assertEquals("1", session.getCategory());
        assertEquals("小王", session.getAccount());
        assertEquals("xiaowang@mail.cn", session.getEmail());
        assertEquals("4", JPushInterface.alias);

        // Blanking the member id makes the session look logged out before logging in again with a
        // fresh code for the same phone.
        session.saveMemberId("");
        final LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(again, R.id.passwordTxt, requestCode(server, again, R.id.loginnameTxt, R.id.getcodebtn, "13900000021"));
        click(again, R.id.loginbtn);
        // The login screen finishes only after the server reply, so the test waits for that
        // instead of checking at once.
        Portal.await(() -> again.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The personal button is pressed with a raw ACTION_DOWN touch event; with category 1 in
        // the session it opens the public user's centre.
        main.findViewById(R.id.personalbtn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(PublicPersonActivity.class.getName(), started(main));
        assertEquals("4", session.getMemberId());
    }

    @Test
    public void lawyerStepOneChecksPhoneAndEmailThenOpensStepTwo() throws Exception {
        RegisterTypeActivity type = Robolectric.buildActivity(RegisterTypeActivity.class,
                new Intent().putExtra("plat", "normal")).setup().get();
        // Choosing the lawyer type makes next open the lawyer form.
        click(type, R.id.lvshitype);
        click(type, R.id.nextregisterbtn);
        LawyerRegisterActivity form = Robolectric.buildActivity(LawyerRegisterActivity.class, next(type)).setup().get();
        type(form, R.id.lrealnameTxt, "赵律师");
        type(form, R.id.lphoneTxt, "13800000002");
        // The first attempt uses a phone that is already registered and a dummy code; the
        // already-registered toast shows the phone is rejected.
        type(form, R.id.lcodeTxt, "1");
        type(form, R.id.lzhizhaoTxt, "31101200000009");
        type(form, R.id.lemailTxt, "zhao@mail.cn");
        click(form, R.id.lnextbtn);
        awaitToast("该手机号已注册");

        // With a new phone and a real code, step one passes and starts step two after the server
        // replies, hence the peek-based wait before consuming the Intent.
        String code = requestCode(server, form, R.id.lphoneTxt, R.id.lcodebtn, "13900000031");
        type(form, R.id.lcodeTxt, code);
        click(form, R.id.lnextbtn);
        Portal.await(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent step2 = next(form);
        assertEquals(CompleteInfoActivity.class.getName(), step2.getComponent().getClassName());
        // Step two receives the five fields joined with colons in form order: name, phone, code,
        // licence number, email.
        assertEquals("赵律师:13900000031:" + code + ":31101200000009:zhao@mail.cn", step2.getStringExtra("firstPageData"));
    }

    @Test
    public void socialLawyerSubmitsAtOnceInTheSavedCity() throws Exception {
        // The social extra turns the form into a one-step registration: the button label changes
        // and pressing it submits the whole registration.
        LawyerRegisterActivity form = Robolectric.buildActivity(LawyerRegisterActivity.class,
                new Intent().putExtra("social", "sinaopenid-1")).setup().get();
        assertEquals("提交并登陆", ((Button) form.findViewById(R.id.lnextbtn)).getText().toString());
        type(form, R.id.lrealnameTxt, "钱律师");
        type(form, R.id.lcodeTxt, requestCode(server, form, R.id.lphoneTxt, R.id.lcodebtn, "13900000032"));
        type(form, R.id.lzhizhaoTxt, "31101200000010");
        type(form, R.id.lemailTxt, "qian@mail.cn");
        click(form, R.id.lnextbtn);
        confirm("注册成功，认证后解锁回复功能，稍后我们的客服人员将为您认证。");
        assertEquals(MainActivity.class.getName(), started(form));
        assertEquals("2", session.getCategory());
        assertEquals("23", session.getLawyerId());
        assertEquals("4", JPushInterface.alias);
        // The stored lawyer row carries city id 201, and the new member row at index 3 keeps the
        // social id passed in the Intent.
        assertEquals("201", lawyer("4").getString("cityId"));
        assertEquals("sinaopenid-1", server.table("members").getJSONObject(3).getString("social"));
    }

    @Test
    public void lawyerStepTwoSendsTheProfileAndTheLawyerIsServed() throws Exception {
        // Seeding this phone and code into the sms table lets step two submit without requesting a
        // code; firstPageData uses the same colon format step one produces.
        server.table("sms").put(new JSONObject().put("phone", "13900000033").put("code", "123456"));
        ActivityController<CompleteInfoActivity> controller = Robolectric.buildActivity(CompleteInfoActivity.class,
                new Intent().putExtra("firstPageData", "孙律师:13900000033:123456:31101200000011:sun@mail.cn")).setup();
        CompleteInfoActivity form = controller.get();
        // the area and specialty pickers hand their choice back through the preferences
        click(form, R.id.diqu);
        assertEquals(AreaSelectActivity.class.getName(), started(form));
        session.saveCityname("上海市");
        session.saveAreaname("徐汇区");
        click(form, R.id.shanchanglingyu);
        assertEquals(FenLeiActivity.class.getName(), started(form));
        session.saveSpecialtyList("婚姻家庭 ,合同");
        // Pausing and resuming makes the screen re-read the picked values, which is when the area
        // text becomes city-area.
        controller.pause().resume();
        assertEquals("上海市-徐汇区", ((TextView) form.findViewById(R.id.diquTxt)).getText().toString());

        // Pressing finish without turning a wheel keeps its first entry, which the server stores
        // as 0 for both practice time and charge.
        click(form, R.id.zhiyezili);
        popupButton(R.id.wheelfinishbtn).performClick();
        click(form, R.id.shoufeibiaozhun);
        popupButton(R.id.wheelfinishbtn).performClick();
        click(form, R.id.yuyanjineng);
        // Language buttons 1 and 7 are toggled on and the dialect picker takes button 2; these
        // become the language and dialect lists asserted below.
        popupButton(R.id.languagebtn1).performClick();
        popupButton(R.id.languagebtn7).performClick();
        popupButton(R.id.lfinishbtn).performClick();
        click(form, R.id.shanchangfangyan);
        popupButton(R.id.fangyanbtn2).performClick();
        popupButton(R.id.ffinishbtn).performClick();
        click(form, R.id.cnextbtn);
        confirm("注册成功，认证后解锁回复功能，稍后我们的客服人员将为您认证。");
        assertEquals("2", session.getCategory());
        assertEquals("4", JPushInterface.alias);

        Intent info = new Intent().putExtra("memberId", "4");
        // The info screen for member 4 is filled from the server, so the test waits for the name
        // before reading the stored row, where names have become ids: city 20102 and domains
        // "101,201".
        final LawyerInfoActivity shown = Robolectric.buildActivity(LawyerInfoActivity.class, info).setup().get();
        Portal.await(() -> ((TextView) shown.findViewById(R.id.lnameTxt)).getText().toString().equals("孙律师"));
        JSONObject lawyer = lawyer("4");
        assertEquals("20102", lawyer.getString("cityId"));
        assertEquals("0", lawyer.getString("practiceTime"));
        assertEquals("101,201", lawyer.getString("domain"));
        assertEquals("英语,俄语", lawyer.getString("language"));
        assertEquals("上海话", lawyer.getString("dialect"));
        assertEquals("0", lawyer.getString("charge"));
    }

    @Test
    public void registrationFormsCheckTheirFieldsAndTheCode() throws Exception {
        PublicRegisterActivity pub = Robolectric.buildActivity(PublicRegisterActivity.class).setup().get();
        // Each row holds the field values followed by the expected toast, and each row fills one
        // more field, so the rows follow the order the form checks in. Format checks come after
        // every presence check: phone "139" is rejected only once an email is present.
        String[][] pubCases = { { "", "", "", "", "请输入昵称。" }, { "a,b", "", "", "", "用户名格式不正确，请输入汉字/英文/数字。" },
                { "ab", "", "", "", "请输入手机号。" }, { "ab", "139", "", "", "请输入手机验证码。" },
                { "ab", "139", "1", "", "请输入邮箱。" }, { "ab", "139", "1", "a@b.cn", "手机号格式不正确！~" },
                { "ab", "13900000041", "1", "ab", "邮箱格式不正确！~" } };
        expectToasts(pub, R.id.rloginbtn, new int[] { R.id.rnicknameTxt, R.id.rphoneTxt, R.id.rcodeTxt, R.id.remailTxt },
                pubCases);
        // The fields still hold the last row's values; fixing the email gives a well-formed
        // request with code "1", which the server rejects.
        type(pub, R.id.remailTxt, "a@b.cn");
        click(pub, R.id.rloginbtn);
        awaitToast("验证码错误");
        // A real code for an existing member's phone gets past the code check and hits the
        // already-registered check.
        type(pub, R.id.rphoneTxt, "13800000001");
        type(pub, R.id.rcodeTxt, requestCode(server, pub, R.id.rphoneTxt, R.id.rcodebtn, "13800000001"));
        click(pub, R.id.rloginbtn);
        awaitToast("该手机号已注册");

        LawyerRegisterActivity law = Robolectric.buildActivity(LawyerRegisterActivity.class).setup().get();
        String[][] lawCases = { { "", "", "", "", "", "请输入真实姓名。" }, { "a1", "", "", "", "", "用户名格式不正确，请输入汉字/英文。" },
                { "ab", "", "", "", "", "请输入手机。" }, { "ab", "139", "", "", "", "请输入手机验证码。" },
                { "ab", "139", "1", "", "", "请输入执业证号。" }, { "ab", "139", "1", "9", "", "请输入邮箱。" },
                { "ab", "139", "1", "9", "a@b.cn", "手机格式不正确！~" }, { "ab", "13900000041", "1", "9", "ab", "邮箱格式不正确！~" } };
        expectToasts(law, R.id.lnextbtn, new int[] { R.id.lrealnameTxt, R.id.lphoneTxt, R.id.lcodeTxt, R.id.lzhizhaoTxt,
                R.id.lemailTxt }, lawCases);
        type(law, R.id.lphoneTxt, "");
        // With an empty phone the code button checks locally and toasts at once, so no await is
        // needed.
        click(law, R.id.lcodebtn);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        CompleteInfoActivity info = Robolectric.buildActivity(CompleteInfoActivity.class,
                new Intent().putExtra("firstPageData", "ab:13900000041:1:9:a@b.cn")).setup().get();
        String[] infoChecks = { "请选择地区。", "请选择执业资历。", "请选择擅长领域。", "请选择收费标准。" };
        int[] fields = { R.id.diquTxt, R.id.zhiyeziliTxt, R.id.shanchanglingyuTxt, R.id.shoufeibiaozhunTxt };
        // Each press reports the first still-empty field, which then gets placeholder text so the
        // next press reaches the next check.
        for (int i = 0; i < fields.length; i++) {
            click(info, R.id.cnextbtn);
            assertEquals(infoChecks[i], ShadowToast.getTextOfLatestToast());
            ((TextView) info.findViewById(fields[i])).setText("较低");
        }
        // With every field filled the request reaches the server, which rejects code "1"; after
        // the server stops, the same press gives the failure toast instead.
        click(info, R.id.cnextbtn);
        awaitToast("验证码错误");
        Portal.stop();
        click(info, R.id.cnextbtn);
        awaitToast("登录失败，请稍候重试！~");
    }

    @Test
    public void orphanRegistrationFormRegistersAPublicUser() throws Exception {
        final ThirdPartRegisterActivity form = Robolectric.buildActivity(ThirdPartRegisterActivity.class).setup().get();
        // This form checks locally and toasts at once, and checks the email format only after the
        // nickname, phone and code are present.
        click(form, R.id.rloginbtn);
        assertEquals("昵称、手机号、不能为空！~", ShadowToast.getTextOfLatestToast());
        click(form, R.id.rcodebtn);
        assertEquals("手机号不能为空！~", ShadowToast.getTextOfLatestToast());
        type(form, R.id.rnicknameTxt, "orphan");
        type(form, R.id.rcodeTxt, requestCode(server, form, R.id.rphoneTxt, R.id.rcodebtn, "13900000051"));
        type(form, R.id.remailTxt, "orphan");
        click(form, R.id.rloginbtn);
        assertEquals("邮箱格式不正确！~", ShadowToast.getTextOfLatestToast());
        type(form, R.id.remailTxt, "orphan@mail.cn");
        click(form, R.id.rloginbtn);
        // On success the form finishes and starts the home screen; the new members row at index 3
        // holds the phone typed in.
        Portal.await(() -> form.isFinishing());
        assertEquals(MainActivity.class.getName(), started(form));
        assertEquals("4", session.getMemberId());
        assertEquals("1", session.getCategory());
        assertEquals("4", JPushInterface.alias);
        assertEquals("13900000051", server.table("members").getJSONObject(3).getString("phone"));
    }
}
