/*
 * Turns a web service reply into consultation records. The list parser checks for an XML string
 * wrapper, cuts out the JSON array between the first '[' and the last ']', and passes each element
 * to the per-object parser. That parser yields null for elements that carry a "result" key, and
 * those are dropped.
 */
package com.example.faxunp.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConsultSquareDate {
	
	/**
	 * Every field starts at an empty string or zero, so a key that is absent or JSON null leaves
	 * that default in place.
	 */
	public String askId = "";
	
	public String title = "";

	public String intro = "";

	public String specialtyName = "";

	public String cityIdName = "";

	public int specialtyId = 0;

	public int cityId = 0;

	public int points = 0;

	public String appellation = "";

	public String append = "";
	
	public String phone = "";

	public String datetime = "";

	public String status = "";

	public int memberId = 0;

	public String userName = "";

	public String account = "";

	public int replies = 0;

	public String isread = "";
	
	/**
	 * Never returns null: a missing wrapper, missing bracket or unparseable array gives an empty
	 * list, and an error part-way keeps the records already added.
	 */
	public static ArrayList<ConsultSquareDate> parseConsultSquareDataList(String response) {
		ArrayList<ConsultSquareDate> datas = new ArrayList<ConsultSquareDate>();
		if (response.contains("<string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">")
				&& response
						.contains("</string>")) {
			// For a reply like <string ...>[{"askId":"7"}]</string>, start and end bracket the
			// array, so the substring is [{"askId":"7"}].
			int start = response.indexOf("[");
			int end = response.lastIndexOf("]");
			if (start != -1 && end != -1) {
				response = response.substring(start, end + 1);
				try {
					JSONArray jsonArray = new JSONArray(response);
					for (int i = 0; i < jsonArray.length(); i++) {
						ConsultSquareDate data = parseConsultSquareDateFromJsonObject(jsonArray
								.getJSONObject(i));
						if (data != null) {
							datas.add(data);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return datas;
	}

	/**
	 * Returns null when the object has a non-null "result" key, so such an object is never turned
	 * into a record.
	 */
	public static ConsultSquareDate parseConsultSquareDateFromJsonObject(JSONObject jsonObject) {
		ConsultSquareDate data = new ConsultSquareDate();
		try {
			if(jsonObject.isNull("result")){
				if (!jsonObject.isNull(ASKID)) {
					data.askId = jsonObject.getString(ASKID);
				}
				if (!jsonObject.isNull(TITLE)) {
					data.title = jsonObject.getString(TITLE);
				}
				if (!jsonObject.isNull(INTRO)) {
					data.intro = jsonObject.getString(INTRO);
				}
				if (!jsonObject.isNull(SPECIALTYID)) {
					data.specialtyId = jsonObject.getInt(SPECIALTYID);
				}
				// Both spellings are read and the "specialtyID" key is checked second, so an
				// object with specialtyId 3 and specialtyID 5 ends up with 5; cityId and cityID
				// follow the same order.
				if (!jsonObject.isNull("specialtyID")) {
					data.specialtyId = jsonObject.getInt("specialtyID");
				}
				
				if (!jsonObject.isNull(CITYID)) {
					data.cityId = jsonObject.getInt(CITYID);
				}
				if (!jsonObject.isNull("cityID")) {
					data.cityId = jsonObject.getInt("cityID");
				}
				
				if (!jsonObject.isNull(POINTS)) {
					data.points = jsonObject.getInt(POINTS);
				}
				if (!jsonObject.isNull(APPELLATION)) {
					data.appellation = jsonObject.getString(APPELLATION);
				}
				if (!jsonObject.isNull(PHONE)) {
					data.phone = jsonObject.getString(PHONE);
				}
				if (!jsonObject.isNull(APPEND)) {
					data.append = jsonObject.getString(APPEND);
				}
				if (!jsonObject.isNull(DATETIME)) {
					data.datetime = jsonObject.getString(DATETIME);
				}
				if (!jsonObject.isNull(STATUS)) {
					data.status = jsonObject.getString(STATUS);
				}
				if (!jsonObject.isNull(MEMBERID)) {
					data.memberId = jsonObject.getInt(MEMBERID);
				}
				if (!jsonObject.isNull(USERNAME)) {
					data.userName = jsonObject.getString(USERNAME);
				}
				if (!jsonObject.isNull(ACCOUNT)) {
					data.account = jsonObject.getString(ACCOUNT);
				}
				if (!jsonObject.isNull(ISREAD)) {
					data.isread = jsonObject.getString(ISREAD);
				}
				
				if (!jsonObject.isNull(REPLIES)) {
					data.replies = jsonObject.getInt(REPLIES);
				}
			}else{
				data = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Key names the parser looks up; they are public and not final, so assigning one at runtime
	 * changes every later parse.
	 */
	public static String ASKID = "askId";

	public static String TITLE = "title";

	public static String INTRO = "intro";

	public static String SPECIALTYID = "specialtyId";

	public static String CITYID = "cityId";

	public static String POINTS = "points";

	public static String APPELLATION = "appellation";

	public static String APPEND = "append";

	public static String PHONE = "phone";

	public static String DATETIME = "datetime";

	public static String STATUS = "status";

	public static String MEMBERID = "memberId";

	public static String USERNAME = "userName";

	public static String ACCOUNT = "account";

	public static String REPLIES = "replies";

	public static String ISREAD = "isread";

}
