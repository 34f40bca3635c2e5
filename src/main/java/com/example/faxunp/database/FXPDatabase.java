/*
 * Keeps lists of cities and specialties in a local SQLite database and reads them back. Callers
 * get the shared object through getInstance, and its DatabaseHelper creates the citys, mincitys
 * and specialtys tables on first open. CityTable and SpecialtyTable convert each record to and
 * from a row. Each replaceAll method clears one table and writes the given list. Each query method
 * opens the database, runs one SQL statement, parses rows through parseCursor and closes the
 * database before returning. Ids are stored as text, so lookups and sort order compare strings.
 */
package com.example.faxunp.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.faxunp.data.CityData;
import com.example.faxunp.data.SpecialtyData;

import java.util.ArrayList;

public class FXPDatabase {
	private static final String DATABASE_NAME = "faxunp_database";
	private static FXPDatabase instance = null;
	/**
	 * The helper is static and is assigned in the constructor, so each new FXPDatabase replaces
	 * the helper that all instances then share.
	 */
	private static DatabaseHelper databaseHelper = null;
	/**
	 * This version is passed to SQLiteOpenHelper, which calls onCreate only when the database file
	 * has not been created yet.
	 */
	private static int DATABASE_VERSION = 1;
	
	private static class DatabaseHelper extends SQLiteOpenHelper{


		/**
		 * Every column is CHAR(255), which gives SQLite text affinity, so an id written as "12" is
		 * compared and sorted as text. cityId is the primary key, which lets replace overwrite a
		 * row that has the same id.
		 */
		private final String CREATE_CITY_TABLE = "CREATE TABLE "
				+ CityTable.TABLE_NAME + "(" + CityTable.CITYID
				+ " CHAR(255) 	PRIMARY KEY		," + CityTable.CITYNAME
				+ " CHAR(255) 					," + CityTable.SORTLETTERS
				+ " CHAR(255) 					," + CityTable.PARENTId
				+ " CHAR(255) 					," + CityTable.NODE
				+ " CHAR(255)					);";
		
		/**
		 * Same columns as the citys table, under the name mincitys; only the methods with MIN in
		 * their names read or write it.
		 */
		private final String CREATE_CITYMIN_TABLE = "CREATE TABLE "
				+ CityTable.TABLE_NAME_MIN + "(" + CityTable.CITYID
				+ " CHAR(255) 	PRIMARY KEY		," + CityTable.CITYNAME
				+ " CHAR(255) 					," + CityTable.SORTLETTERS
				+ " CHAR(255) 					," + CityTable.PARENTId
				+ " CHAR(255) 					," + CityTable.NODE
				+ " CHAR(255)					);";
		
		/**
		 * specialtyId is the primary key; parentId and node are stored as text, like the city
		 * columns.
		 */
		private final String CREATE_SPECIAL_TABLE = "CREATE TABLE "
				+ SpecialtyTable.TABLE_NAME + "(" + SpecialtyTable.SPECIALTYID
				+ " CHAR(255) 	PRIMARY KEY		," + SpecialtyTable.SPECIALTYNAME
				+ " CHAR(255) 					," + SpecialtyTable.PARENTId
				+ " CHAR(255) 					," + SpecialtyTable.NODE
				+ " CHAR(255)					);";
		
		public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		/**
		 * Uses DATABASE_VERSION and a null factory, which makes SQLite use its default cursor.
		 */
		public DatabaseHelper(Context context, String name) {
			this(context, name, DATABASE_VERSION);
		}
		
		public DatabaseHelper(Context context, String name, int version) {
			this(context, name, null, version);
		}
		
