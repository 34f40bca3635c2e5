/*
 * Collects the second page of a lawyer registration: region, practice years, specialties,
 * languages, dialects and fee level. It submits them with the colon-separated firstPageData string
 * that arrives in the launching Intent. Region and specialties are picked in other activities,
 * which hand the choice back through MySharedPreference for onResume to show. Years and fee share
 * one wheel popup, while languages and dialects use toggle-button popups. The TextViews hold the
 * chosen values, and cnextclick maps their text back to the numeric ids it passes to NetworkAgent.
 * The reply goes to loginhandler, which on success stores the member and lawyer ids, sets a JPush
 * alias and opens MainActivity.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.faxunp.R;
import com.example.faxunp.data.MessageData;
import com.example.faxunp.database.FXPDatabase;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.tools.MySharedPreference;
import com.example.faxunp.tools.Utils;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.sliderUi.StaticData;

import java.util.ArrayList;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * Most form state lives in the TextViews themselves; the lists and flags below only support the
 * popups and the final id mapping.
 */
public class CompleteInfoActivity extends Activity{
   private RelativeLayout titlebgcontent,content;
   private TextView titleT,diquTxt,zhiyeziliTxt,shanchanglingyuTxt,yuyanjinengTxt,shanchangfangyanTxt,shoufeibiaozhunTxt;
   private Button backbtn,cnextbtn;
   private LinearLayout diqu,zhiyezili,shanchanglingyu,yuyanjineng,shanchangfangyan,shoufeibiaozhun;
   private LayoutInflater inflater;
   private PopupWindow languagepop;
   /**
    * Buttons of the language popup now open, rebuilt each time a popup is made; a button's index
    * in this list is also its view tag.
    */
   private ArrayList<Button> languageList=new ArrayList<Button>();
   /**
    * Indexes into languageList of the selected languages, stored as strings in the order they were
    * picked. The field outlives the popups, so a reopened popup agrees with the earlier selection.
    */
   private ArrayList<String> languageidlist=new ArrayList<String>();
   private OnClickListener languageOnClickListener=null;
   private PopupWindow fangyanpop;
   private ArrayList<Button> dialectList=new ArrayList<Button>();
   private ArrayList<String> dialectidlist=new ArrayList<String>();
   private OnClickListener dialectOnClickListener=null;
   private PopupWindow wheelpop;
   /**
    * Options for the wheel popup. A click handler sets it just before building the popup, because
    * the popup's constructor and its change listener both read it.
    */
   private String[] popArr;
   private MySharedPreference mySharedPreference;
   /**
    * firstPageData is a colon-separated string from the previous page, and cnextclick reads five
    * of its parts. languageid and dialectid hold the comma-joined ids built on submit.
    */
   private String firstPageData,languageid,dialectid;
   /**
    * True while the wheel edits practice years, false while it edits the fee. It is null until one
    * of those two rows is tapped, which always happens before a wheel popup exists.
    */
   private Boolean iszili;
   /**
    * Used on submit to resolve the city id and each specialty name to its id.
    */
   private FXPDatabase db;
   private boolean isFirstInit=true;//用于第一次进入activity时对领域的保存初始化
   private MyProgressDialog myProgressDialog;
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.activity_complete_info);
      myProgressDialog=new MyProgressDialog(this);
      mySharedPreference=new MySharedPreference(this);
      db=FXPDatabase.getInstance(this);
      // The Intent must carry extras holding firstPageData, because getExtras returns null when
      // there are none and the next line would throw.
      Bundle firstPageBundle=getIntent().getExtras();
      firstPageData=firstPageBundle.getString("firstPageData");
      initUI();
      initListener();
   }
   
   
   @Override
   protected void onResume() {
      super.onResume(); 
      //初始化时将存在mySharedPreference中的地区和领域字段置空
      if(isFirstInit){
    	  mySharedPreference.saveAreaname("");
    	  mySharedPreference.saveSpecialtyList("");
    	  isFirstInit=false;//如果是第一次进入，则将字段置空
      }
      else{ 
    	  //获取用户在arealist选择的地区，刷新页面
          if(!mySharedPreference.getAreaname().equals("")){
    		  diquTxt.setText(mySharedPreference.getCityname()+"-"+mySharedPreference.getAreaname());
    	  }
          if(!mySharedPreference.getSpecialtyList().equals("")){
        	  shanchanglingyuTxt.setText(mySharedPreference.getSpecialtyList());
          }
          else{
        	  shanchanglingyuTxt.setText("");
          }
    }
  }
   
   private void initUI(){
      inflater=LayoutInflater.from(this);
      // The shared title bar layout is inflated without a parent and added into
      // completebarcontent.
      titlebgcontent=(RelativeLayout)inflater.inflate(R.layout.base_sytle_title, null);
      content=(RelativeLayout)findViewById(R.id.completebarcontent);
      titleT=(TextView)titlebgcontent.findViewById(R.id.titleTxt);
      titleT.setText("完善资料");
      backbtn=(Button)titlebgcontent.findViewById(R.id.backbtn);
      content.addView(titlebgcontent);
     
      ViewGroup.LayoutParams lpbg=content.getLayoutParams();
      // The bar height is 66 times StaticData.nowscale, truncated to int; for example, a scale of
      // 1.5 gives 99.
      lpbg.height=(int) (66*StaticData.nowscale);
      content.setLayoutParams(lpbg); 
      
      StaticData.buttonScale(backbtn, 60, 45);
      backbtn.setOnClickListener(new backclick());
      diqu=(LinearLayout)findViewById(R.id.diqu);
     diquTxt=(TextView)findViewById(R.id.diquTxt);
     zhiyezili=(LinearLayout)findViewById(R.id.zhiyezili);
     zhiyeziliTxt=(TextView)findViewById(R.id.zhiyeziliTxt);
     shanchanglingyu=(LinearLayout)findViewById(R.id.shanchanglingyu);
     shanchanglingyuTxt=(TextView)findViewById(R.id.shanchanglingyuTxt);
     yuyanjineng=(LinearLayout)findViewById(R.id.yuyanjineng);
     yuyanjinengTxt=(TextView)findViewById(R.id.yuyanjinengTxt);
     shanchangfangyan=(LinearLayout)findViewById(R.id.shanchangfangyan);
     shanchangfangyanTxt=(TextView)findViewById(R.id.shanchangfangyanTxt);
     shoufeibiaozhun=(LinearLayout)findViewById(R.id.shoufeibiaozhun);
     shoufeibiaozhunTxt=(TextView)findViewById(R.id.shoufeibiaozhunTxt);
     cnextbtn=(Button)findViewById(R.id.cnextbtn);
     
     StaticData.linearLayoutScale(diqu, 52, 390);
     StaticData.linearLayoutScale(zhiyezili, 52, 390);
     StaticData.linearLayoutScale(shanchanglingyu, 52, 390);
     StaticData.linearLayoutScale(yuyanjineng, 52, 390);
     StaticData.linearLayoutScale(shanchangfangyan, 52, 390);
     StaticData.linearLayoutScale(shoufeibiaozhun, 52, 390);
     StaticData.buttonScale(cnextbtn, 54, 391);
     
     cnextbtn.setOnClickListener(new cnextclick());
     diqu.setOnClickListener(new diquclick());
     shanchanglingyu.setOnClickListener(new shanchanglingyuclick());
     yuyanjineng.setOnClickListener(new yuyanjinengclick());
     shanchangfangyan.setOnClickListener(new shanchangfangyanclick());
     zhiyezili.setOnClickListener(new zhiyeziliclick());
     shoufeibiaozhun.setOnClickListener(new shoufeibiaozhunclick());
     
     //在初始化时，将该注册用户的areaid初始化为-1，如果在arealist中更改择验证areaid不为-1。
     mySharedPreference.saveAreaid(String.valueOf(-1));

   }
   
   
   private void initListener(){
      // Toggles the tapped language button. Its tag is its index in languageList, which the popup
      // constructor sets, so this listener only works for buttons of the popup currently built.
      languageOnClickListener=new OnClickListener(){
         public void onClick(View v){
            // The tag was stored as an Integer; String.valueOf followed by parseInt turns it back
            // into the index.
            int pos=Integer.parseInt(String.valueOf(v.getTag()));
            if(languageList.get(pos).isSelected()){
                languageList.get(pos).setSelected(false);//调用另一种样式
                // Deselecting removes the matching index string from languageidlist, so the text
                // rebuilt below drops that language.
                for(int i=0;i<languageidlist.size();i++){
                  if(languageidlist.get(i).equals(String.valueOf(pos))){
                    languageidlist.remove(i);                 
                  }
                }
            }
            else{
                languageList.get(pos).setSelected(true);//调用另一种样式
                languageidlist.add(String.valueOf(pos));
            }
            // The field text is rebuilt from languageidlist in pick order, each label followed by
            // a space. Picking button 2 then button 0 gives "label2 label0 ", and every reader
            // trims the trailing space.
            String yuyanstr = "";
            for (int j = 0; j < languageidlist.size(); j++) {
            	 yuyanstr+=languageList.get(Integer.parseInt(languageidlist.get(j))).getText().toString().trim()+" ";
            }
            yuyanjinengTxt.setText(yuyanstr);
         }
     }; 
     
     
     // Same toggle scheme as the language buttons, but for dialectList. Its result goes to the
     // dialect field, shanchangfangyanTxt.
     dialectOnClickListener=new OnClickListener(){
         public void onClick(View v){
            int pos=Integer.parseInt(String.valueOf(v.getTag()));
            if(dialectList.get(pos).isSelected()){
                dialectList.get(pos).setSelected(false);//调用另一种样式
                for(int i=0;i<dialectidlist.size();i++){
                  if(dialectidlist.get(i).equals(String.valueOf(pos))){
                    dialectidlist.remove(i);                 
                  }
                }
            }
            else{
                dialectList.get(pos).setSelected(true);//调用另一种样式
                dialectidlist.add(String.valueOf(pos));
            }
            // Built in pick order with a trailing space, just like the language text, and trimmed
            // wherever it is read.
            String shanchangstr = "";
            for (int j = 0; j < dialectidlist.size(); j++) {
            	shanchangstr+=dialectList.get(Integer.parseInt(dialectidlist.get(j))).getText().toString().trim()+" ";
             }
            shanchangfangyanTxt.setText(shanchangstr);
         }
     };
     
   }

   /**
    * Validates the form, maps every chosen label to the id form the registration API takes, and
    * sends the request.
    */
   public class cnextclick implements OnClickListener{
      public void onClick(View v){
         String cityStr=diquTxt.getText().toString().trim();
         String practiceTime=zhiyeziliTxt.getText().toString().trim();
         String specialStr=shanchanglingyuTxt.getText().toString().trim();
         String languageStr=yuyanjinengTxt.getText().toString().trim();
         String dialectStr=shanchangfangyanTxt.getText().toString().trim();
         String chargeVStr=shoufeibiaozhunTxt.getText().toString().trim();        
         // Region, practice years, specialties and fee are checked in that order. Only the first
         // empty one is reported, and nothing is sent.
         if(cityStr.equals("")){
            Toast.makeText(CompleteInfoActivity.this, "请选择地区。", Toast.LENGTH_SHORT).show(); 
         }
         else{
            if(practiceTime.equals("")){
               Toast.makeText(CompleteInfoActivity.this, "请选择执业资历。", Toast.LENGTH_SHORT).show(); 
            }
            else{
               if(specialStr.equals("")){
                  Toast.makeText(CompleteInfoActivity.this, "请选择擅长领域。", Toast.LENGTH_SHORT).show(); 
               }
               else{
                  if(chargeVStr.equals("")){
                     Toast.makeText(CompleteInfoActivity.this, "请选择收费标准。", Toast.LENGTH_SHORT).show(); 
                  }
                  else{
                     //语言能力和擅长方言有可能没填
                           int cityid=Utils.getCityIdByName(db, CompleteInfoActivity.this, mySharedPreference.getCityname(), mySharedPreference.getAreaname());
                           // cityid is looked up from the city and area names kept in
                           // MySharedPreference, not from the region text. Specialty names also
                           // come from MySharedPreference: they are split on commas, spaces are
                           // removed, and each name is looked up in FXPDatabase. The ids are
                           // joined with commas and no trailing one, so three names give
                           // "id1,id2,id3".
                           String speicalidlist="";
                           String[] specialtemp=mySharedPreference.getSpecialtyList().split(",");
                           for(int i=0;i<specialtemp.length;i++){
                            int id=db.querySpecialtyIDBySpecialtyName(specialtemp[i].replace(" ", ""));
                            if(i==(specialtemp.length-1)){
                              speicalidlist+=id;
                            }
                            else{
                              speicalidlist+=id+",";
                            }
                           }
                           // Fee labels map to codes 0 to 2 in the wheel's order; for example, 中等
                           // gives "1".
                           String chargeV="";
                           if(chargeVStr.equals("较低")){
                              chargeV="0";
                           }
                           else if(chargeVStr.equals("中等")){
                              chargeV="1";
                           }
                           else if(chargeVStr.equals("较高")){
                              chargeV="2";
                           }
                           // Practice-year labels map to codes 0 to 3 in the wheel's order; for
                           // example, 10-15年 gives "2".
                           String yearNumber="";
                           if(practiceTime.equals("5年以下")){
                              yearNumber="0";
                           }
                           else if(practiceTime.equals("5-10年")){
                              yearNumber="1";
                           }
                           else if(practiceTime.equals("10-15年")){
                              yearNumber="2";
                           }
                           else if(practiceTime.equals("15年以上")){
                              yearNumber="3";
                           }
                           for(int i=0;i<dialectidlist.size();i++){
                              
                           }                           
                           // Parts 0 to 4 of firstPageData are all passed below. The string must
                           // therefore split into at least five parts, or an
                           // ArrayIndexOutOfBoundsException is thrown.
                           String[] data=firstPageData.split(":");
                           String[] dialectsArr=dialectStr.split(" ");
                           dialectid="";
                           // The dialect text is split on spaces and each name is mapped to an id.
                           // Ids are joined with commas and no trailing separator, for example
                           // "广东话 朝鲜话" gives "1,7". When the text is empty, split yields one empty
                           // string, so dialectid ends up "".
                           for(int i=0;i<dialectsArr.length;i++){
                              String nowdialectid="";
                              if(dialectsArr[i].equals("广东话")){
                                 nowdialectid="1";
                              }
                              if(dialectsArr[i].equals("上海话")){
                                 nowdialectid="2";
                              }
                              if(dialectsArr[i].equals("闽南话")){
                                 nowdialectid="3";
                              }
                              if(dialectsArr[i].equals("客家话")){
                                 nowdialectid="4";
                              }
                              if(dialectsArr[i].equals("温州话")){
                                 nowdialectid="5";
                              }
                              if(dialectsArr[i].equals("维吾尔话")){
                                 nowdialectid="6";
                              }
                              if(dialectsArr[i].equals("朝鲜话")){
                                 nowdialectid="7";
                              }
                              if(i<(dialectsArr.length-1)){
                                 dialectid+=nowdialectid+",";
                              }
                              else{
                                 dialectid+=nowdialectid;
                              }
                           }
                           //语言能力文本以空格分隔
                           String[] languageArr=languageStr.split(" ");
                           // Languages are mapped the same way as dialects, so "英语 俄语" gives
                           // "1,7". A label not in the list adds an empty entry; for example, "x
                           // 英语" would give ",1".
                           languageid="";
                           for(int i=0;i<languageArr.length;i++){
                              String nowlanguageid="";
                              if(languageArr[i].equals("俄语")){
                                 nowlanguageid="7";
                              }
                              if(languageArr[i].equals("英语")){
                                 nowlanguageid="1";
                              }
                              if(languageArr[i].equals("德语")){
                                 nowlanguageid="2";
                              }
                              if(languageArr[i].equals("日语")){
                                 nowlanguageid="3";
                              }
                              if(languageArr[i].equals("韩语")){
                                 nowlanguageid="4";
                              }
                              if(languageArr[i].equals("西班牙语")){
                                 nowlanguageid="5";
                              }
                              if(languageArr[i].equals("葡萄牙语")){
                                 nowlanguageid="6";
                              }
                              if(i<(languageArr.length-1)){
                                 languageid+=nowlanguageid+",";
                              }
                              else{
                                 languageid+=nowlanguageid;
                              }
                           }
                           String headicon="";
                           NetworkAgent.getInstance(CompleteInfoActivity.this)
                                   .lawyerRegisterAPI(data[1],
                                		   			  data[2],
                                		   			  data[4],
                                		   			  data[0],
                                		   			  String.valueOf(cityid),
                                		   			  data[3], 
                                		   			  yearNumber, 
                                		   			  speicalidlist, 
                                		   			  languageid,
                                		   			  dialectid, 
                                		   			  chargeV, 
                                		   		      headicon,
                                		   			  loginhandler);
                           // The handler was created on the main thread, so any message it gets is
                           // handled only after this click returns. By then the dialog is already
                           // showing, even though the request was started first.
                           myProgressDialog.showWithMessage("正在提交数据，请稍候！~");
                     }
                  }
               }
         }
     }

   }

   /**
    * Handles the registration reply on the main thread. Every message first closes the progress
    * dialog, then the "response" string in its data is examined.
    */
   private final Handler loginhandler=new Handler(){
         @Override
         public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(myProgressDialog.isShowing()){
                myProgressDialog.dismiss();
            }
            final String response=msg.getData().getString("response");
            //请求成功
            if(msg.what==MessageData.GET_LAWYERREGISTER_SUCCESS){
           	    
           	    // A success message still needs Utils.judgeCodeValid to accept the response
           	    // against "1". Otherwise the server's reason field is shown in a toast.
           	    if(Utils.judgeCodeValid(response,"1",CompleteInfoActivity.this)){
           		    new AlertDialog.Builder(CompleteInfoActivity.this)
           		    .setTitle("提示")
           		    .setMessage("注册成功，认证后解锁回复功能，稍后我们的客服人员将为您认证。")
           		    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
           		                // Registration state is saved only when the user confirms this
           		                // dialog. The category becomes "2", and the JPush alias is set to
           		                // the member id with no tags.
           		                public void onClick(DialogInterface dialog, int which) {
           		                    // 点击“确定”后的操作
           		                	String memberId = Utils.getReturnValue(response, "memberId");
           		                	String lawyerId = Utils.getReturnValue(response, "lawyerId");
           		                	mySharedPreference.saveMemberId(memberId);
           		                	mySharedPreference.saveCategory("2");
           		                	//注册成功后，lawyerId为该律师的id号
           		                	mySharedPreference.saveLawyerId(lawyerId);
               					    JPushInterface.setAliasAndTags(CompleteInfoActivity.this, memberId, null);
           		                	Intent i=new Intent(CompleteInfoActivity.this,MainActivity.class);
           		                	//将mainActivity之上的所有activity清空
           		                	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
               						startActivity(i);
                                     // Finishing here takes the registration page off the stack
                                     // once MainActivity has been started with CLEAR_TOP.
                                     finish();
           		                }
           		            }).show();
           		    }             
          	   else{
          		    Toast.makeText(CompleteInfoActivity.this, Utils.getReturnValue(response, "reason"), Toast.LENGTH_SHORT).show();
          	   }
           }
           //请求失败
           else if(msg.what==MessageData.GET_LAWYERREGISTER_FAIL){
                // A failed request only shows a fixed retry toast; the response string is not used
                // in this case.
                Toast.makeText(CompleteInfoActivity.this, "登录失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
           }
         }
   };

   public class backclick implements OnClickListener{
      public void onClick(View v){
         CompleteInfoActivity.this.finish();
      }
   }
  
   /**
    * The chosen region comes back through MySharedPreference and is shown by onResume, not through
    * an activity result.
    */
   public class diquclick implements OnClickListener{
      public void onClick(View v){
         Intent i=new Intent(CompleteInfoActivity.this,AreaSelectActivity.class);
         startActivity(i);
      }
   }

   public class zhiyeziliclick implements OnClickListener{
      public void onClick(View v){
         // iszili and popArr must be set before the popup is built, because its constructor loads
         // popArr into the wheel and its listeners read iszili.
         iszili=true;
         popArr=new String[]{"5年以下","5-10年","10-15年","15年以上"};
         wheelpop=new PopupwheelWindows(CompleteInfoActivity.this,zhiyezili);
      }
   }

   public class shanchanglingyuclick implements OnClickListener{
      public void onClick(View v){
    	 //跳转到选择分类页面
         Intent i=new Intent(CompleteInfoActivity.this,FenLeiActivity.class);
         String specialStr=shanchanglingyuTxt.getText().toString().trim();
         // The current specialty text is passed along as categorys. The new selection returns
         // through the specialty list in MySharedPreference, which onResume shows.
         i.putExtra("categorys", specialStr);
         i.putExtra("activityname", "lawyerreg");
         startActivity(i);
      }
   }

   public class yuyanjinengclick implements OnClickListener{
      public void onClick(View v){
         // A new popup is built on every tap, and it rereads the field text to mark the already
         // chosen buttons.
         languagepop=new PopuplanguageWindows(CompleteInfoActivity.this,yuyanjineng);   
      }
   }

   public class shanchangfangyanclick implements OnClickListener{
      public void onClick(View v){
         // The anchor view only supplies the window for showAtLocation. With bottom gravity the
         // popup still appears at the bottom of the screen.
         fangyanpop=new PopupfangyanWindows(CompleteInfoActivity.this,yuyanjineng);
      }
   }

   public class shoufeibiaozhunclick implements OnClickListener{
      public void onClick(View v){
         // Fee reuses the wheel popup with its own options; setting iszili to false sends the
         // wheel's choice to the fee field.
         iszili=false;
         popArr=new String[]{"较低","中等","较高"};
         wheelpop=new PopupwheelWindows(CompleteInfoActivity.this,zhiyezili);
      }
   }

   // 自定义popuWindow
   public class PopuplanguageWindows extends PopupWindow {
      public PopuplanguageWindows(Context mContext, View parent) {
         super(mContext);
         View view = View.inflate(mContext, R.layout.language_pop, null);
         setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
         setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
         // A background drawable together with outside touch lets a tap outside the popup dismiss
         // it.
         setBackgroundDrawable(new BitmapDrawable());
         setOutsideTouchable(true);
         setContentView(view);
         showAtLocation(parent, Gravity.BOTTOM, 0, 0);
         update();

         RelativeLayout lanfinishcontent=(RelativeLayout)view.findViewById(R.id.lanfinishcontent);
         Button lfinishbtn=(Button)view.findViewById(R.id.lfinishbtn);
         Button languagebtn1=(Button)view.findViewById(R.id.languagebtn1);
         Button languagebtn2=(Button)view.findViewById(R.id.languagebtn2);
         Button languagebtn3=(Button)view.findViewById(R.id.languagebtn3);
         Button languagebtn4=(Button)view.findViewById(R.id.languagebtn4);
         Button languagebtn5=(Button)view.findViewById(R.id.languagebtn5);
         Button languagebtn6=(Button)view.findViewById(R.id.languagebtn6);
         Button languagebtn7=(Button)view.findViewById(R.id.languagebtn7);
         Button languagebtn8=(Button)view.findViewById(R.id.languagebtn8);
         Button languagebtn9=(Button)view.findViewById(R.id.languagebtn9);
         
         StaticData.relativeLayoutScale(lanfinishcontent, 66, 480);
         StaticData.buttonScale(languagebtn1, 49, 123);
         StaticData.buttonScale(languagebtn2, 49, 123);
         StaticData.buttonScale(languagebtn3, 49, 123);
         StaticData.buttonScale(languagebtn4, 49, 123);
         StaticData.buttonScale(languagebtn5, 49, 123);
         StaticData.buttonScale(languagebtn6, 49, 123);
         StaticData.buttonScale(languagebtn7, 49, 123);
         StaticData.buttonScale(languagebtn8, 49, 123);
         StaticData.buttonScale(languagebtn9, 49, 123);
         
         // The list is cleared because each popup inflates fresh buttons, and old entries would
         // point at views of a closed popup. Only the first seven buttons are listed, and each
         // one's list index becomes its tag.
         languageList.clear();
         languageList.add(languagebtn1);
         languageList.add(languagebtn2);
         languageList.add(languagebtn3);
         languageList.add(languagebtn4);
         languageList.add(languagebtn5);
         languageList.add(languagebtn6);
         languageList.add(languagebtn7);
         
         // A button whose label equals a word of the current field text starts out selected; for
         // example, the text "英语 日语" preselects those two buttons.
         String[] yuyanjinengArr=yuyanjinengTxt.getText().toString().trim().split(" ");
         
         for(int j=0;j<languageList.size();j++){
           languageList.get(j).setTag(j);
           languageList.get(j).setOnClickListener(languageOnClickListener);
           
           //处理选中项。
           for(int k=0;k<yuyanjinengArr.length;k++){
        	   if(yuyanjinengArr[k].equals(languageList.get(j).getText().toString().trim())){
        		   languageList.get(j).setSelected(true);
        	   }
           }
         }
         
         // The field has already been updated on every tap, so finishing only closes the popup.
         lfinishbtn.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
             dismiss();
             if(yuyanjinengTxt.getText().toString().trim().equals("")){
          	   yuyanjinengTxt.setText("");
             }
             }
         });


      }
   }

   public class PopupfangyanWindows extends PopupWindow {
      public PopupfangyanWindows(Context mContext, View parent) {
         super(mContext);
         View view = View.inflate(mContext, R.layout.fangyan_pop, null);
         setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
         setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
         setBackgroundDrawable(new BitmapDrawable());
         setOutsideTouchable(true);
         setContentView(view);
         showAtLocation(parent, Gravity.BOTTOM, 0, 0);
         update();

         RelativeLayout fangfinishcontent=(RelativeLayout)view.findViewById(R.id.fangfinishcontent);
         Button ffinishbtn=(Button)view.findViewById(R.id.ffinishbtn);
         Button fangyanbtn1=(Button)view.findViewById(R.id.fangyanbtn1);
         Button fangyanbtn2=(Button)view.findViewById(R.id.fangyanbtn2);
         Button fangyanbtn3=(Button)view.findViewById(R.id.fangyanbtn3);
         Button fangyanbtn4=(Button)view.findViewById(R.id.fangyanbtn4);
         Button fangyanbtn5=(Button)view.findViewById(R.id.fangyanbtn5);
         Button fangyanbtn6=(Button)view.findViewById(R.id.fangyanbtn6);
         Button fangyanbtn7=(Button)view.findViewById(R.id.fangyanbtn7);
         Button fangyanbtn8=(Button)view.findViewById(R.id.fangyanbtn8);
         Button fangyanbtn9=(Button)view.findViewById(R.id.fangyanbtn9);
         
         StaticData.relativeLayoutScale(fangfinishcontent, 66, 480);
         StaticData.buttonScale(fangyanbtn1, 49, 123);
         StaticData.buttonScale(fangyanbtn2, 49, 123);
         StaticData.buttonScale(fangyanbtn3, 49, 123);
         StaticData.buttonScale(fangyanbtn4, 49, 123);
         StaticData.buttonScale(fangyanbtn5, 49, 123);
         StaticData.buttonScale(fangyanbtn6, 49, 123);
         StaticData.buttonScale(fangyanbtn7, 49, 123);
         StaticData.buttonScale(fangyanbtn8, 49, 123);
         StaticData.buttonScale(fangyanbtn9, 49, 123);
         
         // The dialect popup rebuilds its list the same way as the language popup, using
         // dialectList and the dialect field.
         dialectList.clear();
         dialectList.add(fangyanbtn1);
         dialectList.add(fangyanbtn2);
         dialectList.add(fangyanbtn3);
         dialectList.add(fangyanbtn4);
         dialectList.add(fangyanbtn5);
         dialectList.add(fangyanbtn6);
         dialectList.add(fangyanbtn7);
         
         // Dialect buttons whose labels appear in the current dialect text start out selected.
         String[] shanchangfangyanArr=shanchangfangyanTxt.getText().toString().trim().split(" ");
         
         for(int j=0;j<dialectList.size();j++){
           dialectList.get(j).setTag(j);
           dialectList.get(j).setOnClickListener(dialectOnClickListener);
           
           //处理选中项。
           for(int k=0;k<shanchangfangyanArr.length;k++){
        	   if(shanchangfangyanArr[k].equals(dialectList.get(j).getText().toString().trim())){
        		   dialectList.get(j).setSelected(true);
        	   }
           }
         }
         
         ffinishbtn.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
             dismiss();
             if(shanchangfangyanTxt.getText().toString().trim().equals("")){
          	   shanchangfangyanTxt.setText("");
             }
             }
         });

      }
   }

   
   public class PopupwheelWindows extends PopupWindow {
      public PopupwheelWindows(Context mContext, View parent) {
         super(mContext);
         View view = View.inflate(mContext, R.layout.wheel_pop, null);
         setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
         setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
         setBackgroundDrawable(new BitmapDrawable());
         setOutsideTouchable(true);
         setContentView(view);
         showAtLocation(parent, Gravity.BOTTOM, 0, 0);
         update();

         RelativeLayout wheelcontent=(RelativeLayout)view.findViewById(R.id.wheelcontent);
         Button wheelfinishbtn=(Button)view.findViewById(R.id.wheelfinishbtn);
         final WheelView popwheel=(WheelView)view.findViewById(R.id.popwheel);
         // The wheel shows five rows with no wraparound, using the options in popArr as they are
         // when this popup is built.
         popwheel.setVisibleItems(5);
         popwheel.setCyclic(false);
         popwheel.setAdapter(new ArrayWheelAdapter<String>(popArr));
         
         
         StaticData.relativeLayoutScale(wheelcontent, 66, 480);

         wheelfinishbtn.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
             // onChanged fires only when the wheel moves, so closing without scrolling would leave
             // the field empty. An empty field therefore gets the first option, which is the item
             // the wheel showed.
             dismiss();
             if(!iszili){
                if(shoufeibiaozhunTxt.getText().toString().trim().equals("")){
                   shoufeibiaozhunTxt.setText("较低");
                }
             }
             else{
                if(zhiyeziliTxt.getText().toString().trim().equals("")){
                   zhiyeziliTxt.setText("5年以下");
                }
             }
             }
         });
        
         // Each scroll writes the current option straight into the field that iszili selects; for
         // example, moving the years wheel to index 2 shows 10-15年.
         popwheel.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if(!iszili){
	                  shoufeibiaozhunTxt.setText(popArr[popwheel.getCurrentItem()]);
	             }
	             else{
	                  zhiyeziliTxt.setText(popArr[popwheel.getCurrentItem()]);
	             }
				
			}
		});
         
      }
   }


}
