/*
 * Maps SpecialtyData objects to and from rows of the specialtys table. makeContentValue builds the
 * row that FXPDatabase passes to replace, and parseCursor turns a cursor row back into an object;
 * both use the column name constants below.
 */
package com.example.faxunp.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.example.faxunp.data.SpecialtyData;

public class SpecialtyTable {
	public static String TABLE_NAME = "specialtys";
    public static String SPECIALTYID = "specialtyId";
    public static String SPECIALTYNAME = "specialtyName";
    public static String NODE = "node";
    public static String PARENTId = "parentId";
	
    /**
     * Both ids are written as text, so specialtyId 7 becomes "7", which matches the CHAR(255)
     * columns.
     */
    public static ContentValues makeContentValue(SpecialtyData data) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(SPECIALTYID, String.valueOf(data.specialtyId));
        contentValues.put(SPECIALTYNAME, data.specialtyName);
        contentValues.put(NODE, data.node);
        contentValues.put(PARENTId, String.valueOf(data.parentId));
        return contentValues;
    }
    
    /**
     * Reads only the current row and returns null for a null or empty cursor. A null or
     * non-numeric id column throws NumberFormatException from Integer.parseInt.
     */
    public static SpecialtyData parseCursor(Cursor cursor) {
        SpecialtyData data = null;

        if (cursor == null || cursor.getCount() == 0) {
            return null;
        }

        // A fresh cursor sits before its first row at position -1, so it is moved there first; any
        // other position is read as it stands.
        if (-1 == cursor.getPosition()) {
            cursor.moveToFirst();
        }

        data = new SpecialtyData();

        data.specialtyId = Integer.parseInt(cursor.getString(cursor.getColumnIndex(SPECIALTYID)));
        data.specialtyName = cursor.getString(cursor.getColumnIndex(SPECIALTYNAME));
        data.parentId = Integer.parseInt(cursor.getString(cursor.getColumnIndex(PARENTId)));
        data.node = cursor.getString(cursor.getColumnIndex(NODE));

        return data;
    }
}