		/**
		 * Runs once, when the database is first created, so every table the class uses must be
		 * made here.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_CITY_TABLE);
			db.execSQL(CREATE_SPECIAL_TABLE);
			db.execSQL(CREATE_CITYMIN_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}
		
		@Override
		public synchronized void close() {
			super.close();
		}
		
		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
		}
	}
	
	public FXPDatabase(Context context) {
		databaseHelper = new DatabaseHelper(context, DATABASE_NAME);
	}
	
	/**
	 * Synchronized so that concurrent first calls build only one instance. The context from the
	 * first call is the one given to the helper; later calls return the same object whatever
	 * context they pass.
	 */
	public static synchronized FXPDatabase getInstance(Context context) {
		if(null == instance){
			instance = new FXPDatabase(context);
		}
		return instance;
	}
	//以下针对城市的表
    public void replaceAllCitys(ArrayList<CityData> datas) {
        // An empty list returns before the DELETE, so the stored cities stay as they were. A null
        // list throws NullPointerException here.
        if (datas.size() < 1) {
            return;
        }

        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Existing rows are removed first, so the table ends up holding only the given list. The
        // delete and each replace run as separate statements, not inside one transaction.
        String sql = "DELETE FROM " + CityTable.TABLE_NAME;
        db.execSQL(sql);
        
        for(CityData data : datas){
            try {
                // replace inserts a row or overwrites one by primary key, so two entries with
                // cityId 5 leave a single row holding the later entry. On IllegalStateException
                // the catch fetches the database again from the helper and retries this row once;
                // a second failure propagates.
                db.replace(CityTable.TABLE_NAME, null, CityTable.makeContentValue(data));
            } catch (IllegalStateException e) {
                db = databaseHelper.getWritableDatabase();
                db.replace(CityTable.TABLE_NAME, null, CityTable.makeContentValue(data));
            }
        }
        
        // After this close, the next method has to open the database again through the helper.
        db.close();
    }

    public ArrayList<CityData> queryAllCitys() {
    	ArrayList<CityData> datas = new ArrayList<CityData>();
        SQLiteDatabase mDb = databaseHelper.getReadableDatabase();
        // Sorted by sortLetters as text; rows with equal sortLetters come back in no guaranteed
        // order.
        String selection = "SELECT * FROM " + CityTable.TABLE_NAME + "  ORDER BY " +  CityTable.SORTLETTERS;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(selection, null);
        } catch (IllegalStateException e) {
            mDb = databaseHelper.getReadableDatabase();
            cursor = mDb.rawQuery(selection, null);
        }

        if (cursor != null) {
            // On an empty result moveToFirst fails, but the do-while still runs once. parseCursor
            // then returns null because the count is 0, so the null check keeps the list empty.
            cursor.moveToFirst();
            do {
               CityData data =CityTable.parseCursor(cursor);
                if (data != null) {
                    datas.add(data);
                }
            } while (cursor.moveToNext());

            cursor.close();
        }

        mDb.close();
        return datas;
    }
    
    public CityData queryCitybycityname(String cityname) {
    	CityData data = null;
    	SQLiteDatabase mDb = databaseHelper.getReadableDatabase();
    	String selection = "SELECT * FROM " + CityTable.TABLE_NAME + "  WHERE " +  CityTable.CITYNAME + "  =  ?";
    	// String.valueOf turns a null name into the text "null", which is then matched literally.
    	String[] selectionArgs = new String[]{String.valueOf(cityname)};
    	Cursor cursor = null;
    	try {
    		cursor = mDb.rawQuery(selection, selectionArgs);
    	} catch (IllegalStateException e) {
    		mDb = databaseHelper.getReadableDatabase();
    		cursor = mDb.rawQuery(selection, selectionArgs);
    	}
    	
    	if (cursor != null) {
    		cursor.moveToFirst();
    		do {
    			// data is overwritten for each row, so when several cities share the name the last
    			// row returned is kept. With no match, data stays null.
    			data =CityTable.parseCursor(cursor);
    		} while (cursor.moveToNext());
    		
    		cursor.close();
    	}
    	
    	mDb.close();
    	return data;
    }
    
    /**
     * Looks the given id up in the cityId column of the citys table and returns that city's name.
     * It returns an empty string when no row matches.
     */
    public String queryCityNameByMINCityId(String parentId) {
    	CityData data = null;
    	SQLiteDatabase mDb = databaseHelper.getReadableDatabase();
    	String selection = "SELECT * FROM " + CityTable.TABLE_NAME + "  WHERE " +  CityTable.CITYID + "  =  ?";
    	// The id is compared as text: "12" matches a stored "12", while "012" does not.
    	String[] selectionArgs = new String[]{String.valueOf(parentId)};
    	Cursor cursor = null;
    	try {
    		cursor = mDb.rawQuery(selection, selectionArgs);
    	} catch (IllegalStateException e) {
    		mDb = databaseHelper.getReadableDatabase();
    		cursor = mDb.rawQuery(selection, selectionArgs);
    	}
    	
    	if (cursor != null) {
    		cursor.moveToFirst();
    		do {
    			data =CityTable.parseCursor(cursor);
    		} while (cursor.moveToNext());
    		
    		cursor.close();
    	}
    	
    	mDb.close();
    	return data != null ? data.cityName:"";
    }
    
