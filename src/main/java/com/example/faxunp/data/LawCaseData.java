/*
 * Parses a reply into law case records. The reply first goes through
 * Utils.removeReturnResponseStartEnd, the result is parsed as a JSON array, and each object goes
 * through the private per-object parser. Objects with a non-null "result" key become null and are
 * left out. There is no wrapper check or bracket search here, so the whole returned string must
 * parse as an array.
 */
package com.example.faxunp.data;

import com.example.faxunp.tools.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LawCaseData {
	/**
	 * Strings default to null and numbers to 0 when the key is absent or JSON null.
	 */
	public String title;
	public String intro;
	public int amount;
	public int effectiveTime;
	public int cityId;
	public String cityIdStr;
	public int pickNumber;
	public String name;
	public String phone;
	public int memberId;
	public int caseId;
	public String caseTime;
	public String userName;
	
	/**
	 * After an error part-way, the list holds the records read before it; if the array fails to
	 * parse at all, the list is empty.
	 */
	public static ArrayList<LawCaseData> parseLawCaseDataFromResponse(String response){
		response = Utils.removeReturnResponseStartEnd(response);
		ArrayList<LawCaseData> datas = new ArrayList<LawCaseData>();
		try {
			JSONArray jsonArray = new JSONArray(response);
			for (int i = 0; i < jsonArray.length(); i++) {
				LawCaseData data = parseLawCaseDataFromJsonObject(jsonArray
						.getJSONObject(i));
				if (data != null) {
					datas.add(data);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	private static LawCaseData parseLawCaseDataFromJsonObject(JSONObject jsonObject){
		LawCaseData data = new LawCaseData();
		try {
			if(jsonObject.isNull("result")){
				if (!jsonObject.isNull(TITLE)) {
					data.title = jsonObject.getString(TITLE);
				}
				if (!jsonObject.isNull(INTRO)) {
					data.intro = jsonObject.getString(INTRO);
				}
				if (!jsonObject.isNull(AMOUNT)) {
					data.amount = jsonObject.getInt(AMOUNT);
				}
				if (!jsonObject.isNull(EFFECTIVETIME)) {
					data.effectiveTime = jsonObject.getInt(EFFECTIVETIME);
				}
				if (!jsonObject.isNull(CITYID)) {
					data.cityId = jsonObject.getInt(CITYID);
				}
				if (!jsonObject.isNull(PICKNUMBER)) {
					data.pickNumber = jsonObject.getInt(PICKNUMBER);
				}
				if (!jsonObject.isNull(NAME)) {
					data.name = jsonObject.getString(NAME);
				}
				if (!jsonObject.isNull(PHONE)) {
					data.phone = jsonObject.getString(PHONE);
				}
				if (!jsonObject.isNull(MEMBERID)) {
					data.memberId = jsonObject.getInt(MEMBERID);
				}
				if (!jsonObject.isNull(CASEID)) {
					data.caseId = jsonObject.getInt(CASEID);
				}
				if (!jsonObject.isNull(CASETIME)) {
					data.caseTime = jsonObject.getString(CASETIME);
				}
				if (!jsonObject.isNull(USERNAME)) {
					data.userName = jsonObject.getString(USERNAME);
				}
			}else{
				data = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	public static String TITLE = "title";
	public static String INTRO = "intro";
	public static String AMOUNT = "amount";
	public static String EFFECTIVETIME = "effectiveTime";
	public static String CITYID = "cityId";
	public static String PICKNUMBER = "pickNumber";
	public static String NAME = "name";
	public static String PHONE = "phone";
	public static String MEMBERID = "memberId";
	public static String CASEID = "caseId";
	public static String CASETIME = "caseTime";
	public static String USERNAME = "userName";
	
}
