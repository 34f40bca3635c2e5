/*
 * Declares the int codes that name the outcome of each server request: most requests get a SUCCESS
 * code and a FAIL code, and TASK_EXCUTE stands alone. Nothing here runs, so the only rule is about
 * values: code that tells two outcomes apart can only do so if their values differ. Every request
 * code lies between 16776960 and 16777215. In most pairs FAIL is SUCCESS plus one, but several
 * pairs break that pattern, and four values are each held by two constants.
 */
package com.example.faxunp.data;

/**
 * Holds only static final int constants, which are compile-time constants. Java inlines them into
 * every class that uses them, so changing a value means rebuilding those classes too.
 */
public class MessageData
{
	/**
	 * Sits far below the request band of 16776960 to 16777215, so it cannot equal any request
	 * code.
	 */
	public static final int TASK_EXCUTE = 1193046; //执行线程
	
	/**
	 * This SUCCESS and FAIL pair is consecutive, 16777078 then 16777079, as most pairs are; the
	 * exceptions are noted where they occur.
	 */
	public static final int GET_ADVICELAWISREAD_SUCCESS = 16777078; //免费获取取证/律师，获取成功
	public static final int GET_ADVICELAWISREAD_FAIL = 16777079;
	public static final int GET_ADVICEPUBISREAD_SUCCESS = 16777086; //公共获取取证/律师，获取成功
	public static final int GET_ADVICEPUBISREAD_FAIL = 16777087;
	
	public static final int GET_APPVERSION_SUCCESS = 16776981; //更新检测，获取成功
	public static final int GET_APPVERSION_FAIL = 16776982;

	/**
	 * Both values appear again below: 16777073 is also GET_LAWYERONENO_FAIL and 16777074 is also
	 * GET_ONETOONELAWISREAD_SUCCESS. Java rejects a switch that lists two constants of the same
	 * value as case labels.
	 */
	public static final int GET_CASERESOURCE_SUCCESS = 16777073; //判断是否律师获取案源，获取成功
	public static final int GET_CASERESOURCE_FAIL = 16777074;

	public static final int GET_CHECKACCOUNT_SUCCESS = 16777088; //检测账户是否存在，获取成功
	public static final int GET_CHECKACCOUNT_FAIL = 16777089;

	public static final int GET_CHECKEMAIL_SUCCESS = 16777090;//检测邮箱是否存在
	public static final int GET_CHECKEMAIL_FAIL = 16777091;

	public static final int GET_CHECKPHONE_SUCCESS = 16777201;//检测手机是否存在
	public static final int GET_CHECKPHONE_FAIL = 16777202;

	public static final int GET_CITYLIST_SUCCESS = 16776967; //获取城市列表，获取成功
	public static final int GET_CITYLIST_FAIL = 16776968;

	/**
	 * Both values equal the GET_USERINFO pair below, and FAIL 16777008 is nine below SUCCESS
	 * 16777017 rather than one above it.
	 */
	public static final int GET_COMMITCASEENTRUST_SUCCESS = 16777017; //提交案件委托，获取成功
	public static final int GET_COMMITCASEENTRUST_FAIL = 16777008;

	public static final int GET_COMMITCONSULT_SUCCESS = 16777028; //提交免费咨询，获取成功
	public static final int GET_COMMITCONSULT_FAIL = 16777029;

	public static final int GET_COMMITONETOONECONSULT_SUCCESS = 16777022; //提交一对一咨询，获取成功
	public static final int GET_COMMITONETOONECONSULT_FAIL = 16777023;

	public static final int GET_COMMITONETOONEREPLY_SUCCESS = 16777030; //提交一对一回复，获取成功
	public static final int GET_COMMITONETOONEREPLY_FAIL = 16777031;

	public static final int GET_COMMITPHOTO_SUCCESS = 16777044; //上传头像，获取成功
	public static final int GET_COMMITPHOTO_FAIL = 16777045;

	public static final int GET_CONSULANDREPLYDETAIL_SUCCESS = 16776979; //获取咨询和回复内容，，获取成功
	public static final int GET_CONSULANDREPLYDETAIL_FAIL = 16776980;

	public static final int GET_CONSULTATIONSQUARE_SUCCESS = 16776977; //获取普通免费咨询，，获取成功
	public static final int GET_CONSULTATIONSQUARE_FAIL = 16776978;

	/**
	 * FAIL 16776976 is nine below SUCCESS 16776985, so it cannot be found by adding one to
	 * SUCCESS.
	 */
	public static final int GET_CONTACTUS_SUCCESS = 16776985; //联系我们，，获取成功
	public static final int GET_CONTACTUS_FAIL = 16776976;

	public static final int GET_GET1TO1REPLY_SUCCESS = 16777032; //获取一对一回复列表，，获取成功
	public static final int GET_GET1TO1REPLY_FAIL = 16777033;

