/*
 * Parses the XML-wrapped JSON array reply into document records, using the same wrapper check and
 * bracket slicing as the other list parsers; an object without a ContractID gives null and is
 * skipped.
 */
package com.example.faxunp.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DocumentData {

	public int ContractID = 0;

	public String Title = "";

	public String DateTime = "";

	public String Category = "";

	public int SpecialtyID = 0;

	public int Count = 0;

	/**
	 * Never returns null; an empty list means the wrapper or brackets were missing or the array
	 * failed to parse.
	 */
	public static ArrayList<DocumentData> parseDocumentDataFromResponse(String response) {
		ArrayList<DocumentData> datas = new ArrayList<DocumentData>();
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
						DocumentData data = parseDataFromJsonObject(jsonArray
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

	public static DocumentData parseDataFromJsonObject(JSONObject jsonObject) {
		DocumentData data = new DocumentData();
		try {
			// ContractID is required: without it the method returns null, and the list parser
			// leaves that element out.
			if(!jsonObject.isNull(DOCUMENTID)){
				data.ContractID = jsonObject.getInt(DOCUMENTID);
				if (!jsonObject.isNull(TITLE)) {
					data.Title = jsonObject.getString(TITLE);
				}
				if (!jsonObject.isNull(SPECIALTYID)) {
					data.SpecialtyID = jsonObject.getInt(SPECIALTYID);
				}

				// Category is filled from the JSON key "Name", because that is the value of
				// CATEGORY.
				if (!jsonObject.isNull(CATEGORY)) {
					data.Category = jsonObject.getString(CATEGORY);
				}
				if (!jsonObject.isNull(DATETIME)) {
					data.DateTime = jsonObject.getString(DATETIME);
				}
				if (!jsonObject.isNull(COUNT)) {
					data.Count = jsonObject.getInt(COUNT);
				}
			}else{
				data = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	public static String DOCUMENTID = "ContractID";

	public static String TITLE = "Title";

	public static String CATEGORY = "Name";

	public static String COUNT = "Count";

	public static String SPECIALTYID = "SpecialtyID";

	public static String DATETIME = "DateTime";

}
