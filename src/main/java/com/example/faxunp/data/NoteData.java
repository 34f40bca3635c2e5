/*
 * Turns a reply that wraps a JSON array inside an XML string element into a list of note records.
 * parseNoteDataFromResponse cuts out the array text and passes each element to
 * parseDataFromJsonObject, which builds a record or returns null to drop it.
 */
package com.example.faxunp.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoteData
{
	public static String DOCUMENTID = "DocumentID";
	public static String TITLE = "Title";
	public static String CATEGORY = "parentName";
	public static String DATETIME = "DateTime";
	public static String COUNT = "Count";
	public static String SPECIALTYID = "SpecialtyID";
	
	public int DocumentID = 0;
	public String Title = "";
	public String Category = "";
	public String DateTime = "";
	public int Count = 0;
	public int SpecialtyID = 0;
	
	public static ArrayList<NoteData> parseNoteDataFromResponse(
			String responseStr)
	{
		ArrayList<NoteData> datas = new ArrayList<NoteData>();
		// Unless both string-element markers appear, nothing is parsed and an empty list is
		// returned.
		if (responseStr.contains("<string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">")
				&& responseStr.contains("</string>"))
		{
			// The array runs from the first '[' to the last ']', so a reply holding [{...},{...}]
			// inside the element yields exactly that bracketed text.
			int start = responseStr.indexOf("["); 
			int end = responseStr.lastIndexOf("]"); 
			if (start != -1 && end != -1) 
			{
				String jsonArrayStr = responseStr.substring(start, end + 1); 
				try
				{
					JSONArray jsonArray = new JSONArray(jsonArrayStr);
					for (int i = 0; i < jsonArray.length(); i++)
					{
						NoteData data = parseDataFromJsonObject(jsonArray
								.getJSONObject(i));
						if (data != null)
						{
							datas.add(data);
						}
					}
				}
				catch (Exception e)
				{
					// A failure part way through keeps the records already added, so the caller
					// may get a partial list.
					e.printStackTrace();
				}
			}
		}
		return datas;
	}
	
	public static NoteData parseDataFromJsonObject(JSONObject jsonObject)
	{
		NoteData data = new  NoteData();
		try
		{
			// DocumentID is required: if it is missing or JSON null, the method returns null and
			// the record is dropped.
			if (!jsonObject.isNull(NoteData.DOCUMENTID))
			{
				data.DocumentID = jsonObject.getInt(NoteData.DOCUMENTID);
				if (!jsonObject.isNull(NoteData.TITLE))
				{
					data.Title = jsonObject.getString(NoteData.TITLE);
				}
				if (!jsonObject.isNull(NoteData.CATEGORY))
				{
					// Category comes from the parentName key.
					data.Category = jsonObject.getString(NoteData.CATEGORY);
				}
				if(!jsonObject.isNull(NoteData.SPECIALTYID)){
					data.SpecialtyID = jsonObject.getInt(NoteData.SPECIALTYID);
				}
				if (!jsonObject.isNull(NoteData.DATETIME))
				{
					data.DateTime = jsonObject.getString(NoteData.DATETIME);
				}
				if(!jsonObject.isNull(NoteData.COUNT)){
					data.Count = jsonObject.getInt(NoteData.COUNT);
				}
				
			}
			else
			{
				data = null;
			}
			
		}
		catch (Exception e)
		{
			// A field that fails to convert stops parsing here and leaves the later fields at
			// their defaults, yet the record is still returned and listed.
			e.printStackTrace();
		}
		return data;
	}

}
