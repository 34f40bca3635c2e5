/*
 * Builds a flat list of cities from a JSON array of groups, where each group's "node" field holds
 * a JSON array of city objects as a string. parserCityDataFromResponse walks the groups and passes
 * each node to parserCityDataFromString, which converts every city through
 * parserCityDataFromJsonObject. That last step also sets sortLetters to an upper-case letter taken
 * from CharacterParser's result for the city name.
 */
package com.example.faxunp.data;

import com.example.faxunp.tools.CharacterParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityData {

    public static String CITYID = "cityId";
    public static String CITYNAME = "cityName";
    public static String NODE = "node";
    public static String PARENTId = "parentId";

    public int cityId;// 城市id

    public String cityName;// 城市名

    public String node;//子城市

    public int parentId;// 上级城市id

    public String sortLetters = "";  //显示数据拼音的首字母 由下面的cityName算出

    public int flag = 0;

    /**
     * 获取所有城市的集合
     */

    public static ArrayList<CityData> parserCityDataFromResponse(String response) {

        ArrayList<CityData> datas = new ArrayList<CityData>();

        try {

            // The reply is parsed directly as JSON with no wrapper check; groups themselves are
            // not added, only the cities in their nodes, and groups without a node are skipped.
            JSONArray jsonArray0 = new JSONArray(response);

            for (int i = 0; i < jsonArray0.length(); i++) {
                JSONObject jsonObject0 = jsonArray0.getJSONObject(i);

                if (!jsonObject0.isNull(NODE)) {
                    ArrayList<CityData> parserDatas = parserCityDataFromString(jsonObject0.getString(NODE));

                    for (int j = 0; j < parserDatas.size(); j++) {
                        datas.add(parserDatas.get(j));
                    }
                }
            }

            return datas;

        } catch (Exception e) {

        }
        // Reached after a failure too; the error is ignored without logging and the cities
        // collected before it are returned.
        return datas;
    }

    /**
     * 根据节点获取每个城市的数据
     */
    public static ArrayList<CityData> parserCityDataFromString(String str) {

        ArrayList<CityData> datas = new ArrayList<CityData>();

        try {
            JSONArray jsonArray1 = new JSONArray(str);

            for (int j = 0; j < jsonArray1.length(); j++) {

                CityData data = CityData.parserCityDataFromJsonObject(jsonArray1
                        .getJSONObject(j));

                // parserCityDataFromJsonObject always returns an object, so every array element
                // adds one entry.
                datas.add(data);
            }

            return datas;

        } catch (Exception e) {

            e.printStackTrace();
        }
        return datas;

    }

    public static CityData parserCityDataFromJsonObject(JSONObject jsonobj) {
        CityData dataroot = new CityData();

        try {
            if (!jsonobj.isNull(CITYID))
                dataroot.cityId = jsonobj.getInt(CITYID);

            if (!jsonobj.isNull(CITYNAME))
                dataroot.cityName = jsonobj.getString(CITYNAME);

            if (!jsonobj.isNull(NODE)) {
                dataroot.node = jsonobj.getString(NODE);
            }

            if (!jsonobj.isNull(PARENTId))
                dataroot.parentId = jsonobj.getInt(PARENTId);

            // When cityName or node is absent, these calls throw NullPointerException, which the
            // catch below prints, leaving sortLetters empty; a node of "[]" also leaves it empty.
            if (!dataroot.cityName.equals("") && !dataroot.node.equals("[]")) {

                //汉字转换成拼音
                String sortString = CharacterParser.getInstance().getSelling(dataroot.cityName).substring(0, 1).toUpperCase();

                // Only a single letter A to Z is kept; any other first character leaves
                // sortLetters as "".
                if (sortString.matches("[A-Z]")) {
                    dataroot.sortLetters = sortString;
                } 
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return dataroot;
    }
}
