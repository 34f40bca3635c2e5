/*
 * Wraps the app's HTTP service calls. Each public URL field holds one endpoint, and each request
 * method appends its arguments as query pairs, sends the request through the shared
 * AsyncHttpClient, and turns the outcome into an Android Message for the caller's Handler. The
 * Message's what is a MessageData success or failure code, and the raw body, or failure text, is
 * in the Bundle under "response". initApi must fill the URL fields before any request; the
 * constructor does this, and an optional lawportal.host system property then swaps the scheme and
 * host of every URL. Callers get one shared instance through getInstance and read every result in
 * Handler.handleMessage.
 */
package com.example.faxunp.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.faxunp.data.MessageData;
import com.example.faxunp.tools.Utils;

import java.io.InputStream;
import java.net.URLEncoder;

/**
 * Holds no per-request state: each method builds its own URL string and its own anonymous response
 * handler. The only shared state is the URL fields, which are public and mutable, so whatever
 * value a field holds when a method runs is the endpoint it calls.
 */
public class NetworkAgent {
    /**
     * Created on the first getInstance call and reused after that; nothing resets it to null.
     */
    private static NetworkAgent instance;
    private String TAG = "NetworkAgent";
    /**
     * Read once per instance as a field initializer, which runs before the constructor body, so it
     * is already set when initApi runs. The empty default means "keep the built-in hosts". A
     * non-empty value should be a scheme plus host, with an optional port, and no trailing slash,
     * because it replaces exactly the text up to the first '/' of the path.
     */
    private String HOST = System.getProperty("lawportal.host", "");
    public String homePageBannerURL;
    public String checkPhoneNumberURL;
    public String checkAccountURL;
    public String normalLoginURL;
    public String platLoginURL;
    public String userRegisterURL;
    public String lawyerRegisterURL;
    public String checkPhoneURL;

    public String publicSearchListURL;
    public String publicSearchDetailURL;
    public String oneToOneSearchURL;
    public String lawyerOneToOneSearchURL;
    public String myCaseEntrustURL;
    public String cityListURL;
    public String professionListURL;
    public String updatePersonalInfoURL;
    public String updateLawyerInfoURL;
    public String getUserInfoURL;
    public String getLawyerInfoURL;
    public String recommendLawyerURL;
    public String commitOneToOneConsultURL;
    public String replyOneToOneConsultURL;
    public String getOneToOneReplyURL;
    public String getLawyerResultQuestionURL;
    public String vipSearchLawyerURL;
    public String caseResourceURL;
    /**
     * Unlike its neighbours this field has no URL suffix in its name. It is read only by
     * commitCaseEntrustAPI.
     */
    public String commitCaseEntrust;
    /**
     * Read only by getLogoutAPI, which adds a user id and a fixed status value.
     */
    public String logout;

    public String hotFocusURL;
    public String consultSquareURL;
    public String consultAndReplyDetailURL;
    public String commitConsultURL;
    public String appendAskURL;
    public String addAskAnswerURL;
    public String lawRuleListURL;
    public String searchLawRuleURL;
    public String lawRuleDetailURL;
    public String lawCaseListURL;
    public String searchLawCaseURL;
    public String lawCaseDetailURL;
    public String lawKnowledgeListURL;
    public String searchLawKnowledgeURL;
    public String lawKnowledgeDetailURL;
    public String lawContractListURL;
    public String searchLawContractURL;
    public String lawContractDetailURL;
    public String lawNoteListURL;
    public String searchLawNoteURL;
    public String lawNoteDetailURL;
    /**
     * This endpoint already carries its own extra query pair, so getAppVersionInfoAPI sends it as
     * it stands without Utils.encode.
     */
    public String AppversionURL;
    public String newsFeedURL;
    public String contactusURL;
    public String getLawyerOneNoURL;
    public String getPublicOneNoURL;
    public String getLawyerAdviecNoURL;
    public String getPublicAdviceNoURL;
    public String searchNearlyLawyerURL;
    /**
     * Points at a different host and port from the rest. Because the HOST pattern consumes
     * everything up to the first '/', an override also drops this port.
     */
    public String commitPhotoURL;
    public String getOneToOneDetailURL;

    /**
     * The one-to-one read endpoint is shared by getOneToOnepubreadAPI and getOneToOnelawreadAPI,
     * which differ only in the type value they send.
     */
    public String onetooneisreadURL;//一对一已读
    public String advicelawyerisreadURL;//律师征询
    public String advicepublicisreadURL;//公众征询

    /**
     * Calls initApi, so every URL field is assigned, and rewritten when HOST is set, before the
     * object can be used.
     */
    public NetworkAgent(Context context) {
        initApi();
    }

