/*
 * Drives the city, area and category picker screens under Robolectric and checks the choice each
 * one leaves in MySharedPreference. The calling screens learn that choice by reading the
 * preferences again when resumed, so the tests mimic a return with pause().resume(). Before each
 * test the local database is recreated and filled with the bundled city and specialty table.
 * Screens are chained as on a device: the intent one activity started is taken from its shadow and
 * used to build the next. The helpers find a visible button by its label, build an intent from
 * key-value extras, and read a list row only after the main looper has idled.
 */
package com.drarovan.faxunp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.faxunp.NewFenLeiActivity;
import com.example.faxunp.Portal;
import com.example.faxunp.R;
import com.example.faxunp.database.FXPDatabase;
import com.example.faxunp.tools.MySharedPreference;
import com.example.faxunp.tools.Utils;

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

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /**
     * Opened on the same application as the screens, so it sees exactly what they save; every test
     * asserts the picked city, district or categories through it.
     */
    private MySharedPreference session;

    @Before
    public void setUp() {
        // a fresh database with the bundled cities and specialties, as WelcomeActivity fills it
        new FXPDatabase(RuntimeEnvironment.getApplication());
        // Needs the tables the FXPDatabase constructor creates; the nine rows of the city list and
        // the district buttons the tests click come from this data.
        Utils.parseCityListToDB(RuntimeEnvironment.getApplication());
        session = new MySharedPreference(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Runs after every test, including those that never call Portal.start, so the server
        // started by the home-screen test is stopped before the next test.
        Portal.stop();
    }

    /** The visible button labelled text anywhere under root. */
    private static Button button(View root, String text) {
        // Walks the view tree depth-first and returns the first match in child order. The label
        // must match exactly, so category names with inner spaces such as "仲    裁" are passed with
        // the same spaces. Hidden buttons are skipped, and null means no visible button has the
        // label, which tests pair with assertNull to show a choice is not offered.
        if (root instanceof Button && ((Button) root).getText().toString().equals(text)
                && root.getVisibility() == View.VISIBLE) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent picker(Class<?> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come in key, value pairs: ("activityname", "lawyeredit") adds one string extra,
        // no arguments give a bare intent, and an odd count throws ArrayIndexOutOfBoundsException
        // on the missing value.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    private static <T extends Activity> T start(Class<T> screen, String... extras) {
        // setup() takes the activity through create, start and resume, so its views and first load
        // are in place when it is returned.
        return Robolectric.buildActivity(screen, picker(screen, extras)).setup().get();
    }

    private static View row(ListView list, int position) {
        // Idling first lets queued work, such as a scroll or an adapter change, finish before the
        // children are read.
        shadowOf(Looper.getMainLooper()).idle();
        // A list's children are only the rows on screen, so the adapter position is shifted by the
        // first visible one: after the letter bar scrolls position 6 to the top, position 6 is
        // child 0. A row that is off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void homeCityLabelOpensCityPickerAndAHotCityShowsOnHome() throws Exception {
        Portal.start();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.cityselectbtn).performClick();
        // Pops the intent the label's click started, so the picker is built exactly as the home
        // screen asked for it.
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        CitySelectActivity city = Robolectric.buildActivity(CitySelectActivity.class, next).setup().get();
        // With no city saved yet, the picker shows Shanghai as the current city.
        assertEquals("上海市", ((TextView) city.findViewById(R.id.nowlocationTxt)).getText().toString());

        // Position 0 is the hot-city block rather than a city row; its Shanghai button is selected
        // because it matches the current city.
        View hot = row((ListView) city.findViewById(R.id.city_list), 0);
        assertTrue(hot.findViewById(R.id.shanghaibtn).isSelected());
        hot.findViewById(R.id.beijingbtn).performClick();
        assertTrue(city.isFinishing());
        // The picker only writes the preferences; the home label changes because resuming makes
        // MainActivity read them again.
        home.pause().resume();
        assertEquals("北京市", ((TextView) home.get().findViewById(R.id.cityselectbtn)).getText().toString());
    }

    @Test
    public void cityListLetterBarAndPrefixSearch() throws Exception {
        CitySelectActivity city = start(CitySelectActivity.class);
        ListView list = (ListView) city.findViewById(R.id.city_list);
        // every city of the table has its row below the hot-city block, the first one too
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("北京市", ((TextView) row(list, 1).findViewById(R.id.name)).getText().toString());
        assertEquals("B", ((TextView) row(list, 1).findViewById(R.id.alpha)).getText().toString());

        // touching S on the letter bar scrolls the first S city to the top
        View bar = city.findViewById(R.id.cityLetterListView);
        // The touch is at 19.5/27 of the bar's height, the centre of the twentieth of 27 equal
        // bands, so it lands on the same letter whatever height the layout gives the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 19.5f / 27, 0));
        assertEquals("上海市", ((TextView) row(list, 6).findViewById(R.id.name)).getText().toString());
        // The first visible position shows the list really scrolled, rather than the row merely
        // existing further down.
        assertEquals(6, list.getFirstVisiblePosition());
        assertEquals("S", ((TextView) row(list, 6).findViewById(R.id.alpha)).getText().toString());
        // Picking a city row saves its name and closes the picker, just as a hot-city button does.
        list.performItemClick(row(list, 6), 6, 6);
        assertEquals("上海市", session.getCityname());
        assertTrue(city.isFinishing());

        // a prefix lists the matching cities; cancel clears the search
        session.saveAreaname("黄浦区");
        // A district saved before the search lets the end of the test show that choosing another
        // city clears it.
        city = start(CitySelectActivity.class);
        ListView found = (ListView) city.findViewById(R.id.cityselect_searchList);
        ((EditText) city.findViewById(R.id.searchTxt)).setText("天");
        // The list filters as the text changes, with no submit needed; one character yields a
        // single matching city.
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(1, found.getAdapter().getCount());
        // Cancel both hides the result list and empties the field, so the next typed prefix starts
        // a fresh search.
        city.findViewById(R.id.city_select_cancel).performClick();
        assertEquals(View.GONE, found.getVisibility());
        assertEquals("", ((EditText) city.findViewById(R.id.searchTxt)).getText().toString());
        ((EditText) city.findViewById(R.id.searchTxt)).setText("深");
        found.performItemClick(row(found, 0), 0, 0);
        assertEquals("深圳市", session.getCityname());
        // Choosing a different city wipes the district saved for the old one.
        assertEquals("", session.getAreaname());

        // an empty city table says so
        RuntimeEnvironment.getApplication().deleteDatabase("faxunp_database");
        new FXPDatabase(RuntimeEnvironment.getApplication());
        city = start(CitySelectActivity.class);
        assertEquals("无城市信息！~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void areaPickerSavesADistrictOfTheCity() throws Exception {
        // FabuAdvice, WeiTuoCase and CompleteInfo start it with no extras
        AreaSelectActivity area = start(AreaSelectActivity.class);
        // The heading shows the session's city, and the grid holds that city's districts as
        // buttons.
        assertEquals("上海市", ((TextView) area.findViewById(R.id.nowareaTxt)).getText().toString());
        View grid = area.findViewById(R.id.areacontent);
        assertTrue(button(grid, "黄浦区") != null && button(grid, "浦东新区") != null);
        button(grid, "徐汇区").performClick();
        assertTrue(button(grid, "徐汇区").isSelected());
        // The district's id and name are saved on the click itself, before back is pressed; the id
        // is the one the district table holds for it.
        assertEquals("1", session.getAreaid());
        assertEquals("徐汇区", session.getAreaname());
        // With a district chosen, back closes the screen; the next test shows the case without
        // one.
        area.findViewById(R.id.backbtn).performClick();
        assertTrue(area.isFinishing());
    }

    @Test
    public void areaPickerDeselectsAsksForAnAreaAndSwitchesCity() throws Exception {
        // EditLawyer adds activityname, which the picker does not read
        ActivityController<AreaSelectActivity> controller = Robolectric.buildActivity(AreaSelectActivity.class,
                picker(AreaSelectActivity.class, "activityname", "lawyeredit")).setup();
        AreaSelectActivity area = controller.get();
        View grid = area.findViewById(R.id.areacontent);
        button(grid, "黄浦区").performClick();
        // A second click on the selected district unselects it and resets the saved id to "-1" and
        // the name to empty.
        button(grid, "黄浦区").performClick();
        assertFalse(button(grid, "黄浦区").isSelected());
        assertEquals("-1", session.getAreaid());
        assertEquals("", session.getAreaname());

        area.findViewById(R.id.backbtn).performClick();
        // With no district chosen, back keeps the screen open and asks for one instead.
        assertFalse(area.isFinishing());
        assertEquals("请选择地区", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        button(grid, "浦东新区").performClick();
        // Switching city clears the district just picked, so the saved id is "-1" again before
        // CitySelectActivity opens.
        area.findViewById(R.id.areaeditbtn).performClick();
        assertEquals("-1", session.getAreaid());
        assertEquals(CitySelectActivity.class.getName(),
                shadowOf(area).getNextStartedActivity().getComponent().getClassName());
        // Saves the city the city picker would save; resuming rebuilds the grid for it, so the old
        // city's districts are gone and none of the new ones is selected.
        session.saveCityname("天津市");
        controller.pause().resume();
        assertEquals("天津市", ((TextView) area.findViewById(R.id.nowareaTxt)).getText().toString());
        assertNull(button(grid, "浦东新区"));
        assertFalse(button(grid, "和平区").isSelected());
    }

    @Test
    public void categoryPickerSavesTheChoiceOnConfirm() throws Exception {
        FenLeiActivity fenlei = start(FenLeiActivity.class, "activityname", "fabuadvice", "categorys", "");
        assertEquals("分类选择", ((TextView) fenlei.findViewById(R.id.titleTxt)).getText().toString());
        button(fenlei.getWindow().getDecorView(), "婚姻家庭").performClick();
        assertTrue(button(fenlei.getWindow().getDecorView(), "婚姻家庭").isSelected());
        // Here the title's right button confirms: the selected names are saved as the specialty
        // list and the screen closes.
        fenlei.findViewById(R.id.searchbtn).performClick();
        assertEquals("婚姻家庭", session.getSpecialtyList());
        assertTrue(fenlei.isFinishing());
    }

    /** Taps the named categories in turn, then the hardware Back; returns what was saved. */
    private String pick(Activity screen, String... names) {
        for (String name : names) {
            button(screen.getWindow().getDecorView(), name).performClick();
        }
        // The hardware Back saves the selection before leaving, unlike the title's back button, so
        // the preferences can be read right after it.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return session.getSpecialtyList();
    }

    @Test
    public void categoryLimitsFollowTheCallerAndDropTheOldest() throws Exception {
        for (String caller : new String[] { "fabuadvice", "weituocase", "yunsearch", "find" }) {
            // Each of these callers allows one category: after two taps only the later one is
            // saved.
            assertEquals(caller, "相邻纠纷", pick(start(FenLeiActivity.class, "activityname", caller), "婚姻家庭", "相邻纠纷"));
        }
        FenLeiActivity reg = start(FenLeiActivity.class, "activityname", "lawyerreg");
        assertEquals("擅长领域", ((TextView) reg.findViewById(R.id.titleTxt)).getText().toString());
        // Registration allows three: four taps drop the first and keep the last three in tap
        // order.
        assertEquals("遗产继承,仲    裁,公    证", pick(reg, "婚姻家庭", "遗产继承", "仲    裁", "公    证"));

        // The preset list is written without the inner spaces the buttons show, yet the matching
        // button still starts selected.
        FenLeiActivity edit = start(FenLeiActivity.class, "activityname", "editlaywer", "categorys", "婚姻家庭,仲裁");
        assertEquals("根据律师等级最多可以选择三个", ((TextView) edit.findViewById(R.id.fenleitishiTxt)).getText().toString());
        assertTrue(button(edit.getWindow().getDecorView(), "仲    裁").isSelected());
        // One more tap fills the third slot, so nothing is dropped, and the saved names take the
        // buttons' spaced form.
        assertEquals("婚姻家庭,仲    裁,银    行", pick(edit, "银    行"));
        // A saved grade of "2" raises the edit limit, which the hint text reports as seven.
        session.saveGradeNumber("2");
        edit = start(FenLeiActivity.class, "activityname", "editlaywer");
        assertEquals("根据律师等级最多可以选择七个", ((TextView) edit.findViewById(R.id.fenleitishiTxt)).getText().toString());

        // the title's back leaves the saved choice as it was
        edit = start(FenLeiActivity.class, "activityname", "editlaywer");
        button(edit.getWindow().getDecorView(), "交通事故").performClick();
        edit.findViewById(R.id.backbtn).performClick();
        assertTrue(edit.isFinishing());
        assertEquals("婚姻家庭,仲    裁,银    行", session.getSpecialtyList());
    }

    @Test
    public void contractCategoryPickerSavesTheChoice() throws Exception {
        // With type "3" the grid offers contract kinds, and searchbtn saves and closes as it does
        // in FenLeiActivity.
        NewFenLeiActivity fenlei = start(NewFenLeiActivity.class, "categorys", "", "type", "3");
        button(fenlei.getWindow().getDecorView(), "劳动合同").performClick();
        fenlei.findViewById(R.id.searchbtn).performClick();
        assertEquals("劳动合同", session.getSpecialtyList());
        assertTrue(fenlei.isFinishing());
    }

    @Test
    public void documentCategoryPickerKeepsOneChoice() throws Exception {
        // With type "4" only document kinds are offered, so no contract button exists, and the
        // preset one starts selected.
        NewFenLeiActivity fenlei = start(NewFenLeiActivity.class, "categorys", "起诉状", "type", "4");
        View root = fenlei.getWindow().getDecorView();
        assertNull(button(root, "劳动合同"));
        assertTrue(button(root, "起诉状").isSelected());
        button(root, "上诉状").performClick();
        // Only one document can be chosen: tapping another moves the selection there, and tapping
        // the selected one again keeps it.
        button(root, "上诉状").performClick();
        assertFalse(button(root, "起诉状").isSelected());
        assertTrue(button(root, "上诉状").isSelected());
        fenlei.findViewById(R.id.backbtn).performClick();
        // The title's back saves nothing, so the session keeps its empty specialty list.
        assertEquals("", session.getSpecialtyList());

        // With the hardware Back the last tapped document is saved, replacing the earlier tap.
        assertEquals("答辩状", pick(start(NewFenLeiActivity.class, "type", "4"), "上诉状", "答辩状"));
    }
}
