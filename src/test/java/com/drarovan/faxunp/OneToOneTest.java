/*
 * Exercises one-to-one consultations against the local portal server: the ask form, the lists in
 * both personal centres, the thread screen and its replies. Each test first writes a session with
 * login(), then builds the screen under test, often from the intent the previous screen started,
 * which Screens.next hands back. It waits with Portal.await for the server's answers, then checks
 * views, toasts and the server's JSON tables directly. fill and checks drive any form with title,
 * category, area and text fields, and are static and package-visible so other tests can reuse
 * them. Stopping the portal partway through a test turns every later request into a load or submit
 * failure.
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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.faxunp.Portal;
import com.example.faxunp.R;
import com.example.faxunp.tools.MySharedPreference;

import org.json.JSONArray;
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

/** One-to-one consultations: asking a lawyer, the lists, a thread and its replies (J35-J38). */
@RunWith(RobolectricTestRunner.class)
public class OneToOneTest {
    /**
     * Handle on the server started for this test; its tables are read and edited through it.
     */
    private lawportal.LawPortalServer server;
    private MySharedPreference session;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server, so the consults table starts again with its two seeded
        // rows.
        server = Portal.start();
        // a fresh database holding the bundled cities and specialties, as the first start leaves it
        session = new MySharedPreference(RuntimeEnvironment.getApplication());
        firstStart();
    }

    /** Presses a dialog's button; the dialog hands the press on through the main looper. */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Without running the looper, the button's handler would not have run yet and next() would
        // find no started activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        Portal.stop();
    }

    /** The session LoginActivity leaves: member 1 is a public user, member 2 lawyer 1, member 3 lawyer 2. */
    private void login(String memberId, String category, String lawyerId) {
        session.saveMemberId(memberId);
        session.saveCategory(category);
        session.saveLawyerId(lawyerId);
        // Only member 1 gets the account "zhangsan", which is the asker name the lawyer's list and
        // the thread show for member 1's consultations.
        session.saveAccount(memberId.equals("1") ? "zhangsan" : "");
    }

    private JSONObject consult(String id) throws Exception {
        // Looks the row up by its string consultingId and returns the live JSONObject, so put() on
        // the result changes what the server serves next; it returns null when no row matches.
        JSONArray consults = server.table("consults");
        for (int i = 0; i < consults.length(); i++) {
            if (consults.getJSONObject(i).getString("consultingId").equals(id)) {
                return consults.getJSONObject(i);
            }
        }
        return null;
    }

    /** LawyerInfoActivity of lawyer 1 (member 2), once the lawyer has loaded. */
    private LawyerInfoActivity lawyerInfo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LawyerInfoActivity.class)
                .putExtra("memberId", "2").putExtra("lawyerid", "1");
        final LawyerInfoActivity info = Robolectric.buildActivity(LawyerInfoActivity.class, intent).setup().get();
        Portal.await(() -> ((TextView) info.findViewById(R.id.lnameTxt)).getText().toString().equals("李明"));
        return info;
    }

    /**
     * Order matters: fill treats index 0 as the title, 1 as the category picker, 2 as the area
     * picker and 3 as the text.
     */
    static final int[] FORM = { R.id.fabutitleTxt, R.id.fabufenlei, R.id.fabudiqu, R.id.fabuneirongTxt };

    /** Fills a form's title, category, area and text; the pickers hand their choice back through the session. */
    static void fill(ActivityController<? extends Activity> form, int[] fields, String... values) {
        Activity activity = form.get();
        MySharedPreference prefs = new MySharedPreference(activity);
        ((EditText) activity.findViewById(fields[0])).setText(values[0]);
        // The category field must start FenLeiActivity; next() takes that intent, so the area
        // check below sees only its own.
        activity.findViewById(fields[1]).performClick();
        assertEquals(FenLeiActivity.class.getName(), next(activity).getComponent().getClassName());
        // The picker is never run, so its result is saved straight into the session, where the
        // form reads it.
        prefs.saveSpecialtyList(values[1]);
        activity.findViewById(fields[2]).performClick();
        assertEquals(AreaSelectActivity.class.getName(), next(activity).getComponent().getClassName());
        // An empty area name is stored with id "-1" and any other with "0", so that passing ""
        // leaves the area unchosen.
        prefs.saveAreaid(values[2].equals("") ? "-1" : "0");
        prefs.saveAreaname(values[2]);
        // Pausing and resuming makes the form read the category and area back from the session;
        // the text is set afterwards so the resume cannot overwrite it.
        form.pause().resume();
        ((EditText) activity.findViewById(fields[3])).setText(values[3]);
    }

    /** Submits the form once per row of title, category, area, text and the toast it should give. */
    static void checks(ActivityController<? extends Activity> form, int[] fields, int submit, String[][] rows) {
        // Rows run on the same form without clearing it, and fill overwrites all four fields each
        // time; row[4] is the toast the submit must show.
        for (String[] row : rows) {
            fill(form, fields, row);
            form.get().findViewById(submit).performClick();
            assertEquals(row[4], toast());
        }
    }

    private static ActivityController<FabuAdviceActivity> form(String lawyerId) {
        // The lawyerphone extra is what ends up as the consultation's phone; the lawyerId extra is
        // the only lawyer the form sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FabuAdviceActivity.class)
                .putExtra("atype", "lawyer").putExtra("lawyerId", lawyerId).putExtra("lawyerphone", "13800000002");
        return Robolectric.buildActivity(FabuAdviceActivity.class, intent).setup();
    }

    @Test
    public void publicUserAsksALawyerOneToOneFromTheLawyersPage() throws Exception {
        login("1", "1", "");
        LawyerInfoActivity info = lawyerInfo();
        info.findViewById(R.id.lyiduiyi).performClick();
        // The form is built from the intent the one-to-one button started, so it tests the extras
        // LawyerInfoActivity passes on.
        ActivityController<FabuAdviceActivity> form = Robolectric.buildActivity(FabuAdviceActivity.class, next(info))
                .setup();
        final FabuAdviceActivity activity = form.get();
        assertEquals("一对一咨询", ((TextView) activity.findViewById(R.id.titleTxt)).getText().toString());

        // The '&' in the text must reach the server unchanged, as the intro check below confirms.
        fill(form, FORM, "工资被拖欠", "劳动工伤", "黄浦区", "三个月没发工资&加班费。");
        activity.findViewById(R.id.fabuadmitbtn).performClick();
        // The confirmation popup appears only after the server has accepted the consultation, so
        // it is awaited.
        Portal.await(() -> popup() != null && popup().isShowing());
        popup().getContentView().findViewById(R.id.popsurebtn).performClick();
        assertTrue(activity.isFinishing());
        // Confirming the popup finishes the form without setting a result intent.
        assertNull(shadowOf(activity).getResultIntent());

        // The two seeded consultations take ids 1 and 2, so the new one is 3. The cityId and
        // specialtyId stored are not the "0" area id that fill saved, and lawyerRead starts at
        // "0", unread for the lawyer.
        JSONObject added = consult("3");
        assertEquals("工资被拖欠", added.getString("title"));
        assertEquals("三个月没发工资&加班费。", added.getString("intro"));
        assertEquals("1", added.getString("memberId"));
        assertEquals("1", added.getString("lawyerId"));
        assertEquals("20101", added.getString("cityId"));
        assertEquals("103", added.getString("specialtyId"));
        assertEquals("13800000002", added.getString("phone"));
        assertEquals("0", added.getString("lawyerRead"));
    }

    @Test
    public void oneToOneButtonAsksToLogInAndTurnsLawyersAway() throws Exception {
        login("", "", "");
        LawyerInfoActivity info = lawyerInfo();
        info.findViewById(R.id.lyiduiyi).performClick();
        // A logged-out press opens an AlertDialog, and its positive button leads to LoginActivity.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请您先登录，再发布咨询。", shadowOf(dialog).getMessage().toString());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), next(info).getComponent().getClassName());

        // The same page is reused with a lawyer session, so the button reads the session when
        // pressed rather than when the page was built.
        login("2", "2", "1");
        info.findViewById(R.id.lyiduiyi).performClick();
        assertEquals("尊敬的律师您好，发布功能仅对公众用户开放！~！~", toast());
        // The lawyer gets only a toast; nothing is started.
        assertNull(next(info));
    }

    @Test
    public void oneToOneFormChecksItsFieldsTheLawyerAndTheReply() throws Exception {
        login("1", "1", "");
        ActivityController<FabuAdviceActivity> form = form("1");
        // The first four rows leave the fields empty one at a time, in the order the form checks
        // them; the last row leaves the area empty again.
        checks(form, FORM, R.id.fabuadmitbtn, new String[][] {
                { "", "", "", "", "请输入完整的标题，以便律师更详尽的解答。" },
                { "工资被拖欠", "", "", "", "请选择分类。" },
                { "工资被拖欠", "劳动工伤", "", "", "请选择地区。" },
                { "工资被拖欠", "劳动工伤", "黄浦区", "", "描述越详细，律师的解答也越准确。" },
                // the area picked again, which clears it, empties the area field
                { "工资被拖欠", "劳动工伤", "", "三个月没发工资。", "请选择地区。" } });

        // An empty lawyer id is refused before any request: the table still holds only its two
        // seeded rows.
        ActivityController<FabuAdviceActivity> noLawyer = form("");
        fill(noLawyer, FORM, "工资被拖欠", "劳动工伤", "黄浦区", "三个月没发工资。");
        noLawyer.get().findViewById(R.id.fabuadmitbtn).performClick();
        assertEquals("律师信息不正确，请重新寻找律师！~", toast());
        assertEquals(2, server.table("consults").length());

        // Lawyer id "99" passes the form's own check, so the refusal toast comes from the server's
        // answer.
        ActivityController<FabuAdviceActivity> unknown = form("99");
        fill(unknown, FORM, "工资被拖欠", "劳动工伤", "黄浦区", "三个月没发工资。");
        unknown.get().findViewById(R.id.fabuadmitbtn).performClick();
        Portal.await(() -> "律师不存在".equals(toast()));

        // With the server gone, the first form is filled with valid values, so the only toast left
        // to show is the load failure.
        Portal.stop();
        fill(form, FORM, "工资被拖欠", "劳动工伤", "黄浦区", "三个月没发工资。");
        form.get().findViewById(R.id.fabuadmitbtn).performClick();
        Portal.await(() -> "加载失败，请稍候重试！~".equals(toast()));
    }

    /** The row views of a list, below its header. */
    private static View row(ListView list, int index) {
        // Adapter positions count header views first, so the index is shifted past them; a null
        // convertView makes the adapter build a fresh row.
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void publicUserListsTheirConsultationsWithUnreadOnesInRed() throws Exception {
        login("1", "1", "");
        // Only consult 2 is made unread, so only its row should show the red marker.
        consult("2").put("memberRead", "0");
        PublicPersonActivity person = Robolectric.buildActivity(PublicPersonActivity.class).setup().get();
        person.findViewById(R.id.pmyyizixunbtn).performClick();
        OneToOneActivity screen = Robolectric.buildActivity(OneToOneActivity.class, next(person)).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.myoneadvicelist);
        // The adapter's count includes header and footer views, so two consultations give 2 plus
        // those.
        Portal.await(() -> list.getAdapter().getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount());

        // The newest consultation, consult 2, comes first; its asker column shows the lawyer's
        // name on the public user's list.
        View newest = row(list, 0);
        assertEquals("劳动合同到期不续签有补偿吗", text(newest, R.id.onetitleTxt));
        assertEquals("李明", text(newest, R.id.oneaskerTxt));
        assertEquals("2", text(newest, R.id.onenumTxt));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.onetishiTxt).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.onetishiTxt).getVisibility());

        // Position getHeaderViewsCount() is the first real row; the detail screen receives its
        // consultingId as an int extra, not a string.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = next(screen);
        assertEquals(OneToOneDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("consultingId", 0));
    }

    @Test
    public void lawyerListsByLawyerIdReloadsOnResumeAndReportsEmptyAndFailedLoads() throws Exception {
        login("2", "2", "1");
        LawyerPersonActivity person = Robolectric.buildActivity(LawyerPersonActivity.class).setup().get();
        person.findViewById(R.id.lmyyizixunbtn).performClick();
        ActivityController<OneToOneActivity> screen = Robolectric.buildActivity(OneToOneActivity.class, next(person))
                .setup();
        final ListView list = (ListView) screen.get().findViewById(R.id.myoneadvicelist);
        // Header and footer views add to the adapter count and are counted once here for both
        // waits below.
        final int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
        Portal.await(() -> list.getAdapter().getCount() == 2 + extra);
        // On the lawyer's list the name column shows the asker's account instead.
        assertEquals("zhangsan", text(row(list, 0), R.id.oneaskerTxt));

        // A copy of consult 1, made through a toString round trip so the original row stays as it
        // was, with a new id, a later datetime and lawyerRead "0".
        server.table("consults").put(new JSONObject(consult("1").toString()).put("consultingId", "3")
                .put("title", "借款不还").put("datetime", "2026-12-06 08:00:00").put("lawyerRead", "0"));
        // Only pause and resume run, so the list must reload on resume; the newer consultation
        // then appears first and marked unread.
        screen.pause().resume();
        Portal.await(() -> list.getAdapter().getCount() == 3 + extra);
        assertEquals("借款不还", text(row(list, 0), R.id.onetitleTxt));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.onetishiTxt).getVisibility());

        // Member 3 is lawyer 2, who has no consultations, so a freshly built list reports that
        // there are none.
        login("3", "2", "2");
        Robolectric.buildActivity(OneToOneActivity.class).setup();
        Portal.await(() -> "没有更多咨询了".equals(toast()));

        Portal.stop();
        // Resuming with the server stopped makes the reload fail and show the load-failure toast.
        screen.pause().resume();
        Portal.await(() -> "加载信息失败，请稍候重试！~".equals(toast()));
    }

    /** The thread screen once the consultation and its replies are shown. */
    private OneToOneDetailActivity thread(int id, final int replies) throws Exception {
        // The detail screen takes consultingId as an int extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneToOneDetailActivity.class)
                .putExtra("consultingId", id);
        final OneToOneDetailActivity detail = Robolectric.buildActivity(OneToOneDetailActivity.class, intent)
                .setup().get();
        // Waits until the replies container holds the expected number of reply views, which shows
        // the server's replies have been drawn.
        Portal.await(() -> ((ViewGroup) detail.findViewById(R.id.onecontent)).getChildCount() == replies);
        return detail;
    }

    @Test
    public void readingAThreadShowsItsRepliesAndMarksItReadForTheReader() throws Exception {
        login("1", "1", "");
        // Both flags start unread so the test can show that reading changes only the reader's own
        // flag.
        consult("2").put("memberRead", "0").put("lawyerRead", "0");
        OneToOneDetailActivity detail = thread(2, 2);
        assertEquals("劳动合同到期不续签有补偿吗", ((TextView) detail.findViewById(R.id.onedetailtitleTxt)).getText().toString());
        assertEquals("劳动工伤", ((TextView) detail.findViewById(R.id.onedetailtypeTxt)).getText().toString());
        assertEquals("上海市-徐汇区", ((TextView) detail.findViewById(R.id.onedetailaddTxt)).getText().toString());
        assertEquals("zhangsan", ((TextView) detail.findViewById(R.id.onedetailaskerTxt)).getText().toString());
        ViewGroup replies = (ViewGroup) detail.findViewById(R.id.onecontent);
        assertEquals("李明", text(replies.getChildAt(0), R.id.lawyernameTxt));
        assertEquals("联系方式：13800000002", text(replies.getChildAt(0), R.id.lawyerphoneTxt));
        assertEquals("@ 李明 律师", text(replies.getChildAt(1), R.id.onepersonName));
        // Reading as the public user sets memberRead to "1" and leaves lawyerRead at "0".
        Portal.await(() -> consult("2").getString("memberRead").equals("1"));
        assertEquals("0", consult("2").getString("lawyerRead"));

        replies.getChildAt(0).findViewById(R.id.lawyerphoto).performClick();
        Intent lawyer = next(detail);
        assertEquals(LawyerInfoActivity.class.getName(), lawyer.getComponent().getClassName());
        // The lawyer photo in a reply opens LawyerInfoActivity with that lawyer's member id, "2".
        assertEquals("2", lawyer.getStringExtra("memberId"));

        login("2", "2", "1");
        thread(2, 2);
        // Opened by lawyer 1 (member 2), the same thread now sets lawyerRead to "1".
        Portal.await(() -> consult("2").getString("lawyerRead").equals("1"));
    }

    @Test
    public void aDeletedThreadSaysSo() throws Exception {
        login("1", "1", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneToOneDetailActivity.class)
                .putExtra("consultingId", 99);
        Robolectric.buildActivity(OneToOneDetailActivity.class, intent).setup();
        // An unknown consultingId makes the screen show an AlertDialog once the server has
        // answered, so the dialog is awaited.
        Portal.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("该咨询已被删除！", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    /**
     * Types the text into the reply field and presses send on a built thread screen.
     */
    private static void send(Activity detail, String text) {
        ((EditText) detail.findViewById(R.id.onesendreplyTxt)).setText(text);
        detail.findViewById(R.id.onesendbtn).performClick();
    }

    @Test
    public void askerFollowsUpAndTheLawyerAnswersLeavingItUnreadForTheOtherSide() throws Exception {
        login("1", "1", "");
        OneToOneDetailActivity asker = thread(2, 2);
        // The hint depends on the session: the public user is offered asking, the lawyer
        // answering.
        assertEquals("我来提问", ((EditText) asker.findViewById(R.id.onesendreplyTxt)).getHint().toString());
        send(asker, "公司说我是自己辞职。");
        // A successful follow-up adds a third reply view, clears the input and leaves lawyerRead
        // at "0" so the lawyer sees it as new.
        Portal.await(() -> ((ViewGroup) asker.findViewById(R.id.onecontent)).getChildCount() == 3);
        assertEquals("提交成功！~", toast());
        assertEquals("", ((EditText) asker.findViewById(R.id.onesendreplyTxt)).getText().toString());
        assertEquals("0", consult("2").getString("lawyerRead"));

        login("2", "2", "1");
        OneToOneDetailActivity lawyer = thread(2, 3);
        assertEquals("我来回答", ((EditText) lawyer.findViewById(R.id.onesendreplyTxt)).getHint().toString());
        send(lawyer, "请保留离职通知&工资条。");
        Portal.await(() -> ((ViewGroup) lawyer.findViewById(R.id.onecontent)).getChildCount() == 4);
        // Index 3 is the fourth stored answer: the two seeded ones, the asker's follow-up, then
        // this answer, which also sets memberRead back to "0".
        assertEquals("请保留离职通知&工资条。", server.table("consultAnswers").getJSONObject(3).getString("intro"));
        assertEquals("0", consult("2").getString("memberRead"));
    }

    @Test
    public void replyNeedsContentAndReportsRefusalsAndFailures() throws Exception {
        // Member 3 is lawyer 2, who is not the lawyer on consult 2.
        login("3", "2", "2");
        OneToOneDetailActivity detail = thread(2, 2);
        // Text made of spaces only is refused before any request is sent.
        send(detail, "  ");
        assertEquals("内容不能为空！~", toast());
        send(detail, "我也可以代理。");
        Portal.await(() -> "您不能回复此咨询".equals(toast()));
        // The server's refusal stores nothing: consultAnswers still holds only its two seeded
        // rows.
        assertEquals(2, server.table("consultAnswers").length());

        Portal.stop();
        send(detail, "我也可以代理。");
        // With the server stopped, the same reply fails with the submit-failure toast.
        Portal.await(() -> "提交失败，请稍候重试！~".equals(toast()));
    }
}
