/*
 * Exercises the consultation screens against the local LawPortalServer: the square's paged list,
 * posting a question, and a question's detail page with its appends, replies and lawyer answers.
 * It also covers the channels screen and the per-user question lists. Each test starts a fresh
 * server, seeds the session with login and, where needed, edits the server's asks table before a
 * screen loads. Loading and sending run off the test thread, so the helpers and tests poll with
 * Portal.await until a list size, text or toast appears. Results are checked on screen and in the
 * server's tables, including read flags that change when the asker opens a question.
 */
package com.drarovan.faxunp;

import static com.drarovan.faxunp.Screens.firstStart;
import static com.drarovan.faxunp.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.faxunp.Portal;
import com.example.faxunp.R;
import com.example.faxunp.data.ConsultSquareDate;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import lawportal.LawPortalServer;

/**
 * The consultation square (J27), posting (J28), a question and its answers (J29-J32), my public questions
 * and those a lawyer replied to (J33), more channels (J34).
 */
@RunWith(RobolectricTestRunner.class)
public class PublicAdviceTest {
    /**
     * Gives direct access to the asks and answers tables the tests change and inspect.
     */
    private LawPortalServer server;
    private MySharedPreference session;

    /** The session as LoginActivity stores it. */
    static void login(String memberId, String category) {
        // A separate wrapper on the same application writes the preferences every screen reads, so
        // a test can switch users midway.
        MySharedPreference session = new MySharedPreference(RuntimeEnvironment.getApplication());
        session.saveMemberId(memberId);
        session.saveCategory(category);
    }