	public static final int GET_HOMEPAGEBANNER_SUCCESS = 16777203;//获取首页banner图，，获取成功
	public static final int GET_HOMEPAGEBANNER_FAIL = 16777204;

	public static final int GET_HOTFOCUSLIST_SUCCESS = 16776974; //获取热门关注列表，，获取成功
	public static final int GET_HOTFOCUSLIST_FAIL = 16776975;

	public static final int GET_LAWCASEDETAIL_SUCCESS = 16776995; //获取案例详情，，获取成功
	public static final int GET_LAWCASEDETAIL_FAIL = 16776996;

	public static final int GET_LAWCASELIST_SUCCESS = 16776993; //获取案例列表，，获取成功
	public static final int GET_LAWCASELIST_FAIL = 16776994;

	public static final int GET_LAWCONTRACTDETAIL_SUCCESS = 16777006; //获取律师合同文本详情，，获取成功
	public static final int GET_LAWCONTRACTDETAIL_FAIL = 16777007;

	public static final int GET_LAWCONTRACTLIST_SUCCESS = 16777004; //获取律师合同列表，，获取成功
	public static final int GET_LAWCONTRACTLIST_FAIL = 16777005;

	/**
	 * FAIL 16776992 lies nine below SUCCESS 16777001, not one above it.
	 */
	public static final int GET_LAWKNOWLEDGEDETAIL_SUCCESS = 16777001; //获取百科详情，，获取成功
	public static final int GET_LAWKNOWLEDGEDETAIL_FAIL = 16776992;

	public static final int GET_LAWKNOWLEDGELIST_SUCCESS = 16776999; //获取百科列表，，获取成功
	public static final int GET_LAWKNOWLEDGELIST_FAIL = 16777000;

	public static final int GET_LAWNOTEDETAIL_SUCCESS = 16777013; //获取律师笔记详情，，获取成功
	public static final int GET_LAWNOTEDETAIL_FAIL = 16777014;

	public static final int GET_LAWNOTELIST_SUCCESS = 16777011; //获取律师笔记列表，，获取成功
	public static final int GET_LAWNOTELIST_FAIL = 16777012;

	public static final int GET_LAWRULEDETAIL_SUCCESS = 16776988; //获取法规详情，，获取成功
	public static final int GET_LAWRULEDETAIL_FAIL = 16776989;

	public static final int GET_LAWRULELIST_SUCCESS = 16776986; //获取法规列表，，获取成功
	public static final int GET_LAWRULELIST_FAIL = 16776987;

	public static final int GET_LAWYERADVICENO_SUCCESS = 16777076; //一对一律师取证/律师未读消息数，，获取成功
	public static final int GET_LAWYERADVICENO_FAIL = 16777077;

	public static final int GET_LAWYERINFO_SUCCESS = 16777018; //获取律师信息，，获取成功
	public static final int GET_LAWYERINFO_FAIL = 16777019;

	/**
	 * FAIL 16777073 equals GET_CASERESOURCE_SUCCESS, so comparing by value cannot tell these two
	 * apart.
	 */
	public static final int GET_LAWYERONENO_SUCCESS = 16777072;//一对一咨询律师未读消息数，，获取成功
	public static final int GET_LAWYERONENO_FAIL = 16777073;

	public static final int GET_LAWYERONETOONESEARCH_SUCCESS = 16776963; //一对一搜索，，获取成功
	public static final int GET_LAWYERONETOONESEARCH_FAIL = 16776964;

	public static final int GET_LAWYERREGISTER_SUCCESS = 16777210; //律师注册
	public static final int GET_LAWYERREGISTER_FAIL = 16777211;
	
	public static final int GET_LAWYERRESULTQUESTION_SUCCESS = 16777024; //一对一律师，，获取成功
	public static final int GET_LAWYERRESULTQUESTION_FAIL = 16777025;

	public static final int GET_LOGOUT_SUCCESS = 16777092; //退出登录
	public static final int GET_LOGOUT_FAIL = 16777093;

	public static final int GET_MYCASEENTRUST_SUCCESS = 16776965; //律师已委托的案件列表
	public static final int GET_MYCASEENTRUST_FAIL = 16776966;

	public static final int GET_MYONETOONESEARCH_SUCCESS = 16776961; //一对一主页提问列表
	public static final int GET_MYONETOONESEARCH_FAIL = 16776962;

	/**
	 * 16777215 is the highest value in the request band.
	 */
	public static final int GET_MYPUBLICSEARCHDETAIL_SUCCESS = 16777214; //共有搜索详情加载数据
	public static final int GET_MYPUBLICSEARCHDETAIL_FAIL = 16777215;

	public static final int GET_MYPUBLICSEARCHLIST_SUCCESS = 16777212; //共有搜索加载数据
	public static final int GET_MYPUBLICSEARCHLIST_FAIL = 16777213;

