/*
 * Robolectric tests for entrusting a case, listing cases and their updates, a lawyer's case
 * sources and the hotline buttons. Each test starts the portal server and runs firstStart; login()
 * writes the session directly, in place of the login screen. Screens are driven by clicks, and
 * their results are checked through the started intents, dialogs, toasts, adapter rows and the
 * server's tables. Form filling and validation reuse the helpers in OneToOneTest.
 */
package com.drarovan.faxunp;

import static com.drarovan.faxunp.Screens.firstStart;
import static com.drarovan.faxunp.Screens.next;
import static com.drarovan.faxunp.Screens.text;
import static com.drarovan.faxunp.Screens.toast;
import static com.drarovan.faxunp.Screens.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowDialog;

/** Entrusting a case, the cases and their updates, a lawyer's case sources, the hotline (J39-J42). */
@RunWith(RobolectricTestRunner.class)
public class CaseEntrustTest {
    /**
     * Gives access to the cases, members and lawyers tables the screens read and write.
     */
    private lawportal.LawPortalServer server;
    private MySharedPreference session;

    @Before
    public void setUp() throws Exception {
        server = Portal.start();
        session = new MySharedPreference(RuntimeEnvironment.getApplication());
        firstStart();
    }

    @After
    public void tearDown() {
        Portal.stop();
    }

    /** The session LoginActivity leaves, with the phone getMemberBymemberId gives it. */
    private void login(String memberId, String category, String phone) {
        session.saveMemberId(memberId);
        session.saveCategory(category);
        // Only member "1" gets an account name, and an entrusted case copies it into its name
        // field.
        session.saveAccount(memberId.equals("1") ? "zhangsan" : "");
        session.savePhone(phone);
    }

    /**
     * The latest dialog shown anywhere in the process, so it is read right after the click that
     * opens it.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Title, category, region, description: the order fill() and checks() take their values in.
     */
    private static final int[] FORM = { R.id.weituotitleTxt, R.id.weituofenleiTxt, R.id.weituodiquTxt,
            R.id.weituoneirongTxt };

    @Test
    public void publicUserEntrustsACaseAndReturnsToTheGuide() throws Exception {
        login("1", "1", "13800000001");
        CaseEntrustActivity entrust = Robolectric.buildActivity(CaseEntrustActivity.class).setup().get();
        // Tapping this entry reveals the entrust section that holds the online-entrust button.
        entrust.findViewById(R.id.wantcaseTxt).performClick();
        assertEquals(View.VISIBLE, entrust.findViewById(R.id.woyaoweituocontent).getVisibility());
        entrust.findViewById(R.id.zaixianweituobtn).performClick();
        Intent started = next(entrust);
        ActivityController<WeiTuoCaseActivity> form = Robolectric.buildActivity(WeiTuoCaseActivity.class, started)
                .setup();
        // The description contains '&' so the test can check that it reaches the server's row
        // unchanged.
        OneToOneTest.fill(form, FORM, "房屋租赁纠纷", "房产纠纷", "徐汇区", "房东拒不退还押金&租金。");
        form.get().findViewById(R.id.weituoadmitbtn).performClick();
        // On success a popup names the hotline; confirming it finishes the form with result code
        // 1.
        Portal.await(() -> popup() != null && popup().isShowing());
        assertTrue(text(popup().getContentView(), R.id.alertTxt).contains("4000-123-456"));
        popup().getContentView().findViewById(R.id.popsurebtn).performClick();
        assertTrue(form.get().isFinishing());
        assertEquals(1, shadowOf(form.get()).getResultCode());

        // Passing that result back to the entrust screen shows the content scroll and hides the
        // entrust section.
        shadowOf(entrust).receiveResult(started, 1, shadowOf(form.get()).getResultIntent());
        assertEquals(View.VISIBLE, entrust.findViewById(R.id.contentscroll).getVisibility());
        assertEquals(View.GONE, entrust.findViewById(R.id.woyaoweituocontent).getVisibility());

        JSONObject added = server.table("cases").getJSONObject(1);
        assertEquals("房屋租赁纠纷", added.getString("title"));
        assertEquals("房东拒不退还押金&租金。", added.getString("intro"));
        assertEquals("1", added.getString("memberId"));
        assertEquals("zhangsan", added.getString("name"));
        assertEquals("13800000001", added.getString("phone"));
        // The chosen region is stored as its cityId, and the category as specialtyId.
        assertEquals("20102", added.getString("cityId"));
        // filed under the category chosen
        assertEquals("105", added.getString("specialtyId"));
        // The case time holds a date and a time separated by a space.
        assertTrue(added.getString("caseTime").contains(" "));
    }

