/*
 * Drives the lawyer-finding screen and its search results inside Robolectric, against a local
 * portal server that is started before each test and stopped after it. Each test builds an
 * activity and waits with Portal.await until the list, which loads asynchronously, reaches an
 * expected row count. It then reads rows through the adapter and checks the Intent that a tap
 * starts. The static helpers for paging a list, tapping the latest pop-up and confirming the
 * latest dialog are package-visible, and the other screen tests reuse them.
 */
package com.drarovan.faxunp;

import static com.drarovan.faxunp.Screens.firstStart;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.faxunp.Portal;
import com.example.faxunp.R;
import com.example.faxunp.data.RecommendLawyerData;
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

import lawportal.LawPortalServer;

/** 找律师 with its three tabs, and the search results (J22). */
@RunWith(RobolectricTestRunner.class)
public class FindLawyerTest {
    /**
     * Handle returned by Portal.start; tests use it to add rows to the server's tables before a
     * screen loads them.
     */
    private LawPortalServer server;

    /**
     * Each test gets a new server, so rows added by one test, such as the ten extra lawyers, never
     * reach the next test.
     */
    @Before
    public void setUp() throws Exception {
        server = Portal.start();
        firstStart();
    }

    /**
     * Tests that stop the server partway through rely on the next setUp to start a new one.
     */
    @After
    public void tearDown() {
        Portal.stop();
    }

    /**
     * Casts the adapter item to RecommendLawyerData. Positions count any header row, so on the
     * recommend list the first lawyer is at 1.
     */
    private static String name(ListView list, int position) {
        return ((RecommendLawyerData) list.getAdapter().getItem(position)).lawyerName;
    }

    /**
     * Passes a null view and id 0, so the screen's item listener has to choose the row by position
     * alone. The started Intent is read from the activity that owns the list, and it is null if
     * nothing was started.
     */
    private static Intent click(ListView list, int position) {
        list.performItemClick(null, position, 0);
        return shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
    }

    /** Taps the footer of a list, as a user asks for the next page. */
    static void loadMore(ListView list) {
        // Treats the last adapter row as the footer and asks the adapter for it with no recycled
        // view. Clicking its footer_content asks for the next page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
                .findViewById(R.id.footer_content).performClick();
    }