    public void replaceAllMINCitys(ArrayList<CityData> datas) {
    	// As with the citys table, an empty list leaves mincitys unchanged and skips the delete.
    	if (datas.size() < 1) {
    		return;
    	}
    	
    	SQLiteDatabase db = databaseHelper.getWritableDatabase();
    	String sql = "DELETE FROM " + CityTable.TABLE_NAME_MIN;
    	db.execSQL(sql);
    	
    	for(CityData data : datas){
    		try {
    			db.replace(CityTable.TABLE_NAME_MIN, null, CityTable.makeContentValue(data));
    		} catch (IllegalStateException e) {
    			db = databaseHelper.getWritableDatabase();
    			db.replace(CityTable.TABLE_NAME_MIN, null, CityTable.makeContentValue(data));
    		}
    	}
    	
    	db.close();
    }
    
    public ArrayList<CityData> queryAllMINCitys() {
    	ArrayList<CityData> datas = new ArrayList<CityData>();
    	SQLiteDatabase mDb = databaseHelper.getReadableDatabase();
    	// Same text ordering by sortLetters as queryAllCitys, applied to mincitys.
    	String selection = "SELECT * FROM " + CityTable.TABLE_NAME_MIN + "  ORDER BY " +  CityTable.SORTLETTERS;
    	Cursor cursor = null;
    	try {
    		cursor = mDb.rawQuery(selection, null);
    	} catch (IllegalStateException e) {
    		mDb = databaseHelper.getReadableDatabase();
    		cursor = mDb.rawQuery(selection, null);
    	}
    	
    	if (cursor != null) {
    		cursor.moveToFirst();
    		do {
    			CityData data =CityTable.parseCursor(cursor);
    			if (data != null) {
    				datas.add(data);
    			}
    		} while (cursor.moveToNext());
    		
    		cursor.close();
    	}
    	
    	mDb.close();
    	return datas;
    }
    
    public CityData queryMINCitybycityname(String cityname) {
    	CityData data = null;
    	SQLiteDatabase mDb = databaseHelper.getReadableDatabase();
    	String selection = "SELECT * FROM " + CityTable.TABLE_NAME_MIN + "  WHERE " +  CityTable.CITYNAME + "  =  ?";
    	String[] selectionArgs = new String[]{String.valueOf(cityname)};
    	Cursor cursor = null;
    	try {
    		cursor = mDb.rawQuery(selection, selectionArgs);
    	} catch (IllegalStateException e) {
    		mDb = databaseHelper.getReadableDatabase();
    		cursor = mDb.rawQuery(selection, selectionArgs);
    	}
    	
    	if (cursor != null) {
    		cursor.moveToFirst();
    		do {
    			data =CityTable.parseCursor(cursor);
    		} while (cursor.moveToNext());
    		
    		cursor.close();
    	}
    	
    	mDb.close();
    	return data;
    }
    
    /**
     * Returns the whole CityData from mincitys, taken from the last matching row, or null when
     * none matches.
     */
    public CityData queryMINCityNameByCityId(String cityid) {
    	CityData data = null;
    	SQLiteDatabase mDb = databaseHelper.getReadableDatabase();
    	String selection = "SELECT * FROM " + CityTable.TABLE_NAME_MIN + "  WHERE " +  CityTable.CITYID + "  =  ?";
    	String[] selectionArgs = new String[]{String.valueOf(cityid)};
    	Cursor cursor = null;
    	try {
    		cursor = mDb.rawQuery(selection, selectionArgs);
    	} catch (IllegalStateException e) {
    		mDb = databaseHelper.getReadableDatabase();
    		cursor = mDb.rawQuery(selection, selectionArgs);
    	}
    	
    	if (cursor != null) {
    		cursor.moveToFirst();
    		do {
    			data =CityTable.parseCursor(cursor);
    		} while (cursor.moveToNext());
    		
    		cursor.close();
    	}
    	
    	mDb.close();
    	return data;
    }

//以上针对城市的表
    
//下面是针对专业表的直接操作
    public void replaceAllSpecialtys(ArrayList<SpecialtyData> datas) {
        if (datas.size() < 1) {
            return;
        }

        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String sql = "DELETE FROM " + SpecialtyTable.TABLE_NAME;
        db.execSQL(sql);
        
        for(SpecialtyData data : datas){
            try {
                db.replace(SpecialtyTable.TABLE_NAME, null, SpecialtyTable.makeContentValue(data));
            } catch (IllegalStateException e) {
                db = databaseHelper.getWritableDatabase();
                db.replace(SpecialtyTable.TABLE_NAME, null, SpecialtyTable.makeContentValue(data));
            }
        }
        
        db.close();
    }
    
