/*
 * Parses an XML-wrapped JSON array reply into entries that hold a title, url, pic and dateTime
 * string; unlike the other list parsers here, no element is filtered out.
 */
package com.example.faxunp.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotFocusData {
	/**
	 * Fields default to null, not empty strings, so a missing key reaches callers as null.
	 */
	public String title;

	public String url;

	public String pic;
	
	public String dateTime;

	public static ArrayList<HotFocusData> parseHotFocusDataList(String response) {
		ArrayList<HotFocusData> datas = new ArrayList<HotFocusData>();
		if (response.contains("<string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">")
				&& response
						.contains("</string>")) {
			int start = response.indexOf("[");
			int end = response.lastIndexOf("]");
			if (start != -1 && end != -1) {
				response = response.substring(start, end + 1);
				try {
					JSONArray jsonArray = new JSONArray(response);
					for (int i = 0; i < jsonArray.length(); i++) {
						HotFocusData data = parseHotFocusDataFromJsonObject(jsonArray
								.getJSONObject(i));
						// The per-object parser never returns null, so every array element yields
						// an entry, even one whose fields are all null.
						datas.add(data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return datas;
	}

	public static HotFocusData parseHotFocusDataFromJsonObject(JSONObject jsonObject) {
		HotFocusData data = new HotFocusData();
		try {
			if (!jsonObject.isNull(TITLE)) {
				data.title = jsonObject.getString(TITLE);
			}
			if (!jsonObject.isNull(URL)) {
				data.url = jsonObject.getString(URL);
			}
			if (!jsonObject.isNull(PIC)) {
				data.pic = jsonObject.getString(PIC);
			}
			if (!jsonObject.isNull(DATETIME)) {
				data.dateTime = jsonObject.getString(DATETIME);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	public static String TITLE = "title";

	public static String URL = "url";

	public static String PIC = "pic";
	
	public static String DATETIME = "dateTime";

}
