/*
 * Flattens a nested city JSON tree into one flat JSON array, tagging each entry with its depth.
 */
package com.example.faxunp.tools;

import com.example.faxunp.data.CityData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityDataTool {
	/**
	 * Appends each element of node, and depth-first its children, to _jsonArray; returns the last
	 * element parsed at this level, or null if node is an empty array.
	 */
	public static CityData parseCityData(JSONArray _jsonArray, String node,
			int level) {
		CityData data = null;
		try {
			JSONArray jsonArray = new JSONArray(node);
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					level++;
					data = new CityData();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (!jsonObject.isNull(CityData.CITYID)) {
						data.cityId = jsonObject.getInt(CityData.CITYID);
					}
					if (!jsonObject.isNull(CityData.CITYNAME)) {
						data.cityName = jsonObject.getString(CityData.CITYNAME);
					}
					if (!jsonObject.isNull(CityData.NODE)) {
						data.node = jsonObject.getString(CityData.NODE);
						// Children are appended before their parent, since this recursion runs
						// before the put below.
						parseCityData(_jsonArray, data.node, level);
					}
					if (!jsonObject.isNull(CityData.PARENTId)) {
						data.parentId = jsonObject.getInt(CityData.PARENTId);
					}

					// 汉字转换成拼音
					if (!data.cityName.equals("") && !data.node.equals("[]")) {
						String pinyin = CharacterParser.getInstance()
								.getSelling(data.cityName);
						String sortString = pinyin.substring(0, 1)
								.toUpperCase();

						// 正则表达式，判断首字母是否是英文字母
						if (sortString.matches("[A-Z]")) {
							data.sortLetters = sortString;
						}
					}

					// parseCityListData starts level at -1, so top entries get flag 0 and their
					// children 1, because the recursive call receives the already incremented
					// value.
					data.flag = level;
					_jsonArray.put(toJSONObject(data));
					level--;
				}
				return data;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;

	}

	public static String parseCityListData(String node) {
		JSONArray jsonArray = new JSONArray();
		int level = -1;

		parseCityData(jsonArray, node, level);

		return jsonArray.toString();
	}

	/**
	 * Writes only cityId, parentId, cityName and flag.
	 */
	public static JSONObject toJSONObject(CityData data) {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("cityId", data.cityId);
			jsonObject.put("parentId", data.parentId);
			jsonObject.put("cityName", data.cityName);
			jsonObject.put("flag", data.flag);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}
}
