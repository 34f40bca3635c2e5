/*
 * Parses consultation replies: the reply wraps a JSON array whose element 0 holds the question
 * under "ask" and element 1 holds the answers under "ask_answer".
 * parseConsultAndReplayAnswerDataFromResponse turns the answers into a list through
 * parseDataFromJsonObject, and parseConsultSquareDateFromResponse turns the first question into a
 * ConsultSquareDate. Both first require the opening and closing string tags and parse the text
 * between the first '[' and the last ']'.
 */
package com.example.faxunp.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsultAndReplayAnswerData {

    public static String ASKANSWERID = "askAnswerId";
    public static String ASKID = "askId";
    public static String INTRO = "intro";
    public static String DATETIME =  "datetime";
    public static String MEMBERID =  "memberId";
    public static String LAWYERUSERNAME =  "lawyerUserName";
    public static String LAWYERNAME =  "lawyerName";
    public static String PHOTO =  "photo";
    public static String LAWYERPHONE =  "lawyerPhone";
    public static String CATEGORY = "category";

    public int askAnswerId = 0;
    public int askId = 0;
    public String intro = "";
    public String datetime = "";
    public int memberId = 0;
    public String lawyerUserName = "";
    public String lawyerName = "";
    public String photo = "";
    public String lawyerPhone = "";
    /**
     * Stays 1 when the key is absent or null.
     */
    public int category = 1;

    public static ArrayList<ConsultAndReplayAnswerData> parseConsultAndReplayAnswerDataFromResponse(String response) {
        ArrayList<ConsultAndReplayAnswerData> datas = new ArrayList<ConsultAndReplayAnswerData>();


        if (response.contains("<string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">") && response.contains("</string>")) {
            int start = response.indexOf("[");
            int end = response.lastIndexOf("]");
            if (start == -1 || end == -1) {
                return datas;
            }
            String s = response.substring(start, end + 1);
            try {
                JSONArray jsonArray = new JSONArray(s);
                // Fewer than two array elements, or no "ask_answer" in element 1, gives an empty
                // list.
                if(jsonArray.length() >= 2) {
                    JSONObject jsonobj = jsonArray.getJSONObject(1);
                    if(!jsonobj.isNull("ask_answer")){

                        JSONArray jsonArrayAnswer = jsonobj.getJSONArray("ask_answer");

                        for (int i = 0; i < jsonArrayAnswer.length(); i++){
                            JSONObject jsonobjAnswer = jsonArrayAnswer.getJSONObject(i);
                            ConsultAndReplayAnswerData data  = ConsultAndReplayAnswerData.parseDataFromJsonObject(jsonobjAnswer);
                            // parseDataFromJsonObject never returns null, so every answer object
                            // is added.
                            if(data != null){
                                datas.add(data);
                            }
                        }
                        return datas;
                    }
                }

            } catch (JSONException e) {
                // On a JSON error the answers parsed before it are returned.
                e.printStackTrace();
            }
        }
        return datas;
    }

    public static ConsultSquareDate parseConsultSquareDateFromResponse(String response) {

        // Stays null for a missing tag, missing brackets, an empty array or no "ask" key.
        ConsultSquareDate data = null;

        if (response.contains("<string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">") && response.contains("</string>")) {
            int start = response.indexOf("[");
            int end = response.lastIndexOf("]");
            if (start == -1 || end == -1) {
                return data;
            }
            String s = response.substring(start, end + 1);
            try {
                JSONArray jsonArray = new JSONArray(s);

                if (jsonArray.length() >= 1) {

                    JSONObject jsonobj0 = jsonArray.getJSONObject(0);

                    if (!jsonobj0.isNull("ask")) {
                        JSONArray jsonArrayAsk = jsonobj0.getJSONArray("ask");
                        // Only the first question is used; an empty "ask" array makes
                        // getJSONObject(0) throw JSONException, caught below, so the result stays
                        // null.
                        JSONObject jsonobjAsk = jsonArrayAsk.getJSONObject(0);

                        data = ConsultSquareDate.parseConsultSquareDateFromJsonObject(jsonobjAsk);
                    }

                }

                return data;

            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
        return data;
    }


    /**
     * Absent or null keys keep the defaults; if a getInt meets a non-numeric value, the fields
     * read before it are kept and the partly filled object is returned.
     */
    public static ConsultAndReplayAnswerData parseDataFromJsonObject(JSONObject jsonobj) {

        ConsultAndReplayAnswerData data = new ConsultAndReplayAnswerData();
        try {
            if(!jsonobj.isNull(ASKANSWERID))
                data.askAnswerId = jsonobj.getInt(ASKANSWERID);

            if(!jsonobj.isNull(ASKID))
                data.askId = jsonobj.getInt(ASKID);

            if(!jsonobj.isNull(INTRO))
                data.intro = jsonobj.getString(INTRO);

            if(!jsonobj.isNull(DATETIME))
                data.datetime = jsonobj.getString(DATETIME);

            if(!jsonobj.isNull(MEMBERID))
                data.memberId = jsonobj.getInt(MEMBERID);

            if(!jsonobj.isNull(LAWYERUSERNAME))
                data.lawyerUserName = jsonobj.getString(LAWYERUSERNAME);

            if (!jsonobj.isNull(CATEGORY))
                data.category = jsonobj.getInt(CATEGORY);

            if(!jsonobj.isNull(LAWYERNAME))
                data.lawyerName = jsonobj.getString(LAWYERNAME);

            if(!jsonobj.isNull(PHOTO))
                data.photo = jsonobj.getString(PHOTO);

            if(!jsonobj.isNull(LAWYERPHONE))
                data.lawyerPhone = jsonobj.getString(LAWYERPHONE);

        } catch (Exception e) {

            e.printStackTrace();

            return data;
        }

        return data;
    }
}
