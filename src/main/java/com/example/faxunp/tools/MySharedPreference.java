/*
 * Stores and reads a member's profile, location and settings values in the app's default shared
 * preferences. Each save method writes one key through an editor and commits it at once; each get
 * method reads the same key with a fixed fallback. Keys come from the string fields, so a save and
 * its get pair up only through the same field.
 */
package com.example.faxunp.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MySharedPreference {

	/**
	 * Set once in the constructor and used by every accessor.
	 */
	private SharedPreferences preferences = null;
	private String MEMBERID = "memberId";
	private String ACCOUNT = "account";
	private String INTEGRAL = "integral";
	private String EMAIL = "email";
	private String PHONE = "phone";
	private String ANTH = "authentication";
	private String CATEGORY = "category";
	private String LAWYERNAME="lawyerName";
	private String LAWYERID="lawyerId";
	private String GRADE="grade";
	private String PRACTICENUMBER="practiceNumber";//执业号码
	private String CITYNAME ="cityname";
	private String AREANAME ="areaname";
	private String AREAID ="areaid";
	private String SPECIALTYLIST="specialtylist";
	private String FIRSTINIT="firstinit";
	private String SYSTEM_SET="system_set";
	private String FINDLAYER_CITYNAME ="findlayercityname";
	private String FINDLAYER_AREANAME ="findlayerareaname";
	/**
	 * The field named INFO holds the key intro, used by saveIntro and getIntro.
	 */
	private String INFO ="intro";
	private String PUSH ="push";

	public MySharedPreference(Context mContext) {
		// getDefaultSharedPreferences gives the same preferences file for any context of the app,
		// so separate instances of this class see each other's writes.
		this.preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	public void saveTuiNo(String no) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(PUSH, no);
		// commit writes to storage before returning; its boolean success result is discarded.
		editor.commit();
	}
	public String getTuiNo() {
		// Falls back to the string false, not a boolean, when no number was saved.
		return preferences.getString(PUSH, "false");
	}

	public void saveMemberId(String memberId) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(MEMBERID, memberId);
		editor.commit();
	}

	public String getMemberId() {
		// Returns an empty string when no member id was saved; the other string getters use the
		// same fallback unless noted.
		return preferences.getString(MEMBERID, "");
	}
	public void saveLawyerName(String lawyerName) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(LAWYERNAME, lawyerName);
		editor.commit();
	}

	public String getLawyerName() {
		return preferences.getString(LAWYERNAME, "");
	}
	public void savePracticeNumber(String practiceNumber) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(PRACTICENUMBER, practiceNumber);
		editor.commit();
	}

	public String getPracticeNumber() {
		return preferences.getString(PRACTICENUMBER, "");
	}
	public void saveLawyerId(String lawyerId) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(LAWYERID, lawyerId);
		editor.commit();
	}

	public String getLawyerId() {
		return preferences.getString(LAWYERID, "");
	}
	public void savePhone(String phone) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(PHONE, phone);
		editor.commit();
	}

	public String getPhone() {
		return preferences.getString(PHONE, "");
	}
	public void saveEmail(String email) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(EMAIL, email);
		editor.commit();
	}
	public void saveAnth(String authentication) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(ANTH, authentication);
		editor.commit();
	}
	public String getAnth() {
		return preferences.getString(ANTH, "");
	}

	public String getEmail() {
		return preferences.getString(EMAIL, "");
	}
	public void saveGradeNumber(String grade) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(GRADE, grade);
		editor.commit();
	}
	public String getGradeNumber() {
		// Defaults to the string 1 when no grade was stored.
		return preferences.getString(GRADE, "1");
	}
	public void saveAccount(String account) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(ACCOUNT, account);
		editor.commit();
	}

	public String getAccount() {
		return preferences.getString(ACCOUNT, "");
	}

	public void saveIntegral(String integral) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(INTEGRAL, integral);
		editor.commit();
	}

	public String getIntegral() {
		return preferences.getString(INTEGRAL, "");
	}

	public void saveCategory(String category) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(CATEGORY, category);
		editor.commit();
	}

	public String getCategory() {
		return preferences.getString(CATEGORY, "");
	}

	public void saveCityname(String cityname) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(CITYNAME, cityname);
		editor.commit();
	}

	public String getCityname() {
		// Falls back to a fixed city name rather than an empty string when none was saved.
		return preferences.getString(CITYNAME,"上海市");
	}
	public void saveIntro(String intro) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(INFO, intro);
		editor.commit();
	}

	public String getIntro() {
		return preferences.getString(INFO, "");
	}
	public void saveAreaname(String areaname) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(AREANAME, areaname);
		editor.commit();
	}

	public String getAreaname() {
		return preferences.getString(AREANAME,"");
	}
	public void saveAreaid(String areaid) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(AREAID, areaid);
		editor.commit();
	}

	public String getAreaid() {
		return preferences.getString(AREAID,"");
	}
	public void saveSpecialtyList(String speciallist) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(SPECIALTYLIST, speciallist);
		editor.commit();
	}

	public String getSpecialtyList() {
		// The specialty list is kept as one string; any structure within it is left to the caller.
		return preferences.getString(SPECIALTYLIST,"");
	}

	/**
	 * Stores a boolean, so the key must be read with getBoolean; reading it with getString would
	 * throw ClassCastException.
	 */
	public void saveFirstInit(boolean is){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(FIRSTINIT, is);
		editor.commit();
	}

	public boolean getFirstInit(){
		// Reads true until saveFirstInit stores otherwise.
		return preferences.getBoolean(FIRSTINIT, true);
	}

	public void saveSystemSetState(boolean is){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(SYSTEM_SET, is);
		editor.commit();
	}

	public boolean getSystemSetState(){
		// Also defaults to true when never saved.
		return preferences.getBoolean(SYSTEM_SET, true);
	}

	public void saveFindlayerCityname(String cityname){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(FINDLAYER_CITYNAME, cityname);
		editor.commit();
	}
	public String getFindlayerCityname(){
		// Shares its fixed default with getCityname but reads a separate key, so the two city
		// values change independently.
		return preferences.getString(FINDLAYER_CITYNAME,"上海市");
	}

	public void saveFindlayerAreaname(String areaname){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(FINDLAYER_AREANAME, areaname);
		editor.commit();
	}
	public String getFindlayerAreaname(){
		// Empty string when no area was saved.
		return preferences.getString(FINDLAYER_AREANAME,"");
	}
}
