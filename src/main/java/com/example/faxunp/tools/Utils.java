/*
 * Static helpers for an Android client whose server replies arrive as JSON or plain text,
 * sometimes wrapped in an XML string element. The JSON readers first unwrap the reply with
 * removeReturnResponseStartEnd and then read fields of the first array element. Other helpers
 * convert dp and px, format dates and sizes, check phone and email input, URL-encode non-ASCII
 * text, and copy or append file data. parseCityListToDB loads bundled raw JSON into FXPDatabase,
 * and getCityIdByName then looks an area up in that stored data.
 */
package com.example.faxunp.tools;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.faxunp.R;
import com.example.faxunp.data.CityData;
import com.example.faxunp.data.SpecialtyData;
import com.example.faxunp.database.FXPDatabase;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static members and one shared static map, so callers never create an instance.
 */
public class Utils {

    // 根据手机的分辨率从 dp 的单位 转成为 px(像素)
    public static int dip2px(int dp,Context context) {
        // px/dp = density
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 5 dp at
        // density 1.5 gives 7.5 + 0.5 = 8.0, so 8 px.
        return (int) (dp * density + 0.5f);
    }

    // 根据手机的分辨率从 px(像素) 的单位 转成为 dp
    public static int px2dip(float pxValue, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 100 px at density 3 gives 33.33 + 0.5, truncated to 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Returns true only when the first array element has a non-null "result" equal to validvalue;
     * bad JSON, an empty array or a missing field all leave result null and give false. backvalue
     * must not be null, since the unwrapping step calls contains on it.
     */
    public static boolean judgeCodeValid(String backvalue, String validvalue,
                                         Context context) {
        backvalue = removeReturnResponseStartEnd(backvalue);
        String result = null;
        try {
            JSONArray arrays = new JSONArray(backvalue);
            JSONObject obj = arrays.getJSONObject(0);
            if (!obj.isNull("result")) {
                result = obj.getString("result");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (result != null && result.equals(validvalue)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean checkPhoneStateTrueOrFalse(String state) {
        String temp = state.replace(
                "<string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">",
                ""); // 去除头
        temp = temp.replace("</string>", ""); // 去除尾

        // The comparison is case sensitive, so "true" or a reply with extra whitespace gives
        // false.
        if (temp.equals("True")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads field validvalue of the first element as a string, and returns "" rather than null
     * when the field is missing, null or the JSON cannot be parsed.
     */
    public static String getReturnValue(String backvalue, String validvalue) {
        backvalue = removeReturnResponseStartEnd(backvalue);
        String result = null;
        try {
            JSONArray arrays = new JSONArray(backvalue);
            JSONObject obj = arrays.getJSONObject(0);
            if (!obj.isNull(validvalue)) {
                result = obj.getString(validvalue);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (result == null) {
            result = "";
        }
        return result;
    }

    public static int getReturnValueInt(String backvalue, String validvalue) {
        backvalue = removeReturnResponseStartEnd(backvalue);
        // -1 is returned when the field is absent, null or not convertible to an int, so callers
        // cannot tell that from a real value of -1.
        int result = -1;
        try {
            JSONArray arrays = new JSONArray(backvalue);
            JSONObject obj = arrays.getJSONObject(0);
            if (!obj.isNull(validvalue)) {
                result = obj.getInt(validvalue);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The first group maps document categories to 1–20 and the second maps contract categories to
     * 1–16; keys are distinct, but the ids repeat across groups, so an id only has meaning
     * together with the group it came from.
     */
    public static Map<String, String> categoryData = new HashMap<String, String>() {

        {
            put("公正文书", "1");
            put("律师见证书", "2");
            put("其他法律文书", "3");
            put("判决书", "4");
            put("起诉状", "5");
            put("自诉状", "6");
            put("上诉状", "7");
            put("答辩状", "8");
            put("申请书", "9");
            put("申诉书", "10");
            put("异议书", "11");
            put("意见书", "12");
            put("代理词", "13");
            put("辩护词", "14");
            put("裁定书", "15");
            put("调解书", "16");
            put("决定书", "17");
            put("鉴定书", "18");
            put("协议书", "19");
            put("笔录", "20");

            put("贸易合同", "1");
            put("买卖合同", "2");
            put("转让合同", "3");
            put("金融合同", "4");
            put("经营合同", "5");
            put("承包合同", "6");
            put("技术合同", "7");
            put("知识产权合同", "8");
            put("房地产合同", "9");
            put("服务合同", "10");
            put("劳动合同", "11");
            put("运输合同", "12");
            put("代理合同", "13");
            put("租赁合同", "14");
            put("其他合同", "15");
            put("合同范本格式", "16");

        }
    };

    /**
     * Unwraps only when both the opening and closing XML tags are present; any other input is
     * returned unchanged.
     */
    public static String removeReturnResponseStartEnd(String temp) {
        if (temp
                .contains("<string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">")
                && temp.contains("</string>")) {
            // With brackets, the text from the first '[' to the last ']' is kept, so <string
            // ...>[{"result":"1"}]</string> becomes [{"result":"1"}]; without brackets only the
            // tags are stripped, leaving plain values.
            if (temp.contains("[") || temp.contains("]")) {
                int begin = temp.indexOf("[");
                int end = temp.lastIndexOf("]");
                if (begin != -1 && end != -1) {

                    temp = temp.substring(begin, end + 1);
                }
            } else {
                temp = temp
                        .replace(
                                "<string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">",
                                ""); // 去除头
                temp = temp.replace("</string>", ""); // 去除尾
            }
        }
        return temp;
    }

    public static String convertSizeFormat(long size) {
        // No unit scaling is done: 1536 becomes "1536.00". String.format uses the default locale,
        // so the decimal separator can differ between devices.
        double reserve = size * 1d;
        String reserveString = String.format("%.2f", reserve);
        return reserveString;
    }

    /**
     * 将Date转化成yyyy-MM-dd格式的字符串
     */

    public static String DateToYYYYMMDD(Date date) {
        // A new formatter is built on each call, so none is shared between threads; output uses
        // the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String str = sdf.format(date);
        return str;
    }

    /**
     * 将Date转化成yyyy-MM-dd HH:mm:ss格式的字符串
     */

    public static String DateToYYYYMMDDHH(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = sdf.format(date);
        return str;
    }

    /**
     * 手机号验证
     * 
     * @param mobiles
     * @return 验证通过返回true
     */
    public static boolean isMobileNO(String mobiles) {
        // matches needs the whole string to fit, so only 11 digits starting 1 then 3, 5 or 8 pass:
        // "13800000000" passes, "14000000000" fails.
        String telRegex = "[1][358]\\d{9}";// "[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }

    public static boolean isEmail(String strEmail) {
        String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }
    
    
    public static void parseCityListToDB(Context context)
    {
    	// Cities are replaced first, then specialties; each replaceAll call receives the whole
    	// parsed list from its raw file.
    	String json = Utils.readFile(context, R.raw.citylist);
    	FXPDatabase.getInstance(context).replaceAllCitys(CityData.parserCityDataFromResponse(json));
    	
    	json = Utils.readFile(context, R.raw.specialty);
    	FXPDatabase.getInstance(context).replaceAllSpecialtys(SpecialtyData.parserSpecialtyDataFromResponse(json));
    }

    public static String readFile(Context context, int Id) {
        // 读取raw资源文件的全部内容
        Resources res = context.getResources();
        InputStream is = null;
        BufferedReader in = null;
        StringBuffer temp = new StringBuffer();
        // Lines are joined without separators, so line breaks in the resource are dropped; that
        // suits JSON. On a read error the text read so far is returned, possibly "".
        temp.append("");
        try {
            is = res.openRawResource(Id);
            in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                temp.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return temp.toString();
    }

    public static int getCityIdByName(FXPDatabase db, Context context,
            String cityname, String areaname) {
        int cityid = -1;
        CityData data = db.queryCitybycityname(cityname);
        // A missing city or an empty node string means there is no area list to search, so the
        // user is told and -1 is returned.
        if (data == null || data.node.equals("")) {
            Toast.makeText(
                    context,
                    "\u57ce\u5e02\u5730\u533a\u6570\u636e\u4e0d\u6b63\u786e\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\uff01~",
                    Toast.LENGTH_SHORT).show();

            return cityid;
        }

        ArrayList<CityData> areaDatas = CityData
                .parserCityDataFromString(data.node);

        if (areaDatas == null || areaDatas.size() == 0) {
            Toast.makeText(
                    context,
                    "\u57ce\u5e02\u5730\u533a\u6570\u636e\u4e0d\u6b63\u786e\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\uff01~",
                    Toast.LENGTH_SHORT).show();

            return cityid;
        }

        // From here 0 means the city's area list was read but no area name matched exactly; a
        // match returns that area's cityId and stops at the first hit.
        cityid = 0;
        for (int count = 0; count < areaDatas.size(); count++) {
            if (areaDatas.get(count).cityName.equals(areaname)) {
                cityid = areaDatas.get(count).cityId;
                break;
            }
        }
        return cityid;

    }

	/**
	 * Only characters that take more than one byte in the default charset are replaced; ASCII,
	 * including '%', is kept, then spaces become %20 and newlines %0A. With a UTF-8 default, "法 a"
	 * becomes "%E6%B3%95%20a".
	 */
	public static String encode(String plainTXT) {
        ArrayList<String> list = new ArrayList<String>();

        String temp = plainTXT;

        // 收集多字节字符，逐个做URL编码
        for (int count = 0; count < plainTXT.length(); count++) {
            String s = plainTXT.charAt(count) + "";
            byte[] bt = s.getBytes();
            if (bt.length != 1) {
                list.add(s);

            }

        }

        for (String value : list) {
            try {
                // replace swaps every occurrence at once, so a repeated character in list finds
                // nothing on its later turns.
                temp = temp
                        .replace(value, URLEncoder.encode(value, "utf-8"));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return temp.replace(" ", "%20").replace("\n", "%0A");
    }

    public static void CopyStream(InputStream input, FileOutputStream output) {

        FileChannel channelout;
        try {
            channelout = output.getChannel();
            FileLock mLock = channelout.tryLock();
            // Data is moved in 8 KB chunks until read returns -1; writing goes ahead whether or
            // not tryLock got the lock.
            byte[] b = new byte[8192];
            while (true) {
                int length;
                length = input.read(b);
                if (length < 0)
                    break;
                output.write(b, 0, length);
            }
            // null when another process holds a lock on the file
            if (mLock != null) {
                mLock.release();
            }
            // Only the output side is closed here; the caller still owns input and must close it.
            channelout.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

    }

    public static void writeFile(String path, String str) {
        BufferedWriter fw = null;
        try {
            // The true flag opens the file in append mode, and the writer uses the platform
            // default charset.
            fw = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(path, true))// true，在文件后面添加内容
            );
            fw.write(str);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }// 关闭文件流
        }
    }

    /**
     * Builds a new string char by char that is equal to str; a null str throws.
     */
    public static String reconvert(String str) {
        char[] temp = str.toCharArray();
        String temp_1 = "";
        for (int count = 0; count < temp.length; count++) {
            temp_1 += temp[count];
        }
        return temp_1;
    }

}
