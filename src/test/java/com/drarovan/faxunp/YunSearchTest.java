/*
 * Exercises YunSearchActivity against the local server. It pages the list through the footer or a
 * drag, switches among the five libraries and opens items in YunSearchDetailActivity. It searches
 * by keyword and category in YunSearchSearchActivity, with categories picked in FenLeiActivity or
 * NewFenLeiActivity, and checks the failure toast when the server is down. Tests add or remove
 * rows in the server's tables before the screen asks for them, so the expected counts follow from
 * that data.
 */
package com.drarovan.faxunp;

import static com.drarovan.faxunp.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.drarovan.listcontrol.XListView;
import com.example.faxunp.NewFenLeiActivity;
import com.example.faxunp.Portal;
import com.example.faxunp.R;
import com.example.faxunp.database.FXPDatabase;
import com.example.faxunp.tools.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import lawportal.LawPortalServer;

@RunWith(RobolectricTestRunner.class)
public class YunSearchTest {
    /**
     * Kept from Portal.start so a test can edit the server's tables.
     */
    private LawPortalServer server;

    @Before
    public void setUp() throws Exception {
        server = Portal.start();
        // the specialties the search maps category names to, as WelcomeActivity fills them
        new FXPDatabase(RuntimeEnvironment.getApplication());
        // Must follow the new FXPDatabase so the specialty rows go into this test's fresh
        // database.
        Utils.parseCityListToDB(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Portal.stop();
    }

    /** Rows the list shows, its header and footer aside. */
    private static int rows(ListView list) {
        // A ListView with a header or footer wraps its adapter in a HeaderViewListAdapter, so the
        // inner count leaves them out. Before any data has arrived, the adapter is null and this
        // returns 0.
        return list.getAdapter() == null ? 0
                : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Opens the row under the header and returns the detail screen once its text has come. */
    private static YunSearchDetailActivity open(Activity screen, ListView list) throws Exception {
        // Position 1 because position 0 is the header, which leaves the first and newest data row.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        YunSearchDetailActivity shown = Robolectric.buildActivity(YunSearchDetailActivity.class, detail).setup().get();
        final WebView page = (WebView) shown.findViewById(R.id.yunsearchdetailcontent);
        // The detail text is loaded through loadDataWithBaseURL, so a recorded call marks that the
        // reply has been shown.
        Portal.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        return shown;
    }

    private static String page(YunSearchDetailActivity shown) {
        // data is the HTML string passed in the last loadDataWithBaseURL call.
        return shadowOf((WebView) shown.findViewById(R.id.yunsearchdetailcontent)).getLastLoadDataWithBaseURL().data;
    }

    /** Taps the category button labelled name in a picker. */
    private static void tap(Activity picker, String name) {
        View root = picker.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText collects views whose text contains name, not only ones equal to it,
        // and the first one collected is clicked.
        found.get(0).performClick();
    }

    @Test
    public void eachLibraryListsItsNewestItemsAndOpensOne() throws Exception {
        // Together with the server's own four laws this gives 14: ten rows on the first page, then
        // four after the footer.
        for (int id = 5; id <= 14; id++) {
            server.table("laws").put(new JSONObject().put("lawsId", id).put("title", "地方性法规" + id).put("intro", "第" + id + "条"));
        }
        YunSearchActivity yun = Robolectric.buildActivity(YunSearchActivity.class).setup().get();
        final ListView list = (ListView) yun.findViewById(R.id.yunListView);
        Portal.await(() -> rows(list) == 10);
        // the footer asks for the page after the last id
        yun.findViewById(R.id.footer_content).performClick();
        Portal.await(() -> rows(list) == 14);
        // The newest item, id 14, is the first row, so its title and intro are the ones checked.
        YunSearchDetailActivity law = open(yun, list);
        assertEquals("法律法规详情", text(law, R.id.titleTxt));
        assertEquals("地方性法规14", text(law, R.id.title));
        assertEquals("第14条", page(law));

        // tabs, titles, newest, info and intro are parallel, one entry per library. The knowledge
        // entry of info is empty.
        int[] tabs = { R.id.anlibtn, R.id.zhishi, R.id.hetongbtn, R.id.wenshubtn };
        String[] titles = { "法律案例详情", "法律知识详情", "合同范本详情", "文书范本详情" };
        String[] newest = { "刘某交通肇事案", "取保候审的条件", "二手车买卖合同", "民事答辩状" };
        String[] info = { "审结法官:赵法官", "", "类别:买卖合同", "类别:答辩状" };
        String[] intro = { "从重处罚", "取保候审", "卖方", "答辩人" };
        for (int i = 0; i < tabs.length; i++) {
            yun.findViewById(tabs[i]).performClick();
            // Each of these libraries yields three rows from the server's data, so the list is
            // complete at three.
            Portal.await(() -> rows(list) == 3);
            YunSearchDetailActivity shown = open(yun, list);
            assertEquals(titles[i], text(shown, R.id.titleTxt));
            assertEquals(newest[i], text(shown, R.id.title));
            assertEquals(info[i], text(shown, R.id.info2));
            // For these libraries the page is only required to contain the intro.
            assertTrue(page(shown).contains(intro[i]));
        }
    }

    @Test
    public void knowledgePagesOnAfterTheLastKnowledgeIdInTheListAndTheSearch() throws Exception {
        // Ids 4 to 15 add twelve items. With the server's three, the list reaches 15 after one
        // footer click, whose page starts after the last id shown. The keyword search finds only
        // the twelve added titles, in pages of ten and two.
        for (int id = 4; id <= 15; id++) {
            server.table("knowledge").put(new JSONObject().put("knowledgeId", id).put("title", "知识" + id).put("specialtyId", "101"));
        }
        YunSearchActivity yun = Robolectric.buildActivity(YunSearchActivity.class).setup().get();
        final ListView list = (ListView) yun.findViewById(R.id.yunListView);
        yun.findViewById(R.id.zhishi).performClick();
        Portal.await(() -> rows(list) == 10);
        yun.findViewById(R.id.footer_content).performClick();
        Portal.await(() -> rows(list) == 15);

        yun.findViewById(R.id.searchbtn).performClick();
        YunSearchSearchActivity search = Robolectric.buildActivity(YunSearchSearchActivity.class,
                shadowOf(yun).getNextStartedActivity()).setup().get();
        final ListView found = (ListView) search.findViewById(R.id.yunsearchlist);
        search.findViewById(R.id.selectbtn).performClick();
        // The library popup switches the search to knowledge before the keyword is typed.
        Screens.popup().getContentView().findViewById(R.id.zhishibtn).performClick();
        ((EditText) search.findViewById(R.id.keywordTxt)).setText("知识");
        search.findViewById(R.id.yunsearchbtn).performClick();
        Portal.await(() -> rows(found) == 10);
        search.findViewById(R.id.footer_content).performClick();
        Portal.await(() -> rows(found) == 12);
    }

    @Test
    public void pullingUpTheFooterOfAListThatFitsLoadsTheNextPage() throws Exception {
        // three rows and the footer fit on the screen
        server.table("laws").remove(3);
        // With one law removed, three rows remain, few enough that the list cannot scroll its
        // footer into view.
        YunSearchActivity yun = Robolectric.buildActivity(YunSearchActivity.class).setup().get();
        final XListView list = (XListView) yun.findViewById(R.id.yunListView);
        Portal.await(() -> rows(list) == 3);
        // Added after the first page has loaded, so a fourth row can only come from the request
        // the drag sends.
        server.table("laws").put(new JSONObject().put("lawsId", 0).put("title", "旧法"));
        // the drag-to-load footer, pulled up 300 px
        list.setFooterMode(0);
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        for (int i = 0; i < actions.length; i++) {
            // DOWN at mid-height, then MOVE and UP 300 px higher: an upward pull on the footer.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 100, list.getHeight() / 2 - (i == 0 ? 0 : 300), 0));
        }
        Portal.await(() -> rows(list) == 4);
    }

    @Test
    public void searchByKeywordAndCategoryThenResetAndEmptyResult() throws Exception {
        YunSearchActivity yun = Robolectric.buildActivity(YunSearchActivity.class).setup().get();
        yun.findViewById(R.id.searchbtn).performClick();
        ActivityController<YunSearchSearchActivity> controller = Robolectric.buildActivity(
                YunSearchSearchActivity.class, shadowOf(yun).getNextStartedActivity()).setup();
        YunSearchSearchActivity search = controller.get();
        final ListView list = (ListView) search.findViewById(R.id.yunsearchlist);
        // The search screen opens on the laws library.
        assertEquals("法律法规", text(search, R.id.yunsearchTxt));

        // the category comes back from FenLei
        ((EditText) search.findViewById(R.id.keywordTxt)).setText("劳动");
        // selecttype starts FenLeiActivity with activityname yunsearch. Tapping a category and
        // then its searchbtn hands the choice back.
        search.findViewById(R.id.selecttype).performClick();
        Intent pick = shadowOf(search).getNextStartedActivity();
        assertEquals("yunsearch", pick.getStringExtra("activityname"));
        FenLeiActivity fenlei = Robolectric.buildActivity(FenLeiActivity.class, pick).setup().get();
        tap(fenlei, "劳动工伤");
        fenlei.findViewById(R.id.searchbtn).performClick();
        // The picked category shows only after the search screen resumes, so a pause and resume
        // play the return from FenLei.
        controller.pause().resume();
        assertEquals("劳动工伤", text(search, R.id.fenleiTxt));
        search.findViewById(R.id.yunsearchbtn).performClick();
        Portal.await(() -> rows(list) == 1);
        // One law in the seeded data matches both this keyword and this category.
        assertEquals("中华人民共和国劳动合同法", text(open(search, list), R.id.title));

        // Reset clears both the keyword and the category.
        search.findViewById(R.id.yunresetbtn).performClick();
        assertEquals("", text(search, R.id.keywordTxt));
        assertEquals("", text(search, R.id.fenleiTxt));

        // contracts: the popup switches the library, NewFenLei gives the category
        search.findViewById(R.id.selectbtn).performClick();
        // The popup is found as the application's latest PopupWindow, and hetongbtn switches the
        // search to contracts.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.hetongbtn).performClick();
        assertEquals("合同范本", text(search, R.id.yunsearchTxt));
        search.findViewById(R.id.selecttype).performClick();
        pick = shadowOf(search).getNextStartedActivity();
        // For contracts the category picker is NewFenLeiActivity.
        assertEquals(NewFenLeiActivity.class.getName(), pick.getComponent().getClassName());
        NewFenLeiActivity newfenlei = Robolectric.buildActivity(NewFenLeiActivity.class, pick).setup().get();
        tap(newfenlei, "劳动合同");
        newfenlei.findViewById(R.id.searchbtn).performClick();
        controller.pause().resume();
        search.findViewById(R.id.yunsearchbtn).performClick();
        Portal.await(() -> rows(list) == 1);
        // The reset left the keyword empty, so only the category selects the single contract.
        assertEquals("类别:劳动合同", text(open(search, list), R.id.info2));

        // nothing found shows the empty view
        ((EditText) search.findViewById(R.id.keywordTxt)).setText("不存在");
        search.findViewById(R.id.yunsearchbtn).performClick();
        final View none = search.findViewById(R.id.noresult);
        // An empty result hides the list and shows the noresult view.
        Portal.await(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void failedLoadsToast() throws Exception {
        // With the server stopped, every request fails, and each load in turn must raise the same
        // toast.
        Portal.stop();
        YunSearchActivity yun = Robolectric.buildActivity(YunSearchActivity.class).setup().get();
        Portal.await(() -> "加载失败，请稍候重试！~".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so the next wait cannot pass on the earlier toast.
        ShadowToast.reset();
        yun.findViewById(R.id.hetongbtn).performClick();
        Portal.await(() -> "加载失败，请稍候重试！~".equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        // searchtype 2 with id 1 opens a detail screen directly, without going through a list.
        Intent detail = new Intent(yun, YunSearchDetailActivity.class).putExtra("searchtype", "2").putExtra("id", 1);
        Robolectric.buildActivity(YunSearchDetailActivity.class, detail).setup();
        Portal.await(() -> "加载失败，请稍候重试！~".equals(ShadowToast.getTextOfLatestToast()));
    }
}
