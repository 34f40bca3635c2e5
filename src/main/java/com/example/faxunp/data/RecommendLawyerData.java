/*
 * Turns server responses into lists of RecommendLawyerData records, with one public field per JSON
 * key. The two entry points that take a response string first pass it through
 * Utils.removeReturnResponseStartEnd and parse the result as a JSON array.
 * parserArrayArrayListFromResponse expects an array of arrays and hands each inner array to
 * parserArrayListFromResponse, while parserRecommendDataFromResponse expects a single flat array.
 * Both paths end in parserRecommendDataFromJsonObject, which maps one object to one record or
 * returns null, and null records are dropped. Parse errors are printed, and the entries collected
 * so far are returned.
 */
package com.example.faxunp.data;

import com.example.faxunp.tools.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendLawyerData {

	/**
	 * Fields with an initializer keep "" or 0 when their key is absent or null. The rest keep Java
	 * defaults, so language, dialect, lastName, domain, datetime, cityName, speName, domainName
	 * and lawyerUrl stay null, and callers must check them before use.
	 */
	public int memberId;
	public int lawyerId =0;
	public String lawyerName ="";
	public String email ="";
	public String practiceNumber ="";
	public String practicePic ="";
	public String practiceTime ="";
	public int sex =0;
	public String phone ="";
	public String photo ="";
	public String mobile ="";
	public String intro ="";
	public int cityId;
	public String adress ="";
	public int isVip;
	public int authentication;
	public String language;
	
	public int count;	
	public String dialect;
	public int charge;	
	public String lastName;
	public int isPay;
	public String domain;
	public double longitude;
	public double latitude;
	public int integral;
	public String datetime;
	
	public String cityName;
	public String speName;
	
	public String domainName;
	
	public String lawyerUrl;
	
	
	
	
	/**
	 * These are the key names read from each JSON object. They are static but not final, so
	 * reassigning one changes which key every parse reads.
	 */
	public static String MEMBERID = "memberId";
	public static String LAWYERID = "lawyerId" ;
	public static String LAWYERNAME = "lawyerName";
	public static String EMAIL = "email";
	public static String PRACTICENUMBER = "practiceNumber";
	public static String PRACTICEPIC = "practicePic";
	public static String PRACTICETIME = "practiceTime";
	public static String SEX = "sex";
	public static String PHONE = "phone";
	public static String PHOTO = "photo";
	public static String MOBILE = "mobile";
	public static String INTRO = "intro";
	public static String CITYID = "cityId";
	public static String ADRESS = "adress";
	
	public static String ISVIP = "isVip";
	public static String AUTHENTICATION = "authentication";
	public static String LANGUAGE = "language";
	
	public static String COUNT = "count";

	public static String DIALECT = "dialect";
	public static String CHARGE = "charge";

	public static String LASTNAME = "lastName";
	public static String ISPAY = "isPay";
	public static String DOMAIN = "domain";
	
	public static String LONGITUDE = "longitude";
	public static String LATITUDE = "latitude";
	public static String INTEGRAL = "integral";
	public static String DATETIME = "datetime";

	public static String CITYNAME = "cityName";
	public static String SPENAME = "speName";
	public static String DOMAINNAME = "domainName";
	
	public static String LAWYERURL = "lawyerUrl";
	
	
	/**
	 * Returns one list per inner array, in order. An empty inner array makes the whole call return
	 * null instead of a partial result, so callers must handle null as well as an empty list. On a
	 * parse error, the lists built so far are returned.
	 */
	public static ArrayList<ArrayList<RecommendLawyerData>> parserArrayArrayListFromResponse(String response)
	{
		ArrayList<ArrayList<RecommendLawyerData>> datas = new ArrayList<ArrayList<RecommendLawyerData>>();
		
    	String s = Utils.removeReturnResponseStartEnd(response);
		
		JSONArray jsonArray = null;
		
		try {
			jsonArray = new JSONArray(s);
			
			for ( int i =0 ; i< jsonArray.length(); i++)
			{
				// Each element is read as a string and re-parsed only to measure its length. The
				// list itself is built from getJSONArray on the same index.
				String tempStr = jsonArray.getString(i);
				JSONArray tempJSONA = new JSONArray(tempStr);
				
				if ( tempJSONA.length() > 0 )
				{
					ArrayList<RecommendLawyerData> data = parserArrayListFromResponse(jsonArray.getJSONArray(i));
					datas.add(data);
				}
				else
				{
					// This stops at the first empty inner array. With inner arrays of sizes 3, 0
					// and 2, the first list is discarded, the third is never read, and null is
					// returned.
					return null;
				}
			}
			
			return datas;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return datas;
	}
	
	
	/**
	 * Maps each object in an already parsed array and skips entries that the object parser returns
	 * as null. An element that is not an object throws, which ends the loop with the records
	 * gathered up to that point.
	 */
	public static ArrayList<RecommendLawyerData> parserArrayListFromResponse(JSONArray jsonArray)
	{
		ArrayList<RecommendLawyerData> datas = new ArrayList<RecommendLawyerData>();
		
		try {
			for ( int i=0; i<jsonArray.length(); i++)
			{
				RecommendLawyerData data = parserRecommendDataFromJsonObject(jsonArray.getJSONObject(i));
				if ( data != null )
				{
					datas.add(data);
				}
			}
			
			return datas;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return datas;
	}
	
	
	/**
	 * Works like parserArrayListFromResponse but takes a raw response holding one flat array. A
	 * string that does not parse yields an empty list.
	 */
	public static ArrayList<RecommendLawyerData> parserRecommendDataFromResponse(String response)
	{
		String s = Utils.removeReturnResponseStartEnd(response);
		
		
		ArrayList<RecommendLawyerData> datas = new ArrayList<RecommendLawyerData>();
		
		JSONArray jsonArray = null;
		
		try {
			jsonArray = new JSONArray(s);
			
			for ( int i=0; i<jsonArray.length(); i++)
			{
				RecommendLawyerData data = parserRecommendDataFromJsonObject(jsonArray.getJSONObject(i));
				if ( data != null )
				{
					datas.add(data);
				}
			}
			
			return datas;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		return datas;
	}
	
	
	
	
	
	/**
	 * Builds one record, or returns null when the object has a non-null result equal to 0. If any
	 * read throws, the exception is printed and the partly filled record is still returned, with
	 * every field after the failing key left at its default.
	 */
	private static  RecommendLawyerData parserRecommendDataFromJsonObject(JSONObject jsonObject)
	{
		RecommendLawyerData data = new RecommendLawyerData();
		
		try {
			
			if (!jsonObject.isNull("result") && jsonObject.getInt("result")==0 ) 
			{
				data = null;
			}
			else
			{
				if (!jsonObject.isNull(MEMBERID)) {
					data.memberId = jsonObject.getInt(MEMBERID);
				}
				
				if (!jsonObject.isNull(LAWYERID)) {
					data.lawyerId = jsonObject.getInt(LAWYERID);
				}
				
				if (!jsonObject.isNull(LAWYERNAME)) {
					data.lawyerName = jsonObject.getString(LAWYERNAME);
				}
				
				if (!jsonObject.isNull(EMAIL)) {
					data.email = jsonObject.getString(EMAIL);
				}
				
				if (!jsonObject.isNull(PRACTICENUMBER)) {
					data.practiceNumber = jsonObject.getString(PRACTICENUMBER);
				}
				
				if (!jsonObject.isNull(PRACTICEPIC)) {
					data.practicePic = jsonObject.getString(PRACTICEPIC);
				}
				
				if (!jsonObject.isNull(PRACTICETIME)) {
					data.practiceTime = jsonObject.getString(PRACTICETIME);
				}
				
				if (!jsonObject.isNull(SEX)) {
					data.sex = jsonObject.getInt(SEX);
				}
				
				if (!jsonObject.isNull(PHONE)) {
					data.phone = jsonObject.getString(PHONE);
				}
				
				if (!jsonObject.isNull(PHOTO)) {

					// Photo values are normalised. Exactly "s_" becomes empty, a value starting
					// with "http" is kept as it is, and anything else is appended to a fixed image
					// base address, so "a.jpg" becomes that base followed by a.jpg.
					if ( jsonObject.getString(PHOTO).equals("s_") )
					{
						data.photo = "";
					}
					else if ( jsonObject.getString(PHOTO).startsWith("http") )
					{
						data.photo = jsonObject.getString(PHOTO);
					}
					else
					{

						data.photo = "http://www.lawyer-portal.example/LawyerImage/" + jsonObject.getString(PHOTO);
					}
					
				}
				
				if (!jsonObject.isNull(MOBILE)) {
					data.mobile = jsonObject.getString(MOBILE);
				}
				
				if (!jsonObject.isNull(INTRO)) {
					data.intro = jsonObject.getString(INTRO);
				}
				
				if (!jsonObject.isNull(CITYID)) {
					data.cityId = jsonObject.getInt(CITYID);
				}
				
				if (!jsonObject.isNull(ADRESS)) {
					data.adress = jsonObject.getString(ADRESS);
				}
				
				if (!jsonObject.isNull(ISVIP)) {
					data.isVip = jsonObject.getInt(ISVIP);
				}
				
				if (!jsonObject.isNull(AUTHENTICATION)) {
					data.authentication = jsonObject.getInt(AUTHENTICATION);
				}
				
				if (!jsonObject.isNull(LANGUAGE)) {
					data.language = jsonObject.getString(LANGUAGE);
				}
				
				
				if (!jsonObject.isNull(COUNT)) {
					data.count = jsonObject.getInt(COUNT);
				}
				
				if (!jsonObject.isNull(DIALECT)) {
					data.dialect = jsonObject.getString(DIALECT);
				}
				
				if (!jsonObject.isNull(CHARGE)) {
					data.charge = jsonObject.getInt(CHARGE);
				}
				
				if (!jsonObject.isNull(LASTNAME)) {
					data.lastName = jsonObject.getString(LASTNAME);
				}
				
				if (!jsonObject.isNull(ISPAY)) {
					data.isPay = jsonObject.getInt(ISPAY);
				}
				
				if (!jsonObject.isNull(DOMAIN)) {
					data.domain = jsonObject.getString(DOMAIN);
				}
				
				// domainName is read before the coordinates, so it is already set if a coordinate
				// parse below throws.
				if (!jsonObject.isNull(DOMAINNAME)) {
					data.domainName = jsonObject.getString(DOMAINNAME);
				}
				
				if (!jsonObject.isNull(LONGITUDE)) {
					// Coordinates are converted with Double.parseDouble, e.g. "121.47" gives 121.47.
					// Text that is not a number throws and leaves the remaining fields unset.
					data.longitude = Double.parseDouble(jsonObject.getString(LONGITUDE));
				}
				
				if (!jsonObject.isNull(LATITUDE)) {
					// This uses the same conversion as longitude. A missing key leaves 0.0, which
					// cannot be told apart from a real zero coordinate.
					data.latitude = Double.parseDouble(jsonObject.getString(LATITUDE));
				}
				
				if (!jsonObject.isNull(INTEGRAL)) {
					data.integral = jsonObject.getInt(INTEGRAL);
				}
				
				if (!jsonObject.isNull(DATETIME)) {
					data.datetime = jsonObject.getString(DATETIME);
				}
				
				if (!jsonObject.isNull(CITYNAME)) {
					data.cityName = jsonObject.getString(CITYNAME);
				}
				
				if (!jsonObject.isNull(SPENAME)) {
					data.speName = jsonObject.getString(SPENAME);
				}
				
				if (!jsonObject.isNull(LAWYERURL)) {
					data.lawyerUrl = jsonObject.getString(LAWYERURL);
				}
			}

		} catch (Exception e) {

			e.printStackTrace();
			
		}
		
		return data;
	}
}