    @Before
    public void setUp() throws Exception {
        server = Portal.start();
        session = new MySharedPreference(RuntimeEnvironment.getApplication());
        firstStart();
        // as MainActivity does when the app starts
        SearchLawyerActivity.initImageLoader(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Portal.stop();
    }

    private static ConsultSquareDate row(ListView list, int position) {
        // Reads the adapter's data object, not a view, so no layout or scrolling is needed.
        return (ConsultSquareDate) list.getAdapter().getItem(position);
    }

    private LegalAdviceActivity square(final int count) throws Exception {
        LegalAdviceActivity legal = Robolectric.buildActivity(LegalAdviceActivity.class).setup().get();
        final ListView list = (ListView) legal.findViewById(R.id.legalListView);
        // The adapter holds two rows beyond the questions, so the three stored questions give 5,
        // and twelve questions give 12 for the first page of ten.
        Portal.await(() -> list.getAdapter().getCount() == count);
        return legal;
    }

    /** AdviceDetailActivity as a row of the square opens it, once the question has arrived. */
    private AdviceDetailActivity detail(String askId, int memberId) throws Exception {
        // The extras match what a square row sends: the caller name, the question id, the row
        // position and the asker's member id as an int.
        Intent intent = new Intent().putExtra("activityname", "legal").putExtra("askId", askId)
                .putExtra("pos", 0).putExtra("memberId", memberId);
        final AdviceDetailActivity detail = Robolectric.buildActivity(AdviceDetailActivity.class, intent).setup().get();
        // The title stays empty until the question arrives from the server.
        Portal.await(() -> !((TextView) detail.findViewById(R.id.legaldetailtitleTxt)).getText().toString().equals(""));
        return detail;
    }

    private static void send(AdviceDetailActivity detail, String text) {
        ((EditText) detail.findViewById(R.id.sendreplyTxt)).setText(text);
        detail.findViewById(R.id.sendbtn).performClick();
    }

    private JSONObject lastAnswer() throws Exception {
        // Takes the last row, where a newly stored answer is expected.
        JSONArray answers = server.table("answers");
        return answers.getJSONObject(answers.length() - 1);
    }

    @Test
    public void squareListsTenQuestionsAPageWithTheirLabels() throws Exception {
        // Nine more questions by member 1, with datetimes rising with i, raise the total to
        // twelve, so a second page exists.
        for (int i = 0; i < 9; i++) {
            server.table("asks").put(new JSONObject().put("askId", String.valueOf(10 + i)).put("memberId", "1")
                    .put("title", "问题" + i).put("intro", "").put("specialtyId", "105").put("cityId", "20103")
                    .put("datetime", "2026-11-2" + i + " 10:00:00"));
        }
        LegalAdviceActivity legal = square(12);
        ListView list = (ListView) legal.findViewById(R.id.legalListView);
        // Position 1 is the newest question; its category and area come back as names, together
        // with a reply count.
        ConsultSquareDate latest = row(list, 1);
        assertEquals("交通事故责任如何认定 交通事故 北京市-朝阳区 zhangsan 0", latest.title + " " + latest.specialtyName
                + " " + latest.cityIdName + " " + latest.userName + " " + latest.replies);
        assertEquals(2, row(list, 2).replies);
        // The next page adds the two questions that did not fit; questions run newest first, so
        // 问题0, the oldest one added, lands at position 12.
        FindLawyerTest.loadMore(list);
        Portal.await(() -> list.getAdapter().getCount() == 14);
        assertEquals("问题0", row(list, 12).title);

        // Position 2 opens the detail with the question id as a string and the asker's member id
        // as an int.
        list.performItemClick(null, 2, 0);
        Intent open = shadowOf(legal).getNextStartedActivity();
        assertEquals(AdviceDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("askId"));
        assertEquals(1, open.getIntExtra("memberId", 0));

        // The link only reveals the panel of advice buttons; the phone button asks first and dials
        // only on confirm.
        legal.findViewById(R.id.wantadviceTxt).performClick();
        assertEquals(View.VISIBLE, legal.findViewById(R.id.woyaozixuncontent).getVisibility());
        legal.findViewById(R.id.phonezixunbtn).performClick();
        FindLawyerTest.confirm();
        assertEquals("tel:4000-000-000", shadowOf(legal).getNextStartedActivity().getDataString());
    }

    @Test
    public void postedQuestionIsStoredAndTheSquareReloadsWithIt() throws Exception {
        login("1", "1");
        session.savePhone("13800000001");
        LegalAdviceActivity legal = square(5);
        legal.findViewById(R.id.wantadviceTxt).performClick();
        legal.findViewById(R.id.fabuzixunbtn).performClick();
        // Started for a result, so the form's result can be delivered back to the square later.
        ShadowActivity.IntentForResult form = shadowOf(legal).getNextStartedActivityForResult();
        ActivityController<FabuAdviceActivity> screen = Robolectric.buildActivity(FabuAdviceActivity.class, form.intent).setup();
        FabuAdviceActivity fabu = screen.get();
        ((EditText) fabu.findViewById(R.id.fabutitleTxt)).setText("押金不退怎么办");
        // what the category and area pickers leave behind, read back on return
        session.saveSpecialtyList("房产纠纷");
        session.saveAreaname("徐汇区");
        // Resuming reads both choices back, and the district is joined to the session's city.
        screen.pause().resume();
        assertEquals("上海市-徐汇区", ((TextView) fabu.findViewById(R.id.fabudiquTxt)).getText().toString());
        ((EditText) fabu.findViewById(R.id.fabuneirongTxt)).setText("房东拒绝退还押金&租金。");
        fabu.findViewById(R.id.fabuadmitbtn).performClick();
        // The success popup appears only after the server has answered, so the new row exists once
        // it shows.
        Portal.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // Index 3 is the row appended after the three stored questions.
        JSONObject ask = server.table("asks").getJSONObject(3);
        // The category and area names are stored as ids, and the phone comes from the session.
        assertEquals("1 105 20102 13800000001", ask.get("memberId") + " " + ask.get("specialtyId") + " "
                + ask.get("cityId") + " " + ask.get("phone"));
        // The ampersand in the body arrives intact.
        assertEquals("房东拒绝退还押金&租金。", ask.get("intro"));

        // Confirming the popup finishes the form with its result.
        FindLawyerTest.popupClick(R.id.popsurebtn);
        assertTrue(fabu.isFinishing());
        // the square asks for questions older than the second it reloads in
        Thread.sleep(1000);
        // Delivers the form's own result code and intent to the square, which makes the square
        // reload.
        shadowOf(legal).receiveResult(form.intent, shadowOf(fabu).getResultCode(), shadowOf(fabu).getResultIntent());
        final ListView list = (ListView) legal.findViewById(R.id.legalListView);
        // Six rows means four questions plus the two extra rows, with the new question newest at
        // position 1.
        Portal.await(() -> list.getAdapter().getCount() == 6);
        assertEquals("押金不退怎么办", row(list, 1).title);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void postingNeedsAPublicLoginAndEveryField() throws Exception {
        LegalAdviceActivity legal = square(5);
        legal.findViewById(R.id.fabuzixunbtn).performClick();
        // With nobody logged in, the post button only shows this dialog, and confirming it opens
        // LoginActivity.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请您先登录，再发布咨询。", shadowOf(dialog).getMessage().toString());
        FindLawyerTest.confirm();
        assertEquals(LoginActivity.class.getName(), shadowOf(legal).getNextStartedActivity().getComponent().getClassName());
        login("2", "2");
        legal.findViewById(R.id.fabuzixunbtn).performClick();
        // Category 2 is a lawyer, who is turned away with a toast before the form opens.
        assertEquals("尊敬的律师您好，发布功能仅对公众用户开放！~", ShadowToast.getTextOfLatestToast());

        // Member 99 passes every check on the device and is rejected only by the server.
        login("99", "1");
        ActivityController<FabuAdviceActivity> screen = Robolectric.buildActivity(FabuAdviceActivity.class,
                new Intent().putExtra("atype", "advice")).setup();
        FabuAdviceActivity fabu = screen.get();
        View admit = fabu.findViewById(R.id.fabuadmitbtn);
        // Fields are checked in order: title, category, area, then body; each press stops at the
        // first missing one.
        admit.performClick();
        assertEquals("请输入完整的标题，以便律师更详尽的解答。", ShadowToast.getTextOfLatestToast());
        ((EditText) fabu.findViewById(R.id.fabutitleTxt)).setText("标题");
        admit.performClick();
        assertEquals("请选择分类。", ShadowToast.getTextOfLatestToast());
        // a category chosen, and an area chosen then unchosen in the picker
        session.saveSpecialtyList("合    同");
        session.saveAreaname("黄浦区");
        screen.pause().resume();
        // A district the picker cleared reads back as none, so the area check fails even though
        // one was chosen before.
        session.saveAreaname("");
        screen.pause().resume();
        admit.performClick();
        assertEquals("请选择地区。", ShadowToast.getTextOfLatestToast());
        session.saveAreaname("黄浦区");
        screen.pause().resume();
        admit.performClick();
        assertEquals("描述越详细，律师的解答也越准确。", ShadowToast.getTextOfLatestToast());
        ((EditText) fabu.findViewById(R.id.fabuneirongTxt)).setText("内容");
        admit.performClick();
        Portal.await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // With the server gone, the same press ends in the network failure toast.
        Portal.stop();
        admit.performClick();
        Portal.await(() -> "加载失败，请稍候重试！~".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void detailShowsQuestionAppendAndAnswersThenMarksThemRead() throws Exception {
        login("1", "1");
        // Marks askId 2, the second row, unread so the test can watch the detail page flip it.
        server.table("asks").getJSONObject(1).put("memberRead", "0");
        AdviceDetailActivity detail = detail("2", 1);
        View page = detail.findViewById(android.R.id.content);
        // Category, city and district, asker and reply count, shown as names resolved from the
        // server's ids.
        assertEquals("劳动工伤 上海市-徐汇区 zhangsan 3", text(page, R.id.legaldetailtypeTxt) + " "
                + text(page, R.id.legaldetailaddTxt) + " " + text(page, R.id.legaldetailaskerTxt) + " "
                + text(page, R.id.replaynumdetailTxt));
        // The container holds the appends first, then the asker's reply to a lawyer, then the
        // answer cards, as the three rows checked show.
        ViewGroup rows = (ViewGroup) detail.findViewById(R.id.zuijiacontent);
        assertEquals("公司还在正常经营", text(rows.getChildAt(0), R.id.zuijiacontentTxt));
        assertEquals("@陈静 律师", text(rows.getChildAt(1), R.id.zuijialawyer));
        assertEquals("陈静", text(rows.getChildAt(2), R.id.lawyernameTxt));
        assertEquals("联系方式：13800000021", text(rows.getChildAt(2), R.id.lawyerphoneTxt));
        // Opening the question as its asker sets memberRead to "1" on the server, asynchronously.
        Portal.await(() -> server.table("asks").getJSONObject(1).getString("memberRead").equals("1"));

        rows.getChildAt(2).findViewById(R.id.lawyerphoto).performClick();
        // The lawyer's photo opens his page, passing the member id as a string.
        assertEquals("21", shadowOf(detail).getNextStartedActivity().getStringExtra("memberId"));
    }

    @Test
    public void askerAppendsToTheOwnQuestion() throws Exception {
        login("1", "1");
        final AdviceDetailActivity detail = detail("1", 1);
        // The asker of the question gets the append hint.
        assertEquals("追加提问...", ((EditText) detail.findViewById(R.id.sendreplyTxt)).getHint().toString());
        send(detail, "房子有贷款");
        final ViewGroup rows = (ViewGroup) detail.findViewById(R.id.zuijiacontent);
        // Each send waits for its row before the next one, so the appends are stored in order.
        Portal.await(() -> rows.getChildCount() == 2);
        send(detail, "贷款婚后共同还&月供=5000元");
        Portal.await(() -> rows.getChildCount() == 3);
        // The appends are joined with a comma in one field, and the later one shows in the second
        // row.
        assertEquals("房子有贷款,贷款婚后共同还&月供=5000元", server.table("asks").getJSONObject(0).getString("append"));
        assertEquals("贷款婚后共同还&月供=5000元", text(rows.getChildAt(1), R.id.zuijiacontentTxt));
    }

    @Test
    public void askerRepliesToALawyersAnswer() throws Exception {
        login("1", "1");
        AdviceDetailActivity detail = detail("1", 1);
        final ViewGroup rows = (ViewGroup) detail.findViewById(R.id.zuijiacontent);
        // Tapping an answer switches the bar to a reply to that lawyer.
        rows.getChildAt(0).performClick();
        assertEquals("回复李明律师", ((EditText) detail.findViewById(R.id.sendreplyTxt)).getHint().toString());
        send(detail, "谢谢律师");
        Portal.await(() -> rows.getChildCount() == 2);
        assertEquals("@李明 律师", text(rows.getChildAt(0), R.id.zuijialawyer));
        JSONObject reply = lastAnswer();
        // The reply is stored from member 1, category 1, addressed to member 2, and unread.
        assertEquals("1 1 2 0", reply.get("memberId") + " " + reply.get("category") + " " + reply.get("listener")
                + " " + reply.get("read"));
    }

    @Test
    public void certifiedLawyerAnswersAndTheAskerReadsIt() throws Exception {
        login("21", "2");
        // the certification flag as LawyerPersonActivity saves it
        session.saveAnth("1");
        // The certified lawyer opens another member's question, which is what gives him the answer
        // bar.
        AdviceDetailActivity detail = detail("3", 1);
        assertEquals("我来回复...", ((EditText) detail.findViewById(R.id.sendreplyTxt)).getHint().toString());
        send(detail, "要看交警的事故认定书 & 保险单。");
        final ViewGroup rows = (ViewGroup) detail.findViewById(R.id.zuijiacontent);
        Portal.await(() -> rows.getChildCount() == 1);
        assertEquals("陈静", text(rows.getChildAt(0), R.id.lawyernameTxt));
        JSONObject answer = lastAnswer();
        assertEquals("要看交警的事故认定书 & 保险单。", answer.get("intro"));
        // Stored from member 21, category 2, addressed to the asker, member 1, and unread; the
        // question also becomes unread for its asker.
        assertEquals("21 2 1 0", answer.get("memberId") + " " + answer.get("category") + " " + answer.get("listener")
                + " " + answer.get("read"));
        assertEquals("0", server.table("asks").getJSONObject(2).get("memberRead"));

        login("1", "1");
        detail("3", 1);
        // When the asker opens it, both the question and the answer are marked read.
        Portal.await(() -> server.table("asks").getJSONObject(2).get("memberRead").equals("1")
                && lastAnswer().get("read").equals("1"));
    }

    @Test
    public void replyBarGatesAndFailures() throws Exception {
        login("21", "2");
        session.saveAnth("0");
        // An uncertified lawyer gets no reply bar.
        assertEquals(View.GONE, detail("1", 1).findViewById(R.id.replybackcontent).getVisibility());
        login("4", "1");
        AdviceDetailActivity other = detail("1", 1);
        // A public user who did not ask the question gets none either.
        assertEquals(View.GONE, other.findViewById(R.id.replybackcontent).getVisibility());

        login("1", "1");
        AdviceDetailActivity own = detail("1", 1);
        send(own, "");
        // An empty send leaves no dialog showing.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        Portal.stop();
        // With the server stopped the send fails and the append stays empty; optString gives ""
        // when the field is absent.
        send(own, "补充");
        Portal.await(() -> "提交数据失败，请稍候重试！~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", server.table("asks").getJSONObject(0).optString("append"));
        // A load with the server down shows the detail failure toast.
        Robolectric.buildActivity(AdviceDetailActivity.class, new Intent().putExtra("askId", "1")).setup();
        Portal.await(() -> "加载详细失败，请稍候重试！~".equals(ShadowToast.getTextOfLatestToast()));

        Portal.start();
        // askId 99 has no row, so the screen reports the question deleted and closes on confirm.
        AdviceDetailActivity deleted = Robolectric.buildActivity(AdviceDetailActivity.class,
                new Intent().putExtra("askId", "99")).setup().get();
        Portal.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("该咨询已被删除！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        FindLawyerTest.confirm();
        assertTrue(deleted.isFinishing());
    }

    @Test
    public void moreChannelsSavesTheQrCodeToTheGallery() throws Exception {
        LegalAdviceActivity legal = square(5);
        legal.findViewById(R.id.morezixunbtn).performClick();
        Intent more = shadowOf(legal).getNextStartedActivity();
        // the gallery's first entry takes the image
        shadowOf(legal.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), new ByteArrayOutputStream());
        MoreAdviceActivity qr = Robolectric.buildActivity(MoreAdviceActivity.class, more).setup().get();
        // As soon as it is created, the screen stores the QR image in the gallery under the
        // display name faxun.png.
        assertEquals("faxun.png", shadowOf(qr.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        // opened again, the screen adds no second copy
        Robolectric.buildActivity(MoreAdviceActivity.class, more).setup();
        assertEquals(1, shadowOf(qr.getContentResolver()).getInsertStatements().size());
    }

    /** The list a person screen's button opens. */
    private static ActivityController<MyPublicAdviceActivity> mine(Class<? extends Activity> person, int button) {
        // The person screen is set up first, so its button's click starts the list screen with the
        // extras that screen chooses.
        Activity from = Robolectric.buildActivity(person).setup().get();
        from.findViewById(button).performClick();
        return Robolectric.buildActivity(MyPublicAdviceActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    @Test
    public void myQuestionsListReloadOnResumeAndOpenOne() throws Exception {
        login("1", "1");
        // Marks the first question unread; the list shows that flag as "0" on the question at
        // position 3.
        server.table("asks").getJSONObject(0).put("memberRead", "0");
        ActivityController<MyPublicAdviceActivity> screen = mine(PublicPersonActivity.class, R.id.pmyzixunbtn);
        MyPublicAdviceActivity mine = screen.get();
        final ListView list = (ListView) mine.findViewById(R.id.mypublicadvicelist);
        Portal.await(() -> list.getAdapter().getCount() == 5);
        assertEquals("我的公开咨询", ((TextView) mine.findViewById(R.id.titleTxt)).getText().toString());
        assertEquals("0", ((ConsultSquareDate) list.getAdapter().getItem(3)).isread);

        // A newer question added on the server appears only after the screen resumes and reloads.
        server.table("asks").put(new JSONObject().put("askId", "4").put("memberId", "1").put("title", "新问题")
                .put("intro", "").put("datetime", "2026-12-10 09:00:00"));
        screen.pause().resume();
        Portal.await(() -> list.getAdapter().getCount() == 6);
        // Position 1 is now the new question.
        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(AdviceDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("4", open.getStringExtra("askId"));
    }

    @Test
    public void lawyerSeesTheQuestionsRepliedTo() throws Exception {
        login("2", "2");
        // A lawyer's centre opens the same list screen, filled with the questions he replied to
        // and given its own title.
        MyPublicAdviceActivity replied = mine(LawyerPersonActivity.class, R.id.lmyzixunbtn).get();
        final ListView list = (ListView) replied.findViewById(R.id.mypublicadvicelist);
        Portal.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("我回复的公开咨询", ((TextView) replied.findViewById(R.id.titleTxt)).getText().toString());
        assertEquals("离婚财产如何分割", ((ConsultSquareDate) list.getAdapter().getItem(1)).title);
    }

    @Test
    public void myQuestionsEmptyOrUnreachableSaySo() throws Exception {
        login("3", "1");
        mine(PublicPersonActivity.class, R.id.pmyzixunbtn);
        // Member 3 has no questions, so the empty case shows only a toast.
        Portal.await(() -> "没有更多咨询了".equals(ShadowToast.getTextOfLatestToast()));
        Portal.stop();
        mine(PublicPersonActivity.class, R.id.pmyzixunbtn);
        // With the server stopped, the load failure toast appears instead.
        Portal.await(() -> "加载数据失败，请稍候重试！~".equals(ShadowToast.getTextOfLatestToast()));
    }
}
