/*
 * Parses a server reply into a list of law-case summaries with id, title, judge name, settled date
 * and count. parseCaseDataFromResponse uses the same wrapper check and bracket extraction as the
 * other reply parsers and keeps only objects that parseDataFromJsonObject accepts.
 */
package com.example.faxunp.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CaseData {
    public static String LAWCASEID = "lawCaseId";
    public static String TITLE = "title";
    /**
     * The lawyerName field is filled from the "judge" key.
     */
    public static String LAWYERNAME = "judge";
    /**
     * The dateTime field is filled from the "settledDate" key.
     */
    public static String DATETIME = "settledDate";
    public static String COUNT = "count";

    public int lawCaseId = 0;

    public String title = "";

    public String lawyerName = "";//法官name

    public String dateTime = "";//时间

    /**
     * Not read from JSON; parsing sets it equal to lawCaseId.
     */
    public int specialtyId = 0;

    public int count = 0;

    public static ArrayList<CaseData> parseCaseDataFromResponse(String response) {
        ArrayList<CaseData> datas = new ArrayList<CaseData>();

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

                    CaseData data = CaseData.parseDataFromJsonObject(jsonobj);
                    if (data != null) {
                        datas.add(data);
                    }
                }

                return datas;

            } catch (Exception e) {

                // Any exception, such as an array element that is not an object, is printed and
                // the cases parsed so far are returned.
                e.printStackTrace();
            }

        }

        return datas;
    }

    /**
     * Returns null when lawCaseId is absent or null, which drops the object from the list. For
     * example {"lawCaseId":12,"title":"A"} gives lawCaseId and specialtyId 12, title "A" and
     * defaults elsewhere. If a later read fails, the partly filled object is still returned.
     */
    public static CaseData parseDataFromJsonObject(JSONObject jsonobj) {
        CaseData data = new CaseData();

        try {
            if (!jsonobj.isNull(LAWCASEID)) {

                data.lawCaseId = jsonobj.getInt(LAWCASEID);

                data.specialtyId = data.lawCaseId;
            }else {
                return null;
            }

            if (!jsonobj.isNull(TITLE))
                data.title = jsonobj.getString(TITLE);

            if (!jsonobj.isNull(LAWYERNAME))
                data.lawyerName = jsonobj.getString(LAWYERNAME);

            if (!jsonobj.isNull(DATETIME))
                data.dateTime = jsonobj.getString(DATETIME);

            if (!jsonobj.isNull(COUNT))
                data.count = jsonobj.getInt(COUNT);

        } catch (Exception e) {

            e.printStackTrace();

            return data;
        }

        return data;
    }
}
