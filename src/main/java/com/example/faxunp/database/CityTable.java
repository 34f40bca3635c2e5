/*
 * Maps CityData objects to and from rows of the citys and mincitys tables, which share the column
 * layout named by these constants. makeContentValue builds the row that FXPDatabase passes to
 * replace, and parseCursor rebuilds a CityData from one cursor row.
 */
package com.example.faxunp.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.example.faxunp.data.CityData;

public class CityTable {
	public static String TABLE_NAME = "citys";
	public static String TABLE_NAME_MIN = "mincitys";
    public static String CITYID = "cityId";
    public static String CITYNAME = "cityName";
    public static String NODE = "node";
    public static String PARENTId = "parentId";
    public static String SORTLETTERS = "sortLetters";

	
    /**
     * Ids are stored as text, so cityId 12 becomes "12". This matches the CHAR(255) columns, and
     * parseCursor turns them back with Integer.parseInt.
     */
    public static ContentValues makeContentValue(CityData data) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(CITYID, String.valueOf(data.cityId));
        contentValues.put(CITYNAME, data.cityName);
        contentValues.put(SORTLETTERS, data.sortLetters);
        contentValues.put(NODE, data.node);
        contentValues.put(PARENTId, String.valueOf(data.parentId));
        return contentValues;
    }
    
    /**
     * Returns null for a null or empty cursor. A cursor that has not been moved yet is put on its
     * first row; otherwise only the current row is read. A null or non-numeric cityId or parentId
     * throws NumberFormatException.
     */
    public static CityData parseCursor(Cursor cursor) {
        CityData data = null;

        if (cursor == null || cursor.getCount() == 0) {
            return null;
        }

        if (-1 == cursor.getPosition()) {
            cursor.moveToFirst();
        }

        data = new CityData();

        data.cityId = Integer.parseInt(cursor.getString(cursor.getColumnIndex(CITYID)));
        data.cityName = cursor.getString(cursor.getColumnIndex(CITYNAME));
        data.sortLetters = cursor.getString(cursor.getColumnIndex(SORTLETTERS));
        data.parentId = Integer.parseInt(cursor.getString(cursor.getColumnIndex(PARENTId)));
        data.node= cursor.getString(cursor.getColumnIndex(NODE));

        return data;
    }

}