    /** Taps a view of the pop-up the screen shows last. */
    static void popupClick(int id) {
        // Finds the view in the most recent PopupWindow recorded by the application shadow, so
        // call it only after the action that opens the pop-up.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** Presses the positive button of the dialog shown last, and lets its click arrive. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button clicks are delivered through the main looper, so the looper is idled here
        // before the caller checks what the click started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recommendTabListsTheLawyersOfTheHomeCityAndOpensOne() throws Exception {
        FindLawyerActivity find = Robolectric.buildActivity(FindLawyerActivity.class).setup().get();
        final ListView list = (ListView) find.findViewById(R.id.findListView);
        // Waiting for the full count keeps the reads below from seeing an adapter that is still
        // empty or partly filled.
        Portal.await(() -> list.getAdapter().getCount() == 5);
        // the three lawyers of 上海市 between header and footer, the higher grades first
        assertEquals("陈静", name(list, 1));
        assertEquals("李明", name(list, 2));
        assertEquals("赵强", name(list, 3));
        // Row 1 is rendered with getView, and its specialties appear joined by commas.
        assertEquals("婚姻家庭,房产纠纷,合同,知识产权",
                ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.fshanchangTxt)).getText().toString());
        // Position 2 is 李明, so the started LawyerInfoActivity carries memberId 2.
        Intent lawyer = click(list, 2);
        assertEquals(LawyerInfoActivity.class.getName(), lawyer.getComponent().getClassName());
        assertEquals("2", lawyer.getStringExtra("memberId"));

        // a lawyer answered with no photo keeps the fields that follow it
        RecommendLawyerData bare = RecommendLawyerData.parserRecommendDataFromResponse(
                "[{\"lawyerId\":\"5\",\"photo\":\"\",\"mobile\":\"13800000005\"}]").get(0);
        assertEquals("13800000005", bare.mobile);
    }

    @Test
    public void nearbyTabListsTheLawyersAroundTheDevice() throws Exception {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // A last known GPS fix near 121.43 E, 31.19 N is set before the screen is built, so the
        // nearby tab has a location when it is tapped.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(121.43);
        here.setLatitude(31.19);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        FindLawyerActivity find = Robolectric.buildActivity(FindLawyerActivity.class).setup().get();
        find.findViewById(R.id.findfujinTxt).performClick();
        final ListView near = (ListView) find.findViewById(R.id.searchmap_list);
        // On this list, position 0 is already a lawyer, because the cast in name succeeds on it.
        Portal.await(() -> near.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, find.findViewById(R.id.mapView_ll).getVisibility());
        assertEquals("赵强", name(near, 0));
        // Position 1 of the nearby list is the lawyer with memberId 21.
        assertEquals("21", click(near, 1).getStringExtra("memberId"));
    }

    @Test
    public void searchTabSendsItsSixFiltersToTheResults() throws Exception {
        // The controller is kept so the screen can be paused and resumed after the preferences are
        // written.
        ActivityController<FindLawyerActivity> screen = Robolectric.buildActivity(FindLawyerActivity.class).setup();
        FindLawyerActivity find = screen.get();
        MySharedPreference session = new MySharedPreference(find);
        find.findViewById(R.id.findshousuoTxt).performClick();
        // what the area and specialty pickers leave behind, read back on return
        session.saveAreaname("黄浦区");
        session.saveSpecialtyList("婚姻家庭");
        // The lifecycle has to be cycled for the screen to read the preferences again; without it,
        // finddiquTxt would not show 黄浦区.
        screen.pause().resume();
        // The two wheel pop-ups are finished untouched, which gives pTime 0 and charge 0. The
        // language and dialect pop-ups choose languagebtn1 and fangyanbtn2, which the expected la
        // 1 and dia 2 reflect.
        find.findViewById(R.id.findzhiyezili).performClick();
        popupClick(R.id.wheelfinishbtn);
        find.findViewById(R.id.findshoufeibiaozhun).performClick();
        popupClick(R.id.wheelfinishbtn);
        find.findViewById(R.id.findyuyanjineng).performClick();
        popupClick(R.id.languagebtn1);
        find.findViewById(R.id.findshanchangfangyan).performClick();
        popupClick(R.id.fangyanbtn2);
        assertEquals("上海市-黄浦区", ((TextView) find.findViewById(R.id.finddiquTxt)).getText().toString());
        find.findViewById(R.id.findsearchbtn).performClick();

        Intent search = shadowOf(find).getNextStartedActivity();
        // The six extras are joined with spaces so that one assertion checks them all: cityId
        // 20101, speId 101, pTime 0, la 1, dia 2, charge 0.
        assertEquals("20101 101 0 1 2 0", search.getStringExtra("cityId") + " " + search.getStringExtra("speId") + " "
                + search.getStringExtra("pTime") + " " + search.getStringExtra("la") + " "
                + search.getStringExtra("dia") + " " + search.getStringExtra("charge"));
        // The captured Intent is passed to SearchLawyerActivity, the same way the search button
        // launched it.
        SearchLawyerActivity results = Robolectric.buildActivity(SearchLawyerActivity.class, search).setup().get();
        final ListView list = (ListView) results.findViewById(R.id.searchlawyerListView);
        // 李明 shares the area, specialty, language and dialect, but not the years or the fees
        Portal.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("陈静", name(list, 1));
        // The only match, at row 1, is 陈静, and tapping the row opens memberId 21.
        assertEquals("21", click(list, 1).getStringExtra("memberId"));

        // Reset clears both the form's fields and the area saved in preferences.
        find.findViewById(R.id.findresetbtn).performClick();
        assertEquals("", ((TextView) find.findViewById(R.id.findyuyanjinengTxt)).getText().toString());
        assertEquals("", session.getAreaname());
    }

    @Test
    public void searchResultsPageByTheFooterAndOfferTheHotlineWhenEmpty() throws Exception {
        // Adds lawyers with ids 30 to 39 in city 20103 before the screen loads, so the search has
        // enough rows to need a second page.
        for (int i = 0; i < 10; i++) {
            server.table("lawyers").put(new JSONObject().put("lawyerId", String.valueOf(30 + i))
                    .put("memberId", String.valueOf(30 + i)).put("lawyerName", "律师" + i).put("photo", "p.png")
                    .put("cityId", "20103").put("domain", "").put("mobile", "1380000003" + i));
        }
        // Uses cityId 201 with every other filter empty. The same Intent is reused below with only
        // cityId changed.
        Intent intent = new Intent().putExtra("cityId", "201").putExtra("speId", "").putExtra("pTime", "")
                .putExtra("la", "").putExtra("dia", "").putExtra("charge", "");
        SearchLawyerActivity results = Robolectric.buildActivity(SearchLawyerActivity.class, intent).setup().get();
        final ListView list = (ListView) results.findViewById(R.id.searchlawyerListView);
        // The list holds 12 rows before paging, and one footer tap raises it to 15.
        Portal.await(() -> list.getAdapter().getCount() == 12);
        loadMore(list);
        Portal.await(() -> list.getAdapter().getCount() == 15);

        // No lawyer matches 10101, so the empty layout shows instead of rows.
        intent.putExtra("cityId", "10101");
        SearchLawyerActivity none = Robolectric.buildActivity(SearchLawyerActivity.class, intent).setup().get();
        final View empty = none.findViewById(R.id.searchlawyernullLL);
        Portal.await(() -> empty.getVisibility() == View.VISIBLE);
        // Tapping the empty-result notice starts an ACTION_CALL to the hotline.
        none.findViewById(R.id.searchlawyernullInfo).performClick();
        Intent call = shadowOf(none).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000-000-000", call.getDataString());
    }

    @Test
    public void noLocationOrNoServerSaysSo() throws Exception {
        FindLawyerActivity find = Robolectric.buildActivity(FindLawyerActivity.class).setup().get();
        // This test sets no last known location, so the nearby tab shows a toast instead of
        // loading.
        find.findViewById(R.id.findfujinTxt).performClick();
        assertEquals("无法获取您的位置，请稍候重试！~", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the first load of both screens fails with the same toast.
        Portal.stop();
        Robolectric.buildActivity(FindLawyerActivity.class).setup();
        Portal.await(() -> "加载失败，请稍候重试！~".equals(ShadowToast.getTextOfLatestToast()));
        // The reset stops the toast from the first screen from satisfying the second screen's wait
        // at once.
        ShadowToast.reset();
        Robolectric.buildActivity(SearchLawyerActivity.class, new Intent().putExtra("cityId", "")).setup();
        Portal.await(() -> "加载失败，请稍候重试！~".equals(ShadowToast.getTextOfLatestToast()));
    }
}
