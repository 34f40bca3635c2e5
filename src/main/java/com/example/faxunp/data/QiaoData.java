/*
 * Parses a reply that wraps a JSON array inside an XML string element into records with id, title,
 * user, content and time, all read as strings; elements without an id are dropped.
 */
package com.example.faxunp.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiaoData
{
	public static String ID = "id";
	public static String TITLE = "title";
	public static String USER = "user";
	public static String CONTENT = "content";
	public static String TIME = "time";
	
	public String id;
	public String title;
	public String user;
	public String content;
	public String time;
	
	/**
	 * @param content  JSON格式数据
	 */
	public static ArrayList<QiaoData> parseJSONArrayList(String content)
	{
		ArrayList<QiaoData> datas = new ArrayList<QiaoData>();
		// Unless both string-element markers appear, an empty list is returned without parsing.
		if (content.contains("<string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">")
				&& content.contains("</string>"))
		{
			int start = content.indexOf("["); // 数组的起始位置
			int end = content.lastIndexOf("]"); // 数组的结束位置
			if (start != -1 && end != -1) // 收到的数组合法
			{
				String jsonStr = content.substring(start, end + 1); // 截取数组str字符串
				try
				{
					JSONArray jsonArray = new JSONArray(jsonStr);
					for (int i = 0; i < jsonArray.length(); i++)
					{
						QiaoData data = parseJSONObject(jsonArray
								.getJSONObject(i));
						if (data != null)
						{
							datas.add(data);
						}
					}
				}
				catch (JSONException e)
				{
					// A malformed array or a non-object element ends the loop, keeping the records
					// already added.
					e.printStackTrace();
				}
			}
		}
		return datas;
	}
	
	
	
	
	/**
	 * @param json  JSONObject类型数据
	 */
	public static QiaoData parseJSONObject(JSONObject json)
	{
		QiaoData data = new QiaoData();
		try
		{
			// id is required: if it is missing or JSON null, the method returns null at once and
			// skips the other fields.
			if (!json.isNull(QiaoData.ID))
			{
				data.id = json.getString(QiaoData.ID);
			}
			else
			{
				data = null;
				return data;
			}
			if (!json.isNull(QiaoData.TITLE))
			{
				data.title = json.getString(QiaoData.TITLE);
			}
			if (!json.isNull(QiaoData.TIME))
			{
				data.time = json.getString(QiaoData.TIME);
			}
			if (!json.isNull(QiaoData.USER))
			{
				data.user = json.getString(QiaoData.USER);
			}
			if (!json.isNull(QiaoData.CONTENT))
			{
				data.content = json.getString(QiaoData.CONTENT);
			}
		}
		catch (JSONException e)
		{
			// A conversion failure leaves the later fields null but still returns the object.
			e.printStackTrace();
		}
		return data;
		
	}
	
}
