/*
 * Calls Utils.parseCityListToDB, then reads the results back through FXPDatabase: a city by name
 * with its id and sort letter, the number of cities, a specialty id by name, and one city's node
 * text parsed into its districts.
 */
package com.example.faxunp.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.example.faxunp.data.CityData;
import com.example.faxunp.database.FXPDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void rawFilesFillCityAndSpecialtyTables() {
        Context context = RuntimeEnvironment.getApplication();
        Utils.parseCityListToDB(context);
        FXPDatabase db = FXPDatabase.getInstance(context);

        CityData chongqing = db.queryCitybycityname("重庆市");
        assertEquals(401, chongqing.cityId);
        assertEquals("C", chongqing.sortLetters);
        assertEquals(8, db.queryAllCitys().size());
        assertEquals(201, db.querySpecialtyIDBySpecialtyName("合同"));

        // A city's node field holds its districts as text that CityData.parserCityDataFromString
        // turns into records; a district with none holds "[]".
        ArrayList<CityData> districts = CityData.parserCityDataFromString(db.queryCitybycityname("上海市").node);
        assertEquals(3, districts.size());
        assertEquals("黄浦区", districts.get(0).cityName);
        assertEquals(201, districts.get(0).parentId);
        assertTrue(districts.get(0).node.equals("[]"));
    }
}