    /**
     * The first call builds the instance; later calls return that same object whatever argument
     * they pass. Callers then issue requests on it and receive results only through the Handler
     * they give each method.
     */
    public static NetworkAgent getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkAgent(context);
        }
        return instance;
    }

    // One free-text query value, percent-encoded as UTF-8 by itself, so that an '&', '=' or '%'
    // typed in it stays inside it
    private static String value(String text) {
        // Example: "a&b c" becomes "a%26b+c". A space becomes '+' and '&' becomes "%26", so the
        // server sees a single value instead of a cut-off value followed by a stray "b c" key.
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this branch is reached only
            // if the runtime breaks that rule. It rethrows unchecked so that value() needs no
            // throws clause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Public, and it can be called again. Each call first reassigns every field from the literals
     * below, then applies the HOST rewrite once more, so repeated calls never stack host
     * replacements and always restore any field a caller changed.
     */
    public void initApi() {
//        APP homeIndex:
        homePageBannerURL = "http://interface.lawportal.example/Service.svc/?interface=banners";
//        发送短信
        checkPhoneNumberURL = "http://interface.lawportal.example/Service.svc/?interface=sendSms";
        checkAccountURL = "http://interface.lawportal.example/Service.svc/?interface=checkAccount";
//        登录:
        normalLoginURL = "http://interface.lawportal.example/Service.svc/?interface=loginApp";
        platLoginURL = "http://interface.lawportal.example/Service.svc/?interface=loginSocial";
        userRegisterURL = "http://interface.lawportal.example/Service.svc/?interface=registerUser";
        lawyerRegisterURL = "http://interface.lawportal.example/Service.svc/?interface=registerLawyer";
        checkPhoneURL = "http://interface.lawportal.example/Service.svc/?interface=checkPhoneAndEmail";
//        我的公众搜索列表
        publicSearchListURL = "http://interface.lawportal.example/Service.svc/?interface=getAskByTimeEartyMemberId";
        publicSearchDetailURL = "http://interface.lawportal.example/Service.svc/?interface=getAskByaskId";
        oneToOneSearchURL = "http://interface.lawportal.example/Service.svc/?interface=getconsutByTimeEartyMemberId";
        lawyerOneToOneSearchURL = "http://interface.lawportal.example/Service.svc/?interface=getconsutByTimeLateLawyerId";
        myCaseEntrustURL = "http://interface.lawportal.example/Service.svc/?interface=getCasesBymemberId";
        cityListURL = "http://interface.lawportal.example/Service.svc/?interface=cityList";
        professionListURL = "http://interface.lawportal.example/Service.svc/?interface=specialtylist";
        updatePersonalInfoURL = "http://interface.lawportal.example/Service.svc/?interface=UpUser";
        updateLawyerInfoURL = "http://interface.lawportal.example/Service.svc/?interface=updateLawyer2";
        getUserInfoURL = "http://interface.lawportal.example/Service.svc/?interface=getMemberBymemberId";
        getLawyerInfoURL = "http://interface.lawportal.example/Service.svc/?interface=getLawyerBymemberId";
        getLawyerOneNoURL = "http://interface.lawportal.example/Service.svc/?interface=getlawyerNoReadConsult";
        getLawyerAdviecNoURL = "http://interface.lawportal.example/Service.svc/?interface=getNoReadAnAskByLawyer";
        getPublicOneNoURL = "http://interface.lawportal.example/Service.svc/?interface=getmemberNoReadConsult";
        getPublicAdviceNoURL = "http://interface.lawportal.example/Service.svc/?interface=getNoReadAskByMember";
//        默认律师列表
        recommendLawyerURL = "http://interface.lawportal.example/Service.svc/?interface=getRecommendLawyerByCityId";
        searchNearlyLawyerURL = "http://interface.lawportal.example/Service.svc/?interface=getLawyerByLongAndLat";
//        发起一对一咨询
        commitOneToOneConsultURL = "http://interface.lawportal.example/Service.svc/?interface=AddConsult";
//        律師回复一对一咨询
        replyOneToOneConsultURL = "http://interface.lawportal.example/Service.svc/?interface=addConsultingAnswer";
        getLawyerResultQuestionURL = "http://interface.lawportal.example/Service.svc/?interface=getaskByLawyer";
        vipSearchLawyerURL = "http://interface.lawportal.example/Service.svc/?interface=getLawyerBywhere";
        caseResourceURL = "http://interface.lawportal.example/Service.svc/?interface=notifications";
//        发起案件委托
        commitCaseEntrust = "http://interface.lawportal.example/Service.svc/?interface=AddCases";
        logout = "http://interface.lawportal.example/Service.svc/?interface=checkStatus";
//        热点关注
        hotFocusURL = "http://interface.lawportal.example/Service.svc/?interface=indexHot";
//        咨询广场
        consultSquareURL = "http://interface.lawportal.example/Service.svc/?interface=getAskByTimeLate";
//        咨询回复详情
        consultAndReplyDetailURL = "http://interface.lawportal.example/Service.svc/?interface=getAskByaskId";
//        发起咨询 INTERFACE

        commitConsultURL = "http://interface.lawportal.example/Service.svc/?interface=AddAsk";
        appendAskURL = "http://interface.lawportal.example/Service.svc/?interface=AppendAsk";
//        咨询添加回复 interface
        addAskAnswerURL = "http://interface.lawportal.example/Service.svc/?interface=addAskAnswer";

        lawRuleListURL = "http://interface.lawportal.example/Service.svc/?interface=lawslist";
        searchLawRuleURL = "http://interface.lawportal.example/Service.svc/?interface=searchLawsByKey2";
        lawRuleDetailURL = "http://interface.lawportal.example/Service.svc/?interface=getlawsbyid";

        lawCaseListURL = "http://interface.lawportal.example/Service.svc/?interface=LawCaseList";
        searchLawCaseURL = "http://interface.lawportal.example/Service.svc/?interface=searchLawCaseByKey";
        lawCaseDetailURL = "http://interface.lawportal.example/Service.svc/?interface=getlawcasebyid";

        lawKnowledgeListURL = "http://interface.lawportal.example/Service.svc/?interface=knowledgelist";
        searchLawKnowledgeURL = "http://interface.lawportal.example/Service.svc/?interface=searchKnowledgeByKey";
        lawKnowledgeDetailURL = "http://interface.lawportal.example/Service.svc/?interface=getknowledgebyid";

        lawContractListURL = "http://interface.lawportal.example/Service.svc/?interface=getContractList";
        searchLawContractURL = "http://interface.lawportal.example/Service.svc/?interface=SearchContractByKey";
        lawContractDetailURL = "http://interface.lawportal.example/Service.svc/?interface=getContractByID";

        lawNoteListURL = "http://interface.lawportal.example/Service.svc/?interface=getDocumentList";
        searchLawNoteURL = "http://interface.lawportal.example/Service.svc/?interface=searchDocumentByKey";
        lawNoteDetailURL = "http://interface.lawportal.example/Service.svc/?interface=getDocumentByID";

        // The extra pair is part of the stored URL, so HOST replacement keeps it. The only change
        // is the host in front.
        AppversionURL = "http://interface.lawportal.example/Service.svc/?interface=getAppVersion&type=1";
        newsFeedURL = "http://interface.lawportal.example/Service.svc/?interface=getNewsfeed";
        contactusURL = "http://interface.lawportal.example/Service.svc/?interface=getContact";

        getOneToOneReplyURL = "http://interface.lawportal.example/Service.svc/?interface=getConsutAnswerByConsultId";
        getOneToOneDetailURL = "http://interface.lawportal.example/Service.svc/?interface=getconsutAndAnswerByConsultId";

        // Used only as the POST target of commitPhoto, where the form fields go in a multipart
        // body rather than the query string.
        commitPhotoURL = "http://www.lawportal.example:8028/upload.php";

        onetooneisreadURL="http://interface.lawportal.example/Service.svc/?interface=UpConsultAnIsReadNew";//一对一已读
        advicelawyerisreadURL="http://interface.lawportal.example/Service.svc/?interface=UpAskAnIsReadByAskIdandMemberId";//律师征询
        advicepublicisreadURL="http://interface.lawportal.example/Service.svc/?interface=UpAskAnIsReadByAskId";//公众征询

        // HOST, when set, replaces the scheme and host of every URL above
        if (!HOST.equals("")) {
            // getFields returns only public fields, including any inherited public ones. The
            // private TAG and HOST are skipped, so HOST is never rewritten with itself.
            for (java.lang.reflect.Field field : getClass().getFields()) {
                try {
                    if (field.get(this) instanceof String)
                        field.set(this, ((String) field.get(this)).replaceFirst("^http://[^/]+", HOST));
                } catch (IllegalAccessException e) {
                    // The field keeps its unmodified URL, and the loop moves on to the remaining
                    // fields.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the social login check. type goes out as "social" and id as "openid". The full URL
     * goes through Utils.encode before the request. The result reaches handler as
     * GET_PLATLOGINSTATE_SUCCESS or GET_PLATLOGINSTATE_FAIL.
     */
    public void platAPI(String type, String id, final Handler handler) {
        String completeURL = platLoginURL + "&social=" + type + "&openid=" + id;
        // Every request method below follows the same pattern: pass the built string through
        // Utils.encode, except where noted, issue the call, and give the outcome to a fresh
        // anonymous AsyncHttpResponseHandler that holds the caller's handler.
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    // The success path logs the body, wraps it in a Bundle under "response", and
                    // sends it with the success code. handler must be non-null, since it is used
                    // without a check inside the callback.
                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        // A new Message is built for each outcome, so two requests never share the
                        // Message or the Bundle they are given.
                        Message message = new Message();
                        message.what = MessageData.GET_PLATLOGINSTATE_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    // The failure path sends the server's failure text, which may be null, under
                    // the same "response" key. The Throwable is dropped, so the receiver can tell
                    // failure kinds apart only by the code and that text.
                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_PLATLOGINSTATE_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * username must be non-null, because equals is called on it. An empty username selects phone
     * login with phone and token in the query. Any other username sends username and password as
     * POST params against the bare login URL. Both paths report GET_NORMALLOGIN_SUCCESS or
     * GET_NORMALLOGIN_FAIL.
     */
    public void loginAPI(String username, String phone, String password, String token, final Handler handler) {
        String completeURL = "";
        RequestParams params = null;
        if (username.equals("")) {
//            使用电话登录 (no params: sent as a GET)
            completeURL = normalLoginURL +
                    "&phone=" + phone + "&token=" + token;
        } else {
//            使用账号登录: the name and password go in a POST body, not in the URL
            completeURL = normalLoginURL;
            // Created only on the account branch, so params stays null for phone login. The post
            // call below receives that null, which the existing comment notes leads to a GET.
            params = new RequestParams();
            params.put("username", username);
            params.put("password", password);
        }
        // One post call serves both branches. completeURL differs between them: with phone and
        // token on one branch, bare on the other.
        AsyncHttpClient.getInstance().post(Utils.encode(completeURL), params,
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_NORMALLOGIN_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_NORMALLOGIN_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * The banner URL has no caller-supplied parts, so it is sent as stored, without Utils.encode.
     * The result comes back as GET_HOMEPAGEBANNER_SUCCESS or GET_HOMEPAGEBANNER_FAIL.
     */
    public void getHomePageBanner(final Handler handler) {
        AsyncHttpClient.getInstance().get(homePageBannerURL,
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_HOMEPAGEBANNER_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_HOMEPAGEBANNER_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * The query order is the reverse of the signature: account goes first, then phone. Both are
     * appended as given, the whole string goes through Utils.encode, and the result comes back as
     * GET_CHECKACCOUNT_SUCCESS or GET_CHECKACCOUNT_FAIL.
     */
    public void getAccountState(String phone, String account, final Handler handler) {
        String completeURL = checkAccountURL + "&account=" + account + "&phone=" + phone;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_CHECKACCOUNT_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_CHECKACCOUNT_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * Sends phoneNum to checkPhoneNumberURL under the key "phone". This is a different endpoint
     * from checkPhoneURL, which checkPhoneAPI uses. It reports GET_CHECKPHONE_SUCCESS or
     * GET_CHECKPHONE_FAIL.
     */
    public void getCheckPhoneState(String phoneNum, final Handler handler) {
        String completeURL = checkPhoneNumberURL + "&phone=" + phoneNum;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_CHECKPHONE_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_CHECKPHONE_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * All five values are appended in order: username, phone, token, email, then social. The
     * social value is sent under the key spelled "socail", exactly as the literal reads. The
     * result is GET_USERREGISTER_SUCCESS or GET_USERREGISTER_FAIL.
     */
    public void userRegisterAPI(String username, String phone, String token, String email, String social, final Handler handler) {
        String completeURL = userRegisterURL + "&username=" + username + "&phone=" + phone + "&token=" + token + "&email="
                + email + "&socail=" + social;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_USERREGISTER_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_USERREGISTER_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * Sends phone and email together to checkPhoneURL. The codes it reports are the GET_CHECKEMAIL
     * pair, not the GET_CHECKPHONE pair used by getCheckPhoneState, so a Handler that gets both
     * must switch on these codes.
     */
    public void checkPhoneAPI(String phoneNum, String email, final Handler handler) {
        String completeURL = checkPhoneURL + "&phone=" + phoneNum + "&email=" + email;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_CHECKEMAIL_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_CHECKEMAIL_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * Twelve values are appended in signature order, each under the key of the same name, except
     * that social goes under "social". None goes through value(); the whole string passes once
     * through Utils.encode. The result is GET_LAWYERREGISTER_SUCCESS or GET_LAWYERREGISTER_FAIL.
     */
    public void lawyerRegisterAPI(String phone, String token, String email, String lawyerName,
                                  String cityId, String practiceNumber, String practiceTime,
                                  String domain, String language, String dialect, String charge, String social,
                                  final Handler handler) {
        String completeURL = lawyerRegisterURL + "&phone=" + phone + "&token=" + token
                + "&email=" + email + "&lawyerName=" + lawyerName + "&cityId=" + cityId +
                "&practiceNumber=" + practiceNumber + "&practiceTime=" + practiceTime + "&domain=" + domain + "&language=" + language +
                "&dialect=" + dialect + "&charge=" + charge + "&social=" + social;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_LAWYERREGISTER_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_LAWYERREGISTER_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * Lists a member's own public questions, using dateTime as sent by the caller. The server
     * decides how dateTime narrows the list. The result is GET_MYPUBLICSEARCHLIST_SUCCESS or
     * GET_MYPUBLICSEARCHLIST_FAIL.
     */
    public void getMyPublicSearchListAPI(String memberId, String dateTime, final Handler handler) {
        String completeURL = publicSearchListURL + "&memberId=" + memberId + "&dateTime=" + dateTime;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_MYPUBLICSEARCHLIST_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_MYPUBLICSEARCHLIST_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * publicSearchDetailURL holds the same URL as consultAndReplyDetailURL, and both methods send
     * only askId. They differ only in the codes they report: this one uses
     * GET_MYPUBLICSEARCHDETAIL_SUCCESS or GET_MYPUBLICSEARCHDETAIL_FAIL.
     */
    public void getMyPublicSearchDetailAPI(String askId, final Handler handler) {
        String completeURL = publicSearchDetailURL + "&askId=" + askId;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_MYPUBLICSEARCHDETAIL_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_MYPUBLICSEARCHDETAIL_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * The member-side one-to-one list, keyed by memberId and dateTime. The lawyer-side list is
     * getLawyerOneToOneSearchAPI, which calls a separate endpoint with lawyerId. This method
     * reports the GET_MYONETOONESEARCH pair.
     */
    public void getOneToOneSearchAPI(String memberId, String dateTime, final Handler handler) {
        String completeURL = oneToOneSearchURL + "&memberId=" +
                memberId + "&dateTime=" + dateTime;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_MYONETOONESEARCH_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_MYONETOONESEARCH_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * Mirrors getOneToOneSearchAPI for the lawyer side: same dateTime key, but lawyerId and its
     * own endpoint. The result is GET_LAWYERONETOONESEARCH_SUCCESS or
     * GET_LAWYERONETOONESEARCH_FAIL.
     */
    public void getLawyerOneToOneSearchAPI(String lawyerId, String dateTime, final Handler handler) {
        String completeURL = lawyerOneToOneSearchURL + "&lawyerId=" +
                lawyerId + "&dateTime=" + dateTime;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_LAWYERONETOONESEARCH_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_LAWYERONETOONESEARCH_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * memberId is the only query value. The result is GET_MYCASEENTRUST_SUCCESS or
     * GET_MYCASEENTRUST_FAIL.
     */
    public void getMyCaseEntrustAPI(String memberId, final Handler handler) {
        String completeURL = myCaseEntrustURL + "&memberId=" +
                memberId;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_MYCASEENTRUST_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_MYCASEENTRUST_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * No caller input, so the stored URL is sent without Utils.encode. The result is
     * GET_CITYLIST_SUCCESS or GET_CITYLIST_FAIL. The city ids it returns are what cityId
     * parameters elsewhere in this class carry.
     */
    public void getCityListAPI(final Handler handler) {
        AsyncHttpClient.getInstance().get(cityListURL,
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_CITYLIST_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_CITYLIST_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * Like getCityListAPI, it sends the stored URL unchanged and reports
     * GET_PROFESSIONLIST_SUCCESS or GET_PROFESSIONLIST_FAIL.
     */
    public void getProfessionListAPI(final Handler handler) {
        AsyncHttpClient.getInstance().get(professionListURL,
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_PROFESSIONLIST_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_PROFESSIONLIST_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * Appends userpass, email, memberId, phone and token in that order as query values, then
     * passes the whole URL through Utils.encode. The result is GET_UPDATEUSERINFO_SUCCESS or
     * GET_UPDATEUSERINFO_FAIL.
     */
    public void commitUserInfoAPI(String userpass, String email, String memberId, String phone, String token, final Handler handler) {
        String completeURL = updatePersonalInfoURL + "&userpass=" + userpass +
                "&email=" + email + "&memberId=" +
                memberId + "&phone=" + phone + "&token=" + token;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_UPDATEUSERINFO_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_UPDATEUSERINFO_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * Reports the same GET_UPDATEUSERINFO codes as commitUserInfoAPI, so the Handler cannot tell a
     * lawyer update from a member update by the code alone. All fields except intro are built into
     * completeURL here.
     */
    public void commitUpdateLawyerInfoAPI(String phone, String token, String email, String lawyerName, String cityId,
                                          String practiceNumber, String practiceTime, String domain, String language,
                                          String dialect, String charge, String photo, String memberId, String intro, final Handler handler) {
        String completeURL = updateLawyerInfoURL + "&phone=" + phone +
                "&token=" + token + "&email=" +
                email + "&lawyerName=" + lawyerName +
                "&cityId=" + cityId +
                "&practiceNumber=" + practiceNumber +
                "&practiceTime=" + practiceTime +
                "&domain=" + domain + "&language=" + language + "&dialect=" + dialect + "&charge=" + charge +
                "&photo=" + photo + "&memberId=" + memberId;
        // intro is appended after Utils.encode has run on the rest, so only URLEncoder.encode
        // touches it. Its one-argument form uses the platform default charset, which is UTF-8 on
        // Android. Example: "a b" is appended as "&intro=a+b".
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL) + "&intro=" + URLEncoder.encode(intro),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_UPDATEUSERINFO_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_UPDATEUSERINFO_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * Fetches the case-source list for memberId from caseResourceURL. The result is
     * GET_CASERESOURCE_SUCCESS or GET_CASERESOURCE_FAIL.
     */
    public void getCaseSourceListAPI(String memberId, final Handler handler) {
        String completeURL = caseResourceURL + "&memberId=" + memberId;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_CASERESOURCE_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_CASERESOURCE_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * A single memberId lookup. The result is GET_USERINFO_SUCCESS or GET_USERINFO_FAIL.
     * getLawyerInfoAPI takes the same key against a different endpoint.
     */
    public void getUserInfoAPI(String memberId, final Handler handler) {
        String completeURL = getUserInfoURL + "&memberId=" +
                memberId;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_USERINFO_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_USERINFO_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * Member-side unread count for one-to-one consults. The result is GET_PUBLICONENO_SUCCESS or
     * GET_PUBLICONENO_FAIL. The matching lawyer-side call, getLawyerOneNoAPI, keys on lawyerId
     * instead.
     */
    public void getPublicOneNoAPI(String memberId, final Handler handler) {
        String completeURL = getPublicOneNoURL + "&memberId=" + memberId;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_PUBLICONENO_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_PUBLICONENO_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * Member-side unread count for consults, keyed by memberId. The result is
     * GET_PUBLICADVICENO_SUCCESS or GET_PUBLICADVICENO_FAIL.
     */
    public void getPublicAdviceNoAPI(String memberId, final Handler handler) {
        String completeURL = getPublicAdviceNoURL + "&memberId=" + memberId;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_PUBLICADVICENO_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_PUBLICADVICENO_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * Sends lawyerId, not memberId, unlike the three other unread-count calls. The result is
     * GET_LAWYERONENO_SUCCESS or GET_LAWYERONENO_FAIL.
     */
    public void getLawyerOneNoAPI(String lawyerId, final Handler handler) {
        String completeURL = getLawyerOneNoURL + "&lawyerId=" + lawyerId;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_LAWYERONENO_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_LAWYERONENO_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * Despite being the lawyer-side call, it keys on memberId and reads the field spelled
     * getLawyerAdviecNoURL. The result is GET_LAWYERADVICENO_SUCCESS or GET_LAWYERADVICENO_FAIL.
     */
    public void getLawyerAdviceNoAPI(String memberId, final Handler handler) {
        String completeURL = getLawyerAdviecNoURL + "&memberId=" + memberId;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_LAWYERADVICENO_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_LAWYERADVICENO_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * Same memberId key as getUserInfoAPI but against getLawyerInfoURL. The result is
     * GET_LAWYERINFO_SUCCESS or GET_LAWYERINFO_FAIL.
     */
    public void getLawyerInfoAPI(String memberId, final Handler handler) {
        String completeURL = getLawyerInfoURL + "&memberId=" + memberId;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_LAWYERINFO_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_LAWYERINFO_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * cityId and page are appended as given, so page must already be text. The result is
     * GET_RECOMMENDLAWYERLIST_SUCCESS or GET_RECOMMENDLAWYERLIST_FAIL.
     */
    public void getRecommendLawyer(String cityId, String page, final Handler handler) {
        String completeURL = recommendLawyerURL + "&cityId=" + cityId + "&page=" + page;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_RECOMMENDLAWYERLIST_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        // The failure text can be null, so it is logged only when present. The
                        // Message is sent either way; Bundle.putString accepts null, and the
                        // receiver gets null under "response".
                        if (response != null) {
                            Log.e("handleFailureMessage", "response:\n" + response.toString());
                        }
                        Message message = new Message();
                        message.what = MessageData.GET_RECOMMENDLAWYERLIST_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * Coordinates, range and datetime go out under longs, lat, range and datetime. The caller
     * formats the numbers as text; nothing here parses or checks them. The result is
     * GET_SEARCHNEARLYLAWYER_SUCCESS or GET_SEARCHNEARLYLAWYER_FAIL.
     */
    public void searchNearlyLawyerAPI(String longs, String lat, String range, String datetime, final Handler handler) {
        String completeURL = searchNearlyLawyerURL + "&longs=" + longs +
                "&lat=" + lat + "&range=" + range + "&datetime=" + datetime;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_SEARCHNEARLYLAWYER_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        // Same null-tolerant failure logging as getRecommendLawyer. It runs before
                        // the Message is sent, so a null response still yields a FAIL message.
                        if (response != null) {
                            Log.e("handleFailureMessage", "response:\n" + response.toString());
                        }
                        Message message = new Message();
                        message.what = MessageData.GET_SEARCHNEARLYLAWYER_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * userId is sent as "memberId" and speId as "specialtyId". issue and intro go through value()
     * and are the only encoded parts. The result is GET_COMMITONETOONECONSULT_SUCCESS or
     * GET_COMMITONETOONECONSULT_FAIL.
     */
    public void commitOneToOneConsultAPI(String userId, String issue, String intro,
                                         String cityId, String lawyerId, String phone,
                                         String speId, final Handler handler) {
        String completeURL = commitOneToOneConsultURL + "&memberId=" + userId
                + "&title=" + value(issue) + "&intro=" + value(intro) +
                "&cityId=" + cityId + "&lawyerId=" + lawyerId + "&specialtyId=" + speId + "&phone=" + phone;
        // This URL is passed without Utils.encode. The only percent-encoding applied is value() on
        // title and intro; memberId, cityId, lawyerId, specialtyId and phone go out as given.
        AsyncHttpClient.getInstance().get(completeURL,
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_COMMITONETOONECONSULT_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_COMMITONETOONECONSULT_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * Only intro goes through value(); conId, type and memId are appended as given, and the whole
     * string then passes through Utils.encode. The result is GET_COMMITONETOONEREPLY_SUCCESS or
     * GET_COMMITONETOONEREPLY_FAIL.
     */
    public void replyOneToOneConsultAPI(String conId, String intro, String type,String memId, final Handler handler) {
        String completeURL = replyOneToOneConsultURL + "&consultId=" + conId + "&type=" + type + "&intro=" + value(intro) + "&memberId=" + memId;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_COMMITONETOONEREPLY_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_COMMITONETOONEREPLY_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * The timestamp goes under the lowercase key "datetime", unlike the "dateTime" used by the
     * list calls above. The result is GET_GET1TO1REPLY_SUCCESS or GET_GET1TO1REPLY_FAIL.
     */
    public void getOneToOneReplyAPI(String conId, String dateTime, final Handler handler) {
        String completeURL = getOneToOneReplyURL + "&consultId=" + conId + "&datetime=" + dateTime;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_GET1TO1REPLY_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_GET1TO1REPLY_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * memberId and datetime, the latter with a lowercase key. The result is
     * GET_LAWYERRESULTQUESTION_SUCCESS or GET_LAWYERRESULTQUESTION_FAIL.
     */
    public void getLawyerResultQuestionAPI(String memberId, String datetime, final Handler handler) {
        String completeURL = getLawyerResultQuestionURL + "&memberId=" + memberId + "&datetime=" + datetime;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_LAWYERRESULTQUESTION_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_LAWYERRESULTQUESTION_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * Eleven filter values are appended in signature order, each under its own parameter name:
     * cityId, speId, pTime, la, dia, sex, name, last, title, charge, page. None goes through
     * value(). The result is GET_VIPSEARCHLAWYERLIST_SUCCESS or GET_VIPSEARCHLAWYERLIST_FAIL.
     */
    public void vipSearchLawyerListAPI(String cityId, String speId, String pTime, String la, String dia, String sex, String name, String last, String title, String charge, String page, final Handler handler) {
        String completeURL = vipSearchLawyerURL + "&cityId=" + cityId + "&speId=" + speId + "&pTime=" +
                pTime + "&la=" + la + "&dia=" + dia + "&sex=" + sex + "&name=" + name + "&last=" +
                last + "&title=" + title + "&charge=" + charge + "&page=" + page;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_VIPSEARCHLAWYERLIST_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_VIPSEARCHLAWYERLIST_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * Several keys differ from the parameter names: issue goes as "title", entrustContent as
     * "intro", price as "amount", endTime as "effectiveTime" and vipLawyerId as "pickNumber". Only
     * title and intro go through value() before Utils.encode. The result is
     * GET_COMMITCASEENTRUST_SUCCESS or GET_COMMITCASEENTRUST_FAIL.
     */
    public void commitCaseEntrustAPI(String issue, String entrustContent, String price, String endTime, String cityId,
                                     String caseTime, String vipLawyerId, String memberId, String name, String phone, String specialtyId, final Handler handler) {
        String completeURL = commitCaseEntrust + "&title=" + value(issue) + "&intro=" + value(entrustContent) + "&amount=" +
                price + "&effectiveTime=" + endTime + "&cityId=" + cityId + "&caseTime=" + caseTime + "&pickNumber=" + vipLawyerId +
                "&memberId=" + memberId + "&name=" + name + "&phone=" + phone + "&specialtyId=" + specialtyId;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_COMMITCASEENTRUST_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_COMMITCASEENTRUST_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * A fixed URL sent without Utils.encode. The result is GET_HOTFOCUSLIST_SUCCESS or
     * GET_HOTFOCUSLIST_FAIL.
     */
    public void getHotFocusAPI(final Handler handler) {
        AsyncHttpClient.getInstance().get(hotFocusURL,
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_HOTFOCUSLIST_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_HOTFOCUSLIST_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * timeLate is sent under "dateTime". The result is GET_CONSULTATIONSQUARE_SUCCESS or
     * GET_CONSULTATIONSQUARE_FAIL.
     */
    public void getConsultationSquareListAPI(String timeLate, final Handler handler) {
        String completeURL = consultSquareURL + "&dateTime=" + timeLate;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_CONSULTATIONSQUARE_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_CONSULTATIONSQUARE_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * Same endpoint and askId key as getMyPublicSearchDetailAPI; only the codes differ. This one
     * reports GET_CONSULANDREPLYDETAIL_SUCCESS or GET_CONSULANDREPLYDETAIL_FAIL.
     */
    public void getConsultAndReplyDetailAPI(String askId, final Handler handler) {
        String completeURL = consultAndReplyDetailURL + "&askId=" + askId;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_CONSULANDREPLYDETAIL_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_CONSULANDREPLYDETAIL_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * content goes under "append" through value(), between askId and memberId. The result is
     * GET_APPEND_ASK_SUCCESS or GET_APPEND_ASK_FAIL.
     */
    public void appendAskApi(String askId, String content, String memberId, final Handler handler) {
        String completeURL = appendAskURL + "&askId=" + askId + "&append=" + value(content) + "&memberId=" + memberId;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_APPEND_ASK_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_APPEND_ASK_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * info goes under "intro" through value(). listener is appended last as given. The result is
     * GET_ADD_ASK_SUCCESS or GET_ADD_ASK_FAIL.
     */
    public void addAskAnswerApi(String askId, String info, String memberId, String listener, final Handler handler) {
        String completeURL = addAskAnswerURL + "&askId=" + askId + "&intro=" + value(info) + "&memberId=" + memberId +
                "&listener=" + listener;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_ADD_ASK_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_ADD_ASK_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * Like commitOneToOneConsultAPI but without a lawyerId. userId goes as "memberId", issue as
     * "title" and spe as "specialtyId", and only title and intro are value()-encoded. The result
     * is GET_COMMITCONSULT_SUCCESS or GET_COMMITCONSULT_FAIL.
     */
    public void commitConsultAPI(String userId, String issue, String intro,
                                 String spe, String cityId, String phone, final Handler handler) {
        String completeURL = commitConsultURL + "&memberId=" + userId
                + "&title=" + value(issue) + "&intro=" + value(intro) +
                "&specialtyId=" + spe + "&cityId=" + cityId + "&phone=" + phone;
        // As in commitOneToOneConsultAPI, the URL goes out without Utils.encode, so it reaches the
        // client exactly as built above.
        AsyncHttpClient.getInstance().get(completeURL,
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_COMMITCONSULT_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_COMMITCONSULT_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * lid is the only query value. The result is GET_LAWRULELIST_SUCCESS or GET_LAWRULELIST_FAIL.
     */
    public void getLawRuleListAPI(String lid, final Handler handler) {
        String completeURL = lawRuleListURL + "&lid=" + lid;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_LAWRULELIST_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_LAWRULELIST_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * page is an int and is appended in decimal, for example 3 becomes "&page=3". specialtyId must
     * be non-null, because equals is called on it. The result is GET_SEARCHLAWRULE_SUCCESS or
     * GET_SEARCHLAWRULE_FAIL.
     */
    public void searchLawRuleAPI(String key, String type, int page, String specialtyId, final Handler handler) {
        String specId = "";
        // "0" is sent as an empty value, and any other id as it stands. Example: "0" yields
        // "&specialtyId=" and "12" yields "&specialtyId=12". The key is always present.
        if (specialtyId.equals("0")) {
            specId = "";
        } else {
            specId = specialtyId;
        }
        String completeURL = searchLawRuleURL + "&key=" + key + "&type=" + type + "&page=" + page + "&specialtyId=" + specId;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_SEARCHLAWRULE_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_SEARCHLAWRULE_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * The id goes under the lowercase key "lawsid". The result is GET_LAWRULEDETAIL_SUCCESS or
     * GET_LAWRULEDETAIL_FAIL.
     */
    public void getLawRuleDetailAPI(String lawsId, final Handler handler) {
        String completeURL = lawRuleDetailURL + "&lawsid=" + lawsId;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_LAWRULEDETAIL_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_LAWRULEDETAIL_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * caseId is sent under "lcid". The result is GET_LAWCASELIST_SUCCESS or GET_LAWCASELIST_FAIL.
     */
    public void getLawCaseListAPI(String caseId, final Handler handler) {
        String completeURL = lawCaseListURL + "&lcid=" + caseId;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_LAWCASELIST_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_LAWCASELIST_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * Same "0"-to-empty specialty rule as searchLawRuleAPI, and specialtyId must be non-null.
     * caseId goes under "caseid". The result is GET_SEARCHLAWCASE_SUCCESS or
     * GET_SEARCHLAWCASE_FAIL.
     */
    public void searchLawCaseAPI(String key, String type, String caseId, String specialtyId, final Handler handler) {
        String specId = "";
        // Example: specialtyId "0" produces "&specialtyId=" at the end of the URL, and "5"
        // produces "&specialtyId=5".
        if (specialtyId.equals("0")) {
            specId = "";
        } else {
            specId = specialtyId;
        }
        String completeURL = searchLawCaseURL + "&key=" + key + "&type=" + type + "&caseid=" + caseId + "&specialtyId=" + specId;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_SEARCHLAWCASE_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_SEARCHLAWCASE_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * caseId is sent under "lawcaseid", a different key from the list call's "lcid". The result is
     * GET_LAWCASEDETAIL_SUCCESS or GET_LAWCASEDETAIL_FAIL.
     */
    public void getLawCaseDetailAPI(String caseId, final Handler handler) {
        String completeURL = lawCaseDetailURL + "&lawcaseid=" + caseId;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_LAWCASEDETAIL_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_LAWCASEDETAIL_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * kid is the only query value. The result is GET_LAWKNOWLEDGELIST_SUCCESS or
     * GET_LAWKNOWLEDGELIST_FAIL.
     */
    public void getLawKnowledgeListAPI(String kid, final Handler handler) {
        String completeURL = lawKnowledgeListURL + "&kid=" + kid;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_LAWKNOWLEDGELIST_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_LAWKNOWLEDGELIST_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * category goes under "kid", and specialtyId follows the same "0"-means-empty rule, so it must
     * be non-null. The result is GET_SEARCHLAWKNOWLEDGE_SUCCESS or GET_SEARCHLAWKNOWLEDGE_FAIL.
     */
    public void searchLawKnowledgeAPI(String key, String type, String category, String specialtyId, final Handler handler) {
        String specId = "";
        // Example: "0" yields "&specialtyId=", and any other value is copied as it stands.
        if (specialtyId.equals("0")) {
            specId = "";
        } else {
            specId = specialtyId;
        }
        String completeURL = searchLawKnowledgeURL + "&key=" + key + "&type=" + type + "&kid=" + category + "&specialtyId=" + specId;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_SEARCHLAWKNOWLEDGE_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_SEARCHLAWKNOWLEDGE_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * knowledgeId is sent under "knowledgeid". The result is GET_LAWKNOWLEDGEDETAIL_SUCCESS or
     * GET_LAWKNOWLEDGEDETAIL_FAIL.
     */
    public void getLawKnowledgeDetailAPI(String knowledgeId, final Handler handler) {
        String completeURL = lawKnowledgeDetailURL + "&knowledgeid=" + knowledgeId;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_LAWKNOWLEDGEDETAIL_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_LAWKNOWLEDGEDETAIL_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * A fixed ismodel=1 is always appended after contractId. The search call adds the same pair.
     * The result is GET_LAWCONTRACTLIST_SUCCESS or GET_LAWCONTRACTLIST_FAIL.
     */
    public void getLawContractListAPI(String contractId, final Handler handler) {
        String completeURL = lawContractListURL + "&contractId=" + contractId + "&ismodel=1";
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_LAWCONTRACTLIST_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_LAWCONTRACTLIST_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * The query order is contractId, key, a fixed type of "title", specId under "category", then
     * ismodel=1. No specialty value is mapped to empty here. The result is
     * GET_SEARCHLAWCONTRACT_SUCCESS or GET_SEARCHLAWCONTRACT_FAIL.
     */
    public void searchLawContractAPI(String key, String contractId, String specId, final Handler handler) {
        String completeURL = searchLawContractURL + "&contractId=" + contractId + "&key=" + key + "&type=title&category="
                + specId + "&ismodel=1";
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_SEARCHLAWCONTRACT_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_SEARCHLAWCONTRACT_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * Sends contractId without the ismodel pair the list and search calls add. The result is
     * GET_LAWCONTRACTDETAIL_SUCCESS or GET_LAWCONTRACTDETAIL_FAIL.
     */
    public void getLawContractDetailAPI(String contractId, final Handler handler) {
        String completeURL = lawContractDetailURL + "&contractId=" + contractId;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_LAWCONTRACTDETAIL_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_LAWCONTRACTDETAIL_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * docId is the only query value. The result is GET_LAWNOTELIST_SUCCESS or
     * GET_LAWNOTELIST_FAIL.
     */
    public void getLawNoteListAPI(String docId, final Handler handler) {
        String completeURL = lawNoteListURL + "&docId=" + docId;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_LAWNOTELIST_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_LAWNOTELIST_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * specialtyId is sent under "documentCategoryId", unchanged; this search has no "0"-to-empty
     * rule. The result is GET_SEARCHLAWNOTE_SUCCESS or GET_SEARCHLAWNOTE_FAIL.
     */
    public void searchLawNoteAPI(String key, String type, String docId, String specialtyId, final Handler handler) {
        String completeURL = searchLawNoteURL + "&key=" + key + "&type=" + type + "&docId=" + docId + "&documentCategoryId=" + specialtyId;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_SEARCHLAWNOTE_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_SEARCHLAWNOTE_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * The same "docId" key as the list call, but against lawNoteDetailURL. The result is
     * GET_LAWNOTEDETAIL_SUCCESS or GET_LAWNOTEDETAIL_FAIL.
     */
    public void getLawNoteDetailAPI(String docId, final Handler handler) {
        String completeURL = lawNoteDetailURL + "&docId=" + docId;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_LAWNOTEDETAIL_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_LAWNOTEDETAIL_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * Sends the stored URL, with its built-in extra pair, and no Utils.encode. The result is
     * GET_APPVERSION_SUCCESS or GET_APPVERSION_FAIL.
     */
    public void getAppVersionInfoAPI(final Handler handler) {
        AsyncHttpClient.getInstance().get(AppversionURL,
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_APPVERSION_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_APPVERSION_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * A fixed URL with no arguments. The result is GET_NEWSFEED_SUCCESS or GET_NEWSFEED_FAIL.
     */
    public void getNewsFeedAPI(final Handler handler) {
        AsyncHttpClient.getInstance().get(newsFeedURL,
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_NEWSFEED_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_NEWSFEED_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * A fixed URL with no arguments. The result is GET_CONTACTUS_SUCCESS or GET_CONTACTUS_FAIL.
     */
    public void getContactUsdAPI(final Handler handler) {
        AsyncHttpClient.getInstance().get(contactusURL,
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_CONTACTUS_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_CONTACTUS_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * Uploads one image as a multipart POST to commitPhotoURL instead of a query-string GET. The
     * Handler parameter is named hand here. Success and failure reach it as
     * GET_COMMITPHOTO_SUCCESS or GET_COMMITPHOTO_FAIL.
     */
    public void commitPhoto(InputStream photoStream, String photoName, final Handler hand) {
        //补充key参数
        RequestParams param = new RequestParams();
        // The key and secret form fields travel in the same POST body as the file, so they never
        // appear in the URL.
        param.put("key", "www.lawportal.example");
//        补充secret参数
        param.put("secret", "YOUR_UPLOAD_SECRET");
        // The stream is sent under the form field "file", with photoName as its file name and a
        // fixed "image/jpeg" content type whatever the stream holds.
        param.put("file", photoStream, photoName, "image/jpeg");

        // Passed without Utils.encode, since the URL carries no caller-supplied parts.
        AsyncHttpClient.getInstance().post(commitPhotoURL, param,
                new AsyncHttpResponseHandler() {

                    // Unlike the other methods, this success path does not log the body; only the
                    // onSuccess override below does.
                    @Override
                    protected void handleSuccessMessage(String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_COMMITPHOTO_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        hand.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_COMMITPHOTO_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        hand.sendMessage(message);
                    }

                    // This handler overrides both the handle*Message pair and the
                    // onSuccess/onFailure pair, and each pair posts the same GET_COMMITPHOTO
                    // codes. The Handler therefore sees a result from whichever of the two
                    // AsyncHttpResponseHandler invokes.
                    @Override
                    public void onSuccess(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_COMMITPHOTO_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        hand.sendMessage(message);
                    }

                    @Override
                    public void onFailure(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_COMMITPHOTO_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        hand.sendMessage(message);
                    }
                }
        );
    }

    /**
     * Fetches one consult together with its answers by conId under "consultId".
     * getOneToOneReplyAPI uses a different endpoint and also sends a datetime. The result is
     * GET_ONETOONEDETAIL_SUCCESS or GET_ONETOONEDETAIL_FAIL.
     */
    public void getOneToOneDetailAPI(String conId, final Handler handler) {
        String completeURL = getOneToOneDetailURL + "&consultId=" + conId;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_ONETOONEDETAIL_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_ONETOONEDETAIL_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }
//    一对一已读
    public void getOneToOnepubreadAPI(String AnConsultId, final Handler handler) {
        // The consult id goes under the capitalised key "ConsultId" with a fixed type=2.
        // getOneToOnelawreadAPI sends type=1 to the same URL. The result is
        // GET_ONETOONEPUBISREAD_SUCCESS or GET_ONETOONEPUBISREAD_FAIL.
        String completeURL = onetooneisreadURL + "&ConsultId=" + AnConsultId + "&type=2";
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_ONETOONEPUBISREAD_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_ONETOONEPUBISREAD_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }
    //    公众征询已读
    public void getAdvicePubreadAPI(String askId,String memberId, final Handler handler) {
        // Sends askId and memberId to advicepublicisreadURL. The result is
        // GET_ADVICEPUBISREAD_SUCCESS or GET_ADVICEPUBISREAD_FAIL.
        String completeURL = advicepublicisreadURL + "&askId=" + askId + "&memberId=" +  memberId ;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_ADVICEPUBISREAD_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_ADVICEPUBISREAD_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }


    //    一对一已读
    public void getOneToOnelawreadAPI(String AnConsultId, final Handler handler) {
        // Identical to getOneToOnepubreadAPI apart from type=1 and its own codes,
        // GET_ONETOONELAWISREAD_SUCCESS or GET_ONETOONELAWISREAD_FAIL.
        String completeURL = onetooneisreadURL + "&ConsultId=" + AnConsultId + "&type=1";
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_ONETOONELAWISREAD_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_ONETOONELAWISREAD_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }
    //    律师征询已读
    public void getAdvicelawreadAPI(String askId,String memberId, final Handler handler) {
        // Same askId and memberId pair as getAdvicePubreadAPI but against advicelawyerisreadURL.
        // The result is GET_ADVICELAWISREAD_SUCCESS or GET_ADVICELAWISREAD_FAIL.
        String completeURL = advicelawyerisreadURL + "&askId=" + askId + "&memberId=" + memberId ;
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_ADVICELAWISREAD_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_ADVICELAWISREAD_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * userId goes under "userId" with a fixed status of "0". The call only reports the server's
     * answer as GET_LOGOUT_SUCCESS or GET_LOGOUT_FAIL, and clears nothing on the client side here.
     */
    public void getLogoutAPI(String userId, final Handler handler) {
        String completeURL = logout + "&userId=" + userId + "&status=" + "0";
        AsyncHttpClient.getInstance().get(Utils.encode(completeURL),
                new AsyncHttpResponseHandler() {

                    @Override
                    protected void handleSuccessMessage(String response) {
                        Log.e("handleSuccessMessage", "response:\n" + response.toString());
                        Message message = new Message();
                        message.what = MessageData.GET_LOGOUT_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void handleFailureMessage(Throwable e, String response) {
                        Message message = new Message();
                        message.what = MessageData.GET_LOGOUT_FAIL;
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
        );
    }
}
