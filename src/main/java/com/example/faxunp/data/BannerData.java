/*
 * Turns a server reply into a list of banner entries holding title, image, type and value strings.
 * parseDataFromResponse accepts only replies containing both the opening string element of the
 * given serialization namespace and a closing </string>, cuts out the text from the first '[' to
 * the last ']', parses it as a JSON array and hands each object to parserDataFromJsonObject.
 */
package com.example.faxunp.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerData {

    public static String TITLE = "title";
    public static String IMAGE = "image";
    public static String TYPE = "type";
    public static String VALUE = "value";

    public String title = "";
    public String image = "";
    public String type = "";
    public String value = "";

    public static ArrayList<BannerData> parseDataFromResponse(String response) {

        ArrayList<BannerData> datas = new ArrayList<BannerData>();


        // A reply lacking either tag yields an empty list.
        if (response.contains("<string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">") && response.contains("</string>")) {
            int start = response.indexOf("[");
            int end = response.lastIndexOf("]");
            if (start == -1 || end == -1) {
                return datas;
            }

            String s = response.substring(start, end + 1);

            try {
                JSONArray jsonArray = new JSONArray(s);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonobj = jsonArray.getJSONObject(i);

                    BannerData data = BannerData.parserDataFromJsonObject(jsonobj);
                    if (data != null) {
                        datas.add(data);
                    }
                }

                return datas;

            } catch (JSONException e) {

                // A parse error is printed and the entries parsed before it are still returned.
                e.printStackTrace();
            }

        }

        return datas;
    }

    /**
     * Always returns an object; absent or null keys keep the empty-string defaults, and on an
     * exception the fields read so far are kept.
     */
    public static BannerData parserDataFromJsonObject(JSONObject jsonobj) {
        BannerData data = new BannerData();

        try {

            if (!jsonobj.isNull(TITLE))
                data.title = jsonobj.getString(TITLE);

            if (!jsonobj.isNull(IMAGE))
                data.image = jsonobj.getString(IMAGE);

            if (!jsonobj.isNull(TYPE))
                data.type = jsonobj.getString(TYPE);

            if (!jsonobj.isNull(VALUE))
                data.value = jsonobj.getString(VALUE);


        } catch (Exception e) {

            e.printStackTrace();

            return data;
        }

        return data;
    }
}
