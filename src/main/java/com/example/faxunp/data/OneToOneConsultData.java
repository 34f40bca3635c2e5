/*
 * Parses a JSON array reply into consultation records and fills in display names from the local
 * FXPDatabase. The list method gets the database once and passes it to the per-object parser. That
 * parser copies each non-null key into a field and looks up names for the city and specialty ids.
 * Elements with a non-null result key are left out of the list.
 */
package com.example.faxunp.data;

import android.content.Context;

import com.example.faxunp.database.FXPDatabase;
import com.example.faxunp.tools.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OneToOneConsultData
{
	/**
	 * JSON keys are case-sensitive, so SPECIALTYID (specialtyID) and PSPECIALTYID (specialtyId)
	 * are different keys, as are ISREAD (isRead) and PISREAD (isread).
	 */
	public static String CONSULTINGID = "consultingId";
	public static String TITLE = "title";
	public static String INTRO = "intro";
	public static String PHONE = "phone";
	public static String QQ = "qq";
	public static String EMAIL = "email";
	public static String CITYID = "cityId";
	public static String DATETIME = "datetime";
	public static String LAWYERID = "lawyerId";
	public static String LAWYERNAME = "lawyerName";
	public static String MEMBERID = "memberId";
	public static String STATU = "statu";
	public static String ACCOUNT = "account";
	public static String ANSWERCOUNT = "answerCount";
	public static String SPECIALTYID = "specialtyID";
	public static String PSPECIALTYID = "specialtyId";
	public static String ISREAD = "isRead";
	public static String SPECIALTY = "specialty";
	
	public static String PISREAD = "isread";
	
	public int consultingId;
	public int specialty;
	public String title;
	public String intro;
	public String phone;
	public String qq;
	public String email;
	public int cityId;
	/**
	 * Built as the parent name, a hyphen, then the city name, for example P-C; it is null-null
	 * when the city id is not found.
	 */
	public String cityIdStr;
	public String datetime;
	public int lawyerId;
	public String lawyerName;
	public int memberId;
	/**
	 * isRead and isread start as empty strings, so they are never null when their keys are absent;
	 * other strings stay null and ints stay 0.
	 */
	public String isRead = "";
	public String isread = "";
	public int answerCount;
	public String account;
	public int statu;
	public String specialtyName;
	public int specialtyId;
	public int pspecialtyId;
	public String pspecialtyName;
	public String spName;
	
	public static ArrayList<OneToOneConsultData> parseOneToOneConsultDataFromResponse(
			String jsonStr, Context context)
	{
		FXPDatabase db = FXPDatabase.getInstance(context);
		
		// The stripped text must be JSON array text; otherwise JSONArray throws, the catch below
		// prints the error and an empty list is returned.
		String jsonArrayStr = Utils.removeReturnResponseStartEnd(jsonStr);
		ArrayList<OneToOneConsultData> datas = new ArrayList<OneToOneConsultData>();
		try
		{
			JSONArray jsonArray = new JSONArray(jsonArrayStr);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				OneToOneConsultData data = parseOneToOneConsultDataFromJsonObject(
						jsonArray.getJSONObject(i), db);
				if (data != null)
				{
					datas.add(data);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return datas;
	}
	
	private static OneToOneConsultData parseOneToOneConsultDataFromJsonObject(
			JSONObject jsonObject, FXPDatabase db)
	{
		OneToOneConsultData data = new OneToOneConsultData();
		try
		{
			// A non-null result key marks the element as no consultation, and the null return
			// makes the caller skip it.
			if (!jsonObject.isNull("result"))
			{
				data = null;
			}
			else
			{
				if (!jsonObject.isNull(CONSULTINGID))
				{
					data.consultingId = jsonObject.getInt(CONSULTINGID);
				}
				if (!jsonObject.isNull(TITLE))
				{
					data.title = jsonObject.getString(TITLE);
				}
				if (!jsonObject.isNull(INTRO))
				{
					data.intro = jsonObject.getString(INTRO);
				}
				if (!jsonObject.isNull(PHONE))
				{
					data.phone = jsonObject.getString(PHONE);
				}
				if (!jsonObject.isNull(QQ))
				{
					data.qq = jsonObject.getString(QQ);
				}
				if (!jsonObject.isNull(EMAIL))
				{
					data.email = jsonObject.getString(EMAIL);
				}
				if (!jsonObject.isNull(CITYID))
				{
					data.cityId = jsonObject.getInt(CITYID);
					// This takes two lookups: first the city row for cityId, then the name for
					// that row's parentId. For cityId 7 with parentId 3, the result is the name of
					// 3, a hyphen, then the name of 7.
					CityData cityData = db.queryMINCityNameByCityId(String
							.valueOf(data.cityId));
					if (cityData != null)
					{
						String provinceName = db
								.queryCityNameByMINCityId(String
										.valueOf(cityData.parentId));
						// If the parent lookup returns null, string concatenation writes the word
						// null in its place.
						data.cityIdStr = provinceName + "-" + cityData.cityName;
					}
					else
					{
						data.cityIdStr = "null-null";
					}
				}
				if (!jsonObject.isNull(DATETIME))
				{
					data.datetime = jsonObject.getString(DATETIME);
				}
				if (!jsonObject.isNull(LAWYERID))
				{
					data.lawyerId = jsonObject.getInt(LAWYERID);
				}
				if (!jsonObject.isNull(LAWYERNAME))
				{
					data.lawyerName = jsonObject.getString(LAWYERNAME);
				}
				if (!jsonObject.isNull(MEMBERID))
				{
					data.memberId = jsonObject.getInt(MEMBERID);
				}
				if (!jsonObject.isNull(ISREAD))
				{
					data.isRead = jsonObject.getString(ISREAD);
				}
				if (!jsonObject.isNull(PISREAD))
				{
					data.isread = jsonObject.getString(PISREAD);
				}
				if (!jsonObject.isNull(STATU))
				{
					data.statu = jsonObject.getInt(STATU);
				}
				if (!jsonObject.isNull(ACCOUNT))
				{
					data.account = jsonObject.getString(ACCOUNT);
				}
				if (!jsonObject.isNull(ANSWERCOUNT))
				{
					data.answerCount = jsonObject.getInt(ANSWERCOUNT);
				}
				// Each of the three specialty keys goes through the same
				// querySpecialtyNameBySpecialtyId lookup into its own name field.
				if (!jsonObject.isNull(SPECIALTYID))
				{
					data.specialtyId = jsonObject.getInt(SPECIALTYID);
					data.specialtyName = db
							.querySpecialtyNameBySpecialtyId(String
									.valueOf(data.specialtyId));
				}
				if (!jsonObject.isNull(SPECIALTY))
				{
					data.specialty = jsonObject.getInt(SPECIALTY);
					data.spName = db.querySpecialtyNameBySpecialtyId(String
							.valueOf(data.specialty));
				}
				if (!jsonObject.isNull(PSPECIALTYID))
				{
					data.pspecialtyId = jsonObject.getInt(PSPECIALTYID);
					data.pspecialtyName = db
							.querySpecialtyNameBySpecialtyId(String
									.valueOf(data.pspecialtyId));
				}
			}
		}
		catch (Exception e)
		{
			// A failed conversion or lookup stops filling here and returns the partly filled
			// object, which the caller still lists.
			e.printStackTrace();
		}
		return data;
	}
	
}
