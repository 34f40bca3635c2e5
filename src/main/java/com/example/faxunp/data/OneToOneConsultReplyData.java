/*
 * Parses a JSON array reply into reply records. The list method strips the reply with
 * Utils.removeReturnResponseStartEnd, parses the array, and keeps each element that the per-object
 * parser does not reject.
 */
package com.example.faxunp.data;

import com.example.faxunp.tools.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回复模型
 */
public class OneToOneConsultReplyData
{
	public static String CONSULTING_ANSWERID = "consulting_answerId";
	public static String INTRO = "intro";
	public static String DATETIME = "datetime";
	public static String TYPE = "type";
	public static String MEMBERID = "memberId";
	public static String CATEGORY = "category";
	public static String PHOTO = "photo";
	public static String PHONE = "phone";
	public static String LAWYERNAME = "lawyerName";

	
	/**
	 * Fields whose keys are absent keep Java defaults: null for strings, 0 for ints.
	 */
	public int consulting_answerId;
	public String intro;
	public String datetime;
	public String type;
	public int memberId;
	public int category;
	public String photo;
	public String phone;
	public String lawyerName;
	
	public static ArrayList<OneToOneConsultReplyData> parseOneToOneConsultReplyDataFromResponse(String jsonStr)
	{
		
		// The stripped text must be JSON array text; if not, JSONArray throws and the list comes
		// back empty.
		String jsonArrayStr = Utils.removeReturnResponseStartEnd(jsonStr);
		ArrayList<OneToOneConsultReplyData> datas = new ArrayList<OneToOneConsultReplyData>();
		try
		{
			JSONArray jsonArray = new JSONArray(jsonArrayStr);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				OneToOneConsultReplyData data = parseOneToOneConsultReplyDataFromJsonObject(jsonArray.getJSONObject(i));
				if (data != null)
				{
					datas.add(data);
				}
			}
		}
		catch (Exception e)
		{
			// An element that is not a JSON object ends the loop early, keeping the records added
			// before it.
			e.printStackTrace();
		}
		return datas;
	}
	
	private static OneToOneConsultReplyData parseOneToOneConsultReplyDataFromJsonObject(
			JSONObject jsonObject)
	{
		OneToOneConsultReplyData data = new OneToOneConsultReplyData();
		try
		{
			// An element with a non-null result key is rejected by returning null, so it never
			// reaches the list.
			if (!jsonObject.isNull("result"))
			{
				data = null;
			}
			else
			{
				if (!jsonObject.isNull(CONSULTING_ANSWERID))
				{
					data.consulting_answerId = jsonObject
							.getInt(CONSULTING_ANSWERID);
				}
				if (!jsonObject.isNull(TYPE))
				{
					data.type = jsonObject.getString(TYPE);
				}
				if (!jsonObject.isNull(INTRO))
				{
					data.intro = jsonObject.getString(INTRO);
				}
				if (!jsonObject.isNull(DATETIME))
				{
					data.datetime = jsonObject.getString(DATETIME);
				}
				if (!jsonObject.isNull(MEMBERID))
				{
					data.memberId = jsonObject.getInt(MEMBERID);
				}
				if (!jsonObject.isNull(CATEGORY))
				{
					data.category = jsonObject.getInt(CATEGORY);
				}
				if (!jsonObject.isNull(PHONE))
				{
					data.phone = jsonObject.getString(PHONE);
				}
				if (!jsonObject.isNull(PHOTO))
				{
					data.photo = jsonObject.getString(PHOTO);
				}
				if (!jsonObject.isNull(LAWYERNAME))
				{
					data.lawyerName = jsonObject.getString(LAWYERNAME);
				}
			}
		}
		catch (Exception e)
		{
			// A value that cannot convert, such as a non-numeric memberId, ends filling here; the
			// partly filled object is still returned.
			e.printStackTrace();
		}
		return data;
	}
	
	

}