    @Test
    public void entrustingNeedsALoggedInPublicUserWithABoundPhone() throws Exception {
        CaseEntrustActivity entrust = Robolectric.buildActivity(CaseEntrustActivity.class).setup().get();
        View button = entrust.findViewById(R.id.zaixianweituobtn);
        // An empty session gets the login dialog, and its positive button opens LoginActivity.
        login("", "", "");
        button.performClick();
        assertEquals("请您先登录，再发布委托。", message(dialog()));
        OneToOneTest.press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), next(entrust).getComponent().getClassName());

        // A lawyer gets a toast and no screen is started.
        login("2", "2", "13800000002");
        button.performClick();
        assertEquals("尊敬的律师您好，发布功能仅对公众用户开放！~", toast());
        assertNull(next(entrust));

        // An empty phone and the literal string "null" both count as no bound phone and lead to
        // BangPhoneActivity.
        for (String phone : new String[] { "", "null" }) {
            login("1", "1", phone);
            button.performClick();
            assertEquals("请先绑定手机，再发布委托。", message(dialog()));
            OneToOneTest.press(dialog(), AlertDialog.BUTTON_POSITIVE);
            assertEquals(BangPhoneActivity.class.getName(), next(entrust).getComponent().getClassName());
        }
    }

    @Test
    public void entrustFormChecksItsFieldsAndReportsRefusalsAndFailures() throws Exception {
        login("1", "1", "13800000001");
        ActivityController<WeiTuoCaseActivity> form = Robolectric.buildActivity(WeiTuoCaseActivity.class).setup();
        // Fields are checked in FORM order, and the first gap decides the toast; none of these
        // submits reaches the server.
        OneToOneTest.checks(form, FORM, R.id.weituoadmitbtn, new String[][] {
                { "", "", "", "", "请输入完整的标题。" },
                { "房屋租赁纠纷", "", "", "", "请选择分类。" },
                { "房屋租赁纠纷", "房产纠纷", "", "", "请选择地区。" },
                { "房屋租赁纠纷", "房产纠纷", "徐汇区", "", "请输入详细的案件描述，以便委托律师了解详情。" } });
        assertEquals(1, server.table("cases").length());

        // Member "99" is unknown to the server, so the submit is refused with the server's
        // message.
        login("99", "1", "13800000099");
        OneToOneTest.fill(form, FORM, "房屋租赁纠纷", "房产纠纷", "徐汇区", "房东拒不退还押金。");
        form.get().findViewById(R.id.weituoadmitbtn).performClick();
        Portal.await(() -> "用户不存在".equals(toast()));

        // With the server down, the same submit shows the failure toast.
        Portal.stop();
        form.get().findViewById(R.id.weituoadmitbtn).performClick();
        Portal.await(() -> "提交失败，请稍候重试！~".equals(toast()));
    }

    @Test
    public void publicUserSeesTheirCasesAndTheirUpdates() throws Exception {
        login("1", "1", "13800000001");
        // Adds a second case for member 1 with an empty caseTime, to test rows without a date.
        server.table("cases").put(new JSONObject().put("caseId", "2").put("memberId", "1").put("title", "借款纠纷")
                .put("cityId", "20101").put("caseTime", ""));
        PublicPersonActivity person = Robolectric.buildActivity(PublicPersonActivity.class).setup().get();
        person.findViewById(R.id.pmyweituobtn).performClick();
        MyCaseActivity cases = Robolectric.buildActivity(MyCaseActivity.class, next(person)).setup().get();
        final ListView list = (ListView) cases.findViewById(R.id.mycaselist);
        // The list loads asynchronously: the seeded case plus the added one.
        Portal.await(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("房屋买卖合同纠纷", text(row, R.id.legaltitleTxt));
        // The address joins the city and the district with a hyphen.
        assertEquals("上海市-黄浦区", text(row, R.id.legaladdTxt));
        assertEquals("zhangsan", text(row, R.id.legalaskerTxt));
        assertEquals("09:00:00", text(row, R.id.legaltimeTxt));
        // the row recycled for a case without a time shows no date
        View recycled = list.getAdapter().getView(1, row, list);
        assertEquals("借款纠纷", text(recycled, R.id.legaltitleTxt));
        assertEquals("", text(recycled, R.id.legalmonthTxt) + text(recycled, R.id.legaltimeTxt));

        // Clicking the row opens the detail, which shows the row's fields and loads its updates
        // asynchronously.
        list.performItemClick(row, 0, 0);
        final MyCaseDetailActivity detail = Robolectric.buildActivity(MyCaseDetailActivity.class, next(cases))
                .setup().get();
        assertEquals("房屋买卖合同纠纷", text(detail.getWindow().getDecorView(), R.id.casedetailtitleTxt));
        assertEquals("09:00:00", text(detail.getWindow().getDecorView(), R.id.casedetailtimeTxt));
        assertEquals("上海市-黄浦区", text(detail.getWindow().getDecorView(), R.id.casedetailaddTxt));
        final ViewGroup updates = (ViewGroup) detail.findViewById(R.id.casecontent);
        Portal.await(() -> updates.getChildCount() == 1);
        assertEquals("您的委托“房屋买卖合同纠纷”已推荐给李明律师。", text(updates.getChildAt(0), R.id.messagecontentTxt));
    }

    @Test
    public void lawyerSeesTheCaseSourcesOfferedToThem() throws Exception {
        login("2", "2", "13800000002");
        // The lawyer id, not the member id, selects the sources, and each source row shows its
        // text and its time on two lines.
        session.saveLawyerId("1");
        LawyerPersonActivity person = Robolectric.buildActivity(LawyerPersonActivity.class).setup().get();
        person.findViewById(R.id.lmyweituobtn).performClick();
        LegalCaseActivity sources = Robolectric.buildActivity(LegalCaseActivity.class, next(person)).setup().get();
        final ListView list = (ListView) sources.findViewById(R.id.lawcaselist);
        Portal.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("黄浦区房屋买卖合同纠纷，委托人希望尽快联系律师。\n2026-12-04 10:05:00",
                text(list.getAdapter().getView(0, null, list), R.id.messagecontentTxt));
    }

    @Test
    public void caseListsReportNoSourcesAndFailedLoads() throws Exception {
        // Member "3" has no sources offered, so the list only shows a toast.
        login("3", "2", "13800000003");
        Robolectric.buildActivity(LegalCaseActivity.class).setup();
        Portal.await(() -> "无潜在案例数据".equals(toast()));

        // With the server stopped, each list reports its failure with its own toast.
        Portal.stop();
        Robolectric.buildActivity(LegalCaseActivity.class).setup();
        Portal.await(() -> "获取数据失败，请稍候重试！~".equals(toast()));
        login("1", "1", "13800000001");
        Robolectric.buildActivity(MyCaseActivity.class).setup();
        Portal.await(() -> "加载失败，请稍候重试！~".equals(toast()));
    }

    /** The call a dialog's 拨打 button places, after checking the dialog's text. */
    private static String dialled(Activity activity, String text) {
        assertEquals(text, message(dialog()));
        OneToOneTest.press(dialog(), AlertDialog.BUTTON_POSITIVE);
        return called(activity);
    }

    private static String called(Activity activity) {
        // A call must go out as ACTION_CALL; its data is the tel: URI.
        Intent call = next(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getData().toString();
    }

    @Test
    public void eachHotlineButtonCallsItsNumber() throws Exception {
        // The entrust and advice screens ask in a dialog before calling the same number.
        CaseEntrustActivity entrust = Robolectric.buildActivity(CaseEntrustActivity.class).setup().get();
        entrust.findViewById(R.id.phonecasebtn).performClick();
        assertEquals("tel:4000-000-000", dialled(entrust, "欢迎拨打免费委托热线 4000-000-000"));

        LegalAdviceActivity square = Robolectric.buildActivity(LegalAdviceActivity.class).setup().get();
        square.findViewById(R.id.phonezixunbtn).performClick();
        assertEquals("tel:4000-000-000", dialled(square, "欢迎拨打免费委托热线 4000-000-000"));

        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchLawyerActivity.class)
                .putExtra("cityId", "20101");
        SearchLawyerActivity lawyers = Robolectric.buildActivity(SearchLawyerActivity.class, search).setup().get();
        // The search screen's empty-result view calls without a dialog.
        lawyers.findViewById(R.id.searchlawyernullInfo).performClick();
        assertEquals("tel:4000-000-000", called(lawyers));

        login("2", "2", "13800000002");
        LawyerPersonActivity person = Robolectric.buildActivity(LawyerPersonActivity.class).setup().get();
        // The certification screen, reached from the lawyer's profile, asks before calling a
        // different number.
        person.findViewById(R.id.lmyrenzhengbtn).performClick();
        LegalRenZhengActivity renzheng = Robolectric.buildActivity(LegalRenZhengActivity.class, next(person))
                .setup().get();
        renzheng.findViewById(R.id.phonetolawyerbtn).performClick();
        assertEquals("tel:4000-123-456", dialled(renzheng, "欢迎拨打免费委托热线 4000-123-456"));
    }
}
