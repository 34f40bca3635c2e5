/*
 * Tests the lawyer detail screen and the screens it leads to, each fed by a portal server started
 * for every test: the call and SMS pop-up, the introduction and the list of answered questions.
 * The info helper opens the detail the way a list row would. It waits until the name shows or the
 * screen is closing, so an unknown lawyer cannot block the wait. The next helper rebuilds each
 * following screen from the captured Intent, so every step follows the real navigation. Helpers
 * from FindLawyerTest tap pop-ups, confirm dialogs and page lists.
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
import android.view.View;
import android.widget.ListView;

import com.example.faxunp.Portal;
import com.example.faxunp.R;
import com.example.faxunp.data.ConsultSquareDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A lawyer's detail (J23), call and SMS (J24), introduction (J25) and answered questions (J26). */
@RunWith(RobolectricTestRunner.class)
public class LawyerInfoTest {
    /**
     * Used to rewrite the intro of a stored lawyer before the introduction screen loads it.
     */
    private lawportal.LawPortalServer server;

    @Before
    public void setUp() throws Exception {
        server = Portal.start();
        firstStart();
    }

    @After
    public void tearDown() {
        Portal.stop();
    }

    /** LawyerInfoActivity as a list row opens it, once the lawyer has arrived. */
    private static LawyerInfoActivity info(String memberId) throws Exception {
        final LawyerInfoActivity info = Robolectric.buildActivity(LawyerInfoActivity.class,
                new Intent().putExtra("memberId", memberId)).setup().get();
        // Either outcome ends the wait: a lawyer who loads makes lnameTxt visible, and an unknown
        // one finishes the screen.
        Portal.await(() -> info.findViewById(R.id.lnameTxt).getVisibility() == View.VISIBLE || info.isFinishing());
        return info;
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the Intent it returns, so each call moves on to the next
        // started screen.
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void detailShowsTheLawyersCard() throws Exception {
        LawyerInfoActivity info = info("21");
        assertEquals("陈静|积分：0|联系方式：13800000021|电子邮箱：chenjing@mail.example|执业证号：13101200000021",
                text(info, R.id.lnameTxt) + "|" + text(info, R.id.ljifenTxt) + "|" + text(info, R.id.llianxiTxt)
                        + "|" + text(info, R.id.lemailTxt) + "|" + text(info, R.id.lzhiyezhengTxt));
        assertEquals("婚姻家庭 房产纠纷 合同", text(info, R.id.lshanchang1Txt) + " " + text(info, R.id.lshanchang2Txt)
                + " " + text(info, R.id.lshanchang3Txt));
        assertEquals(View.VISIBLE, info.findViewById(R.id.lbigstar5).getVisibility());
        // Lawyer 21 shows a fifth star while lawyer 2 has no fourth, so the stars differ from
        // lawyer to lawyer.
        assertEquals(View.GONE, info("2").findViewById(R.id.lbigstar4).getVisibility());
    }

    @Test
    public void phonePopupAndIntroductionDialCallAndTextTheLawyer() throws Exception {
        LawyerInfoActivity info = info("21");
        // The same id, lphonebtn, opens the pop-up on the screen and also places the call inside
        // the pop-up.
        info.findViewById(R.id.lphonebtn).performClick();
        FindLawyerTest.popupClick(R.id.lphonebtn);
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:13800000021", call.getAction() + " " + call.getDataString());
        // The latest pop-up is looked up again, and its SMS button sends ACTION_SENDTO to smsto
        // with the same number.
        FindLawyerTest.popupClick(R.id.lmessagebtn);
        Intent sms = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO + " smsto:13800000021", sms.getAction() + " " + sms.getDataString());

        info.findViewById(R.id.jianjiebtn).performClick();
        LawyerJieShaoActivity intro = next(info, LawyerJieShaoActivity.class);
        // ltelebtn becomes visible only after the introduction loads, so the wait keeps the test
        // from tapping a hidden button.
        Portal.await(() -> intro.findViewById(R.id.ltelebtn).getVisibility() == View.VISIBLE);
        intro.findViewById(R.id.ltelebtn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("欢迎致电陈静律师(13800000021)", shadowOf(dialog).getMessage().toString());
        // The tel: Intent is recorded only after the dialog click has run on the looper.
        FindLawyerTest.confirm();
        assertEquals("tel:13800000021", shadowOf(intro).getNextStartedActivity().getDataString());
    }

    @Test
    public void introductionShowsGradeDomainsAndResume() throws Exception {
        // escaped tags and spaces are dropped, the text between them kept
        server.table("lawyers").getJSONObject(2).put("intro",
                "&lt;p&gt;擅长婚姻家庭、房产与合同纠纷，&lt;/p&gt;&lt;p&gt;&amp;nbsp;执业以来代理案件三百余件。&lt;/p&gt;");
        // Index 2 of the lawyers table is the record opened here as memberId 21, so the rewritten
        // intro is the one displayed.
        LawyerInfoActivity info = info("21");
        info.findViewById(R.id.jianjiebtn).performClick();
        LawyerJieShaoActivity intro = next(info, LawyerJieShaoActivity.class);
        // The name text stays empty until the introduction arrives.
        Portal.await(() -> !text(intro, R.id.jnameTxt).equals(""));
        assertEquals("陈静 首席律师 知识产权", text(intro, R.id.jnameTxt) + " " + text(intro, R.id.jtypeTxt) + " "
                + text(intro, R.id.jshanchang4Txt));
        // The escaped p tags and &amp;nbsp; are removed, so the two paragraphs are joined with no
        // gap.
        assertEquals("擅长婚姻家庭、房产与合同纠纷，执业以来代理案件三百余件。", text(intro, R.id.jianjiecontentTxt));
    }

    @Test
    public void answeredQuestionsListWhatTheLawyerAnsweredAndOpenOne() throws Exception {
        LawyerInfoActivity info = info("2");
        info.findViewById(R.id.zixunbtn).performClick();
        AnswerZhiXunActivity answered = next(info, AnswerZhiXunActivity.class);
        final ListView list = (ListView) answered.findViewById(R.id.answerlist);
        // Lawyer 2's answered questions fill three rows.
        Portal.await(() -> list.getAdapter().getCount() == 3);
        ConsultSquareDate row = (ConsultSquareDate) list.getAdapter().getItem(1);
        assertEquals("离婚财产如何分割 上海市-黄浦区", row.title + " " + row.cityIdName);
        list.performItemClick(null, 1, 0);
        // Row 1 opens the question whose askId is 1.
        assertEquals("1", shadowOf(answered).getNextStartedActivity().getStringExtra("askId"));
        FindLawyerTest.loadMore(list);
        // Asking for another page when none is left shows a toast instead of growing the list.
        Portal.await(() -> "没有更多咨询了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unknownLawyerNoNumberAndNoServerSaySo() throws Exception {
        // Member 99 is not in the table, so the screen finishes and shows a toast.
        assertTrue(info("99").isFinishing());
        assertEquals("无此人信息，请稍候重试！~", ShadowToast.getTextOfLatestToast());

        // 22 has an office phone but no mobile, the number called and texted
        LawyerInfoActivity info = info("22");
        info.findViewById(R.id.lphonebtn).performClick();
        FindLawyerTest.popupClick(R.id.lphonebtn);
        assertEquals("电话信息不正确，请重新加载！~", ShadowToast.getTextOfLatestToast());
        // The reset makes the SMS check read its own toast rather than the one left by the call
        // attempt.
        ShadowToast.reset();
        FindLawyerTest.popupClick(R.id.lmessagebtn);
        assertEquals("电话信息不正确，请重新加载！~", ShadowToast.getTextOfLatestToast());

        // Once the server is down the detail cannot load. The screen is kept to show that sharing
        // is refused as well.
        Portal.stop();
        ShadowToast.reset();
        LawyerInfoActivity unloaded = Robolectric.buildActivity(LawyerInfoActivity.class,
                new Intent().putExtra("memberId", "21")).setup().get();
        Portal.await(() -> "加载失败，请稍候重试！~".equals(ShadowToast.getTextOfLatestToast()));
        // nor is there a lawyer to share
        ShadowToast.reset();
        unloaded.findViewById(R.id.searchbtn).performClick();
        assertEquals("加载失败，请稍候重试！~", ShadowToast.getTextOfLatestToast());
    }
}
