/*
 * Extracts law records from a response whose JSON array is wrapped in a serialization string
 * element. parseRuleDataFromResponse checks for the wrapper, cuts out the text from the first '['
 * to the last ']', and passes each object to parseDataFromJsonObject. Only non-null results are
 * kept.
 */
package com.example.faxunp.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RuleData {

	public int lawsId = 0;
	public String title = "";
	public String promulgatedUnit = "";
	public String promulgatedTime = "";
	public int count = 0;
	
	public int specialtyId = 0;
		
	
	public static String LAWSID = "lawsId";
	public static String TITLE = "title";
	public static String PROMULGATEDUNIT = "promulgatedUnit";
	public static String PROMULGATEDTIME = "promulgatedTime";
	public static String COUNT = "count";
	
	
	
	public static ArrayList<RuleData> parseRuleDataFromResponse(String response)
	{
		ArrayList<RuleData> datas = new ArrayList<RuleData>();
		
		// If either the opening wrapper tag or the closing tag is missing, an empty list is
		// returned without parsing.
		if ( !response.contains("<string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">") ||
			!response.contains("</string>") )
		{
			return datas;
		}

		// Taking the outermost brackets keeps any nested arrays intact inside the slice.
		int start = response.indexOf("[");
		int end = response.lastIndexOf("]" );
		
		if ( start == -1 || end == -1 )
		{
			return datas;
		}
		
		String s = response.substring(start, end +1);
		
		JSONArray jsonArray;

		try {
			jsonArray = new JSONArray(s);
			
			for ( int i = 0; i< jsonArray.length(); i++)
			{
				RuleData data = parseDataFromJsonObject(jsonArray.getJSONObject(i));
				if ( data != null )
				{
					datas.add(data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// After an exception, the records parsed before the failing element are still returned.
		return datas;
		
	}
	
	
	
	
	
	
	public static RuleData parseDataFromJsonObject(JSONObject jsonObject)
	{
		RuleData data = new RuleData();
		
		try {
			if ( !jsonObject.isNull(LAWSID) ) 
			{
				data.lawsId = jsonObject.getInt(LAWSID);
				// specialtyId is given the same value as lawsId, and nothing else here assigns it.
				data.specialtyId = data.lawsId;
			}
			else
			{
				// An object without lawsId yields null, which the response parser skips.
				data = null;
				return data;
			}
			
			if ( !jsonObject.isNull(TITLE) ) 
			{
				data.title = jsonObject.getString(TITLE);
			}
			
			if ( !jsonObject.isNull(PROMULGATEDUNIT) ) 
			{
				data.promulgatedUnit = jsonObject.getString(PROMULGATEDUNIT);
			}
			
			if ( !jsonObject.isNull(PROMULGATEDTIME) ) 
			{
				data.promulgatedTime = jsonObject.getString(PROMULGATEDTIME);
			}
			
			if ( !jsonObject.isNull(COUNT) ) 
			{
				data.count = jsonObject.getInt(COUNT);
			}
			
			
		} catch (Exception e) {

			e.printStackTrace();
		}
		
		return data;
		
	}
	
	
	
	
	
	
	
}
