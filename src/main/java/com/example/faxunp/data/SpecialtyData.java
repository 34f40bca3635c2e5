/*
 * Builds a flat list of specialty records from a response array whose elements each carry a node
 * field holding another JSON array as text. parserSpecialtyDataFromResponse parses the outer
 * array, passes each node string to parserSpecialtyDataFromString, and appends the children in
 * order. Elements without node contribute nothing. Only this one level is expanded, so a child's
 * own node stays a string.
 */
package com.example.faxunp.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialtyData {

	public int specialtyId;
	public String specialtyName;
	public String node;
	
	public int parentId;
	
	
	public static String SPECIALTYID = "specialtyId";
	public static String SPECIALTYNAME = "specialtyName";
	public static String NODE = "node";
	
	public static String PARENTId = "parentId";
	
	
	
	public static ArrayList<SpecialtyData> parserSpecialtyDataFromResponse(String response)
	{
		ArrayList<SpecialtyData> datas = new ArrayList<SpecialtyData>();
		
		try {
			JSONArray jsonArray = new JSONArray(response);
			
			for ( int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				

				if (!jsonObject.isNull(NODE)) {
					ArrayList<SpecialtyData> parserDatas = parserSpecialtyDataFromString(jsonObject.getString(NODE));
					
					for ( int j= 0; j< parserDatas.size(); j++)
					{
						datas.add(parserDatas.get(j));
					}
				}
			}
			
			return datas;
		} catch (Exception e) {
		}
		
		// This is reached only after an exception, which is swallowed without output. The list
		// holds the children appended before the failure.
		return datas;
	}
	
	
	
	
	public static ArrayList<SpecialtyData> parserSpecialtyDataFromString(String nodeJson)
	{

		ArrayList<SpecialtyData> datas = new ArrayList<SpecialtyData>();	
		
		try {
			JSONArray jsonArray = new JSONArray(nodeJson);
			
			for ( int j =0; j< jsonArray.length(); j++)
			{
				SpecialtyData data = parserSpecialtyDataFromJsonObject(jsonArray.getJSONObject(j));
				// No null check is needed, because parserSpecialtyDataFromJsonObject always
				// returns an object and leaves fields at their defaults for missing keys.
				datas.add(data);
			}
			
			return datas;
			
		} catch (Exception e) {

			e.printStackTrace();		
		}
		
		return datas;
		
	}
	
	
	public static SpecialtyData parserSpecialtyDataFromJsonObject(JSONObject jsonObject)
	{
		SpecialtyData data = new SpecialtyData();
		
		try {

			if (!jsonObject.isNull(SPECIALTYID)) {
				data.specialtyId = jsonObject.getInt(SPECIALTYID);
			}
			
			if (!jsonObject.isNull(SPECIALTYNAME)) {
				data.specialtyName = jsonObject.getString(SPECIALTYNAME);
			}
			
			if (!jsonObject.isNull(NODE)) {
				data.node = jsonObject.getString(NODE);
			}
			
			if (!jsonObject.isNull(PARENTId)) {
				data.parentId = jsonObject.getInt(PARENTId);
			}
			
		} catch (Exception e) {

			e.printStackTrace();
			
		}
		
		
		return data;
	}
	
		
	
	
	
}