	public static final int GET_NEWSFEED_SUCCESS = 16776983; //首页最新推送
	public static final int GET_NEWSFEED_FAIL = 16776984;

	public static final int GET_NORMALLOGIN_SUCCESS = 16777205; //普通登录
	public static final int GET_NORMALLOGIN_FAIL = 16777206;

	public static final int GET_ONETOONEDETAIL_SUCCESS = 16777056; //一对一消息详情
	public static final int GET_ONETOONEDETAIL_FAIL = 16777057;

	/**
	 * SUCCESS 16777074 equals GET_CASERESOURCE_FAIL.
	 */
	public static final int GET_ONETOONELAWISREAD_SUCCESS = 16777074; //标为已读
	public static final int GET_ONETOONELAWISREAD_FAIL = 16777075;

	public static final int GET_ONETOONEPUBISREAD_SUCCESS = 16777084; //标为已读
	public static final int GET_ONETOONEPUBISREAD_FAIL = 16777085;

	public static final int GET_PLATLOGINSTATE_SUCCESS = 16777207; //第三方登录
	public static final int GET_PLATLOGINSTATE_FAIL = 16777208;

	/**
	 * FAIL 16776960 is the lowest request code, nine below its SUCCESS 16776969.
	 */
	public static final int GET_PROFESSIONLIST_SUCCESS = 16776969; //获取专业列表
	public static final int GET_PROFESSIONLIST_FAIL = 16776960;

	public static final int GET_PUBLICADVICENO_SUCCESS = 16777082; //免费取证/律师未读消息数
	public static final int GET_PUBLICADVICENO_FAIL = 16777083;

	public static final int GET_PUBLICONENO_SUCCESS = 16777080; //一对一 免费律师/取证未读消息数
	public static final int GET_PUBLICONENO_FAIL = 16777081;

	public static final int GET_RECOMMENDLAWYERLIST_SUCCESS = 16777020; //一对一 一对一律师列表
	public static final int GET_RECOMMENDLAWYERLIST_FAIL = 16777021;

	public static final int GET_SEARCHLAWCASE_SUCCESS = 16776997; //案例搜索
	public static final int GET_SEARCHLAWCASE_FAIL = 16776998;

	public static final int GET_SEARCHLAWCONTRACT_SUCCESS = 16777009; //律师合同搜索
	public static final int GET_SEARCHLAWCONTRACT_FAIL = 16777010;

	public static final int GET_SEARCHLAWKNOWLEDGE_SUCCESS = 16777002; //法税百科搜索
	public static final int GET_SEARCHLAWKNOWLEDGE_FAIL = 16777003;

	public static final int GET_SEARCHLAWNOTE_SUCCESS = 16777015; //律师笔记搜索
	public static final int GET_SEARCHLAWNOTE_FAIL = 16777016;

	public static final int GET_SEARCHLAWRULE_SUCCESS = 16776990; //法律规则搜索
	public static final int GET_SEARCHLAWRULE_FAIL = 16776991;

	public static final int GET_SEARCHNEARLYLAWYER_SUCCESS = 16777061; //附近搜索
	public static final int GET_SEARCHNEARLYLAWYER_FAIL = 16777062;

	public static final int GET_UPDATELAWYERINFO_SUCCESS = 16776972; //修改律师信息
	public static final int GET_UPDATELAWYERINFO_FAIL = 16776973;

	public static final int GET_UPDATEUSERINFO_SUCCESS = 16776970; //修改用户信息
	public static final int GET_UPDATEUSERINFO_FAIL = 16776971;

	/**
	 * Same two values as the GET_COMMITCASEENTRUST pair above, 16777017 and 16777008.
	 */
	public static final int GET_USERINFO_SUCCESS = 16777017; //获取用户信息
	public static final int GET_USERINFO_FAIL = 16777008;

	/**
	 * FAIL 16777200 is nine below SUCCESS 16777209, just under GET_CHECKPHONE_SUCCESS 16777201.
	 */
	public static final int GET_USERREGISTER_SUCCESS = 16777209; //注册
	public static final int GET_USERREGISTER_FAIL = 16777200;

	public static final int GET_VIPSEARCHLAWYERLIST_SUCCESS = 16777026; //vip搜索
	public static final int GET_VIPSEARCHLAWYERLIST_FAIL = 16777027;

	public static final int GET_ADD_ASK_SUCCESS = 16777042; //一对一律师详情addAsk
	public static final int GET_ADD_ASK_FAIL = 16777043;
	
	/**
	 * Takes 16777040 and 16777041, just below GET_ADD_ASK's 16777042 and GET_COMMITPHOTO's
	 * 16777044, so the three pairs stay distinct.
	 */
	public static final int GET_APPEND_ASK_SUCCESS = 16777040; //一对一律师详情appendAsk
	public static final int GET_APPEND_ASK_FAIL = 16777041;

}
