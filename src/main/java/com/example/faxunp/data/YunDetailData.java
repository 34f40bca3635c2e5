/*
 * Reads the detail text of the first object in a wrapped JSON array response. It returns an object
 * with an empty detail when the wrapper or brackets are missing or parsing fails.
 */
package com.example.faxunp.data;

import org.json.JSONArray;

public class YunDetailData {

	public String detail = "";
	
	
	public static String INTRO = "intro";
	public static String INTRO_ = "Intro";

	
	
	public static YunDetailData parseDataFromResponse(String response)
	{
		YunDetailData data = new YunDetailData();
		
		if ( !response.contains("<string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">") ||
			!response.contains("</string>") )
		{
			return data;
		}

		int start = response.indexOf("[");
		int end = response.lastIndexOf("]" );
		
		if ( start == -1 || end == -1 )
		{
			return data;
		}
		
		String s = response.substring(start, end +1);
		
		JSONArray jsonArray;

		try {
			jsonArray = new JSONArray(s);

			if ( jsonArray.length()>0 && !jsonArray.getJSONObject(0).isNull(INTRO) )
			{
				data.detail = jsonArray.getJSONObject(0).getString(INTRO);

			}
			
			// This is checked after intro, so when both keys are present the capitalised Intro
			// wins.
			if ( jsonArray.length()>0 && !jsonArray.getJSONObject(0).isNull(INTRO_) )
			{
				data.detail = jsonArray.getJSONObject(0).getString(INTRO_);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return data;
		
	}
	
	
}