    public ArrayList<SpecialtyData> queryAllSpecialtys() {
    	ArrayList<SpecialtyData> datas = new ArrayList<SpecialtyData>();
        SQLiteDatabase mDb = databaseHelper.getReadableDatabase();
        // parentId is text, so rows are ordered as strings: a parentId of 10 ("10") sorts before 9
        // ("9").
        String selection = "SELECT * FROM " + SpecialtyTable.TABLE_NAME + "  ORDER BY " +  SpecialtyTable.PARENTId;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(selection, null);
        } catch (IllegalStateException e) {
            mDb = databaseHelper.getReadableDatabase();
            cursor = mDb.rawQuery(selection, null);
        }

        if (cursor != null) {
            cursor.moveToFirst();
            do {
               SpecialtyData data =SpecialtyTable.parseCursor(cursor);
                if (data != null) {
                    datas.add(data);
                }
            } while (cursor.moveToNext());

            cursor.close();
        }

        mDb.close();
        return datas;
    }
    
    public SpecialtyData querySpecialtyBySpecialtyName(String speicaltyname) {
    	SpecialtyData data = null;
    	SQLiteDatabase mDb = databaseHelper.getReadableDatabase();
    	String selection = "SELECT * FROM " + SpecialtyTable.TABLE_NAME + "  WHERE " +  SpecialtyTable.SPECIALTYNAME + "  =  ?";
    	String[] selectionArgs = new String[]{String.valueOf(speicaltyname)};
    	Cursor cursor = null;
    	try {
    		cursor = mDb.rawQuery(selection, selectionArgs);
    	} catch (IllegalStateException e) {
    		mDb = databaseHelper.getReadableDatabase();
    		cursor = mDb.rawQuery(selection, selectionArgs);
    	}
    	
    	if (cursor != null) {
    		cursor.moveToFirst();
    		do {
    			data =SpecialtyTable.parseCursor(cursor);
    		} while (cursor.moveToNext());
    		
    		cursor.close();
    	}
    	
    	mDb.close();
    	return data;
    }
    
    public int querySpecialtyIDBySpecialtyName(String speicaltyname) {
    	SpecialtyData data = null;
    	SQLiteDatabase mDb = databaseHelper.getReadableDatabase();
    	String selection = "SELECT * FROM " + SpecialtyTable.TABLE_NAME + "  WHERE " +  SpecialtyTable.SPECIALTYNAME + "  =  ?";
    	String[] selectionArgs = new String[]{String.valueOf(speicaltyname)};
    	Cursor cursor = null;
    	try {
    		cursor = mDb.rawQuery(selection, selectionArgs);
    	} catch (IllegalStateException e) {
    		mDb = databaseHelper.getReadableDatabase();
    		cursor = mDb.rawQuery(selection, selectionArgs);
    	}
    	
    	if (cursor != null) {
    		cursor.moveToFirst();
    		do {
    			// As in the other lookups, the last matching row wins when several specialties
    			// share the name.
    			data =SpecialtyTable.parseCursor(cursor);
    		} while (cursor.moveToNext());
    		
    		cursor.close();
    	}
    	
    	mDb.close();
    	// Returns 0 when no row has this name.
    	return data == null ? 0 : data.specialtyId;
    }
    
    public String querySpecialtyNameBySpecialtyId(String speicaltyId) {
    	SpecialtyData data = null;
    	SQLiteDatabase mDb = databaseHelper.getReadableDatabase();
    	String selection = "SELECT * FROM " + SpecialtyTable.TABLE_NAME + "  WHERE " +  SpecialtyTable.SPECIALTYID + "  =  ?";
    	String[] selectionArgs = new String[]{String.valueOf(speicaltyId)};
    	Cursor cursor = null;
    	try {
    		cursor = mDb.rawQuery(selection, selectionArgs);
    	} catch (IllegalStateException e) {
    		mDb = databaseHelper.getReadableDatabase();
    		cursor = mDb.rawQuery(selection, selectionArgs);
    	}
    	
    	if (cursor != null) {
    		cursor.moveToFirst();
    		do {
    			data =SpecialtyTable.parseCursor(cursor);
    		} while (cursor.moveToNext());
    		
    		cursor.close();
    	}
    	
    	mDb.close();
    	// With no match this returns the four-letter text "null", not a null reference.
    	return data != null ? data.specialtyName:"null";
    }
    
    
//以上针对专业的操作      
}
