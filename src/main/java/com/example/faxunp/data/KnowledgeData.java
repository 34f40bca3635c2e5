/*
 * Parses the XML-wrapped JSON array reply into knowledge entries; the list parser slices out the
 * array and keeps each object that has a knowledgeId.
 */
package com.example.faxunp.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class KnowledgeData {

	public int knowledgeId = 0;

	public String title = "";

	public int specialtyId = 0;

	public int count = 0;

	public String date = "";

	/**
	 * Returns an empty list rather than null on a missing wrapper, a missing bracket or a parse
	 * error; records parsed before an error are kept.
	 */
	public static ArrayList<KnowledgeData> parseKnowledgeDataFromResponse(String response) {
		ArrayList<KnowledgeData> datas = new ArrayList<KnowledgeData>();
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
						KnowledgeData data = parseDataFromJsonObject(jsonArray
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

	public static KnowledgeData parseDataFromJsonObject(JSONObject jsonObject) {
		KnowledgeData data = new KnowledgeData();
		try {
			// knowledgeId is required, and every other key is read only inside this branch, so an
			// object without it gives null and is dropped.
			if (!jsonObject.isNull(KNOWLEDGEID)) {
				data.knowledgeId = jsonObject.getInt(KNOWLEDGEID);
				if (!jsonObject.isNull(TITLE)) {
					data.title = jsonObject.getString(TITLE);
				}
			if (!jsonObject.isNull(SPECIALTYID)) {
				data.specialtyId = jsonObject.getInt(SPECIALTYID);
			}
			
			if (!jsonObject.isNull(COUNT)) {
				data.count = jsonObject.getInt(COUNT);
			}
			if (!jsonObject.isNull(DATE)) {
				data.date = jsonObject.getString(DATE);
			}
			}else{
				data = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	public static String KNOWLEDGEID = "knowledgeId";

	public static String TITLE = "title";

	public static String SPECIALTYID = "specialtyId";

	public static String COUNT = "count";

	public static String DATE = "date";

}
