/*
 * Shows and edits a lawyer's profile. On creation it asks NetworkAgent for the member's lawyer
 * info, and the shared handler fills each row from the reply while caching several values in
 * MySharedPreference. Rows are edited in two ways: other activities, whose values onResume reads
 * back from the preferences, or bottom popups holding a wheel, language and dialect toggle
 * buttons, or avatar source choices. Gallery or camera images are scaled to 138x159, written as
 * PNG under the external "faxunp" folder and uploaded, and the returned URL replaces photo. The
 * submit button maps the shown labels back to numeric ids and sends them through
 * commitUpdateLawyerInfoAPI; every network reply returns to the one handler.
 */
package com.drarovan.faxunp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.faxunp.R;
import com.example.faxunp.data.CityData;
import com.example.faxunp.data.MessageData;
import com.example.faxunp.database.FXPDatabase;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.tools.MySharedPreference;
import com.example.faxunp.tools.Utils;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.sliderUi.StaticData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all row views, popup state and upload state as fields, because the popups, click classes
 * and handler are inner classes that read and write them directly.
 */
@SuppressLint({"HandlerLeak", "SimpleDateFormat"}) public class EditLawyerActivity extends Activity {
	 	
		private LayoutInflater inflater;
		private RelativeLayout titlebgcontent,content;
		private TextView titleT;
		private Button backbtn,commitbtn;
		
		private LinearLayout touxiang,zhiyehao,diqu,zhiyezili,shanchanglingyu,yuyanjinneng,shanchangfangyan,shoufeibiaozhun,lianxifangshi,dianziyouxiang,lvshijianjie;
		private TextView touxiangTxt,zhiyehaoTxt,diquTxt,zhiyeziliTxt,shanchanglingyuTxt,yuyanjinnengTxt,shanchangfangyanTxt,shoufeibiaozhunTxt,lianxifangshiTxt,dianziyouxiangTxt,lvshijianjieTxt;
		
		// Lets onResume tell the first resume after onCreate from resumes after returning from a
		// picker screen.
		private boolean isFirstInit=true;
		// Labels shown by the wheel popup; a click class sets it just before building
		// PopupwheelWindows, whose constructor reads it.
		private String[] popArr;
		private PopupWindow touxiangpop,wheelpop,languagepop,fangyanpop;
		// Selects which row the wheel writes: true for practice time (zhiyeziliTxt), false for
		// charge level (shoufeibiaozhunTxt). It stays null until one of those two rows is clicked,
		// and the wheel popup exists only after such a click.
		private Boolean iszili;
		private ArrayList<Button> languageList = new ArrayList<Button>();
		// Indexes, as strings, of the selected language buttons in the order they were picked;
		// yuyanjinnengTxt is rebuilt from this order.
		private ArrayList<String> languageidlist = new ArrayList<String>();
		// Stays null until initListener runs; both popups attach these listeners, and initListener
		// runs in onCreate before any popup can be opened.
		private OnClickListener languageOnClickListener = null;
		// These lists hold the dialect buttons and their selected indexes.
		private ArrayList<Button> dialectList = new ArrayList<Button>();
		private ArrayList<String> dialectidlist = new ArrayList<String>();
		private OnClickListener dialectOnClickListener = null;
		
		// A single progress dialog is shared by every request; the handler dismisses it for any
		// message it receives.
		private MyProgressDialog myProgressDialog ;
		private MySharedPreference mySharedPreference ;
		private FXPDatabase db;
		
		private static final int TIME_OUT = 10 * 1000; 
		private static final String CHARSET = "utf-8"; 
		private static final String TAG = "uploadFile";
		
		// picf is the last PNG written by saveImg; onActivityResult reopens it to upload the
		// scaled image.
		private String nowfilename;
		// fileName and file name the camera's output file, created in tackPic and read back when
		// request code 2 returns.
		private String fileName;
		private File file;
		File picf;
		// photo is the avatar URL sent on submit, first taken from the lawyer-info reply and
		// replaced by the url of a successful upload; dialectid and languageid hold the
		// comma-joined ids built in commitclick.
		private String photo,dialectid,languageid;
		
		// The views must exist before the info request is sent, because the reply handler writes
		// straight into the TextViews; the progress dialog shown here is dismissed by that
		// handler.
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE); //设置无标题
			setContentView(R.layout.activity_edit_lawyer);
			myProgressDialog = new MyProgressDialog(EditLawyerActivity.this);
			mySharedPreference= new MySharedPreference(EditLawyerActivity.this);
			db=FXPDatabase.getInstance(EditLawyerActivity.this);
			initUI();
			initListener();
			
			NetworkAgent.getInstance(EditLawyerActivity.this).getLawyerInfoAPI(mySharedPreference.getMemberId(), handler);
			myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
		}

		// Runs after onCreate and again after each picker screen closes, so the practice number,
		// phone, email and intro rows always show what is cached in preferences.
		protected void onResume() {
			super.onResume();
			zhiyehaoTxt.setText(mySharedPreference.getPracticeNumber());
			lianxifangshiTxt.setText(mySharedPreference.getPhone());
			dianziyouxiangTxt.setText(mySharedPreference.getEmail());
			lvshijianjieTxt.setText(mySharedPreference.getIntro());
			// On the first resume the cached area name and specialty list are cleared. As a
			// result, an empty area name on a later resume means no area was picked, and the
			// server's city text stays in the row.
			if(isFirstInit)
			{
				mySharedPreference.saveAreaname("");
				mySharedPreference.saveSpecialtyList("");
				isFirstInit=false;
			}else{
				if(!mySharedPreference.getAreaname().equals(""))
				{
					diquTxt.setText(mySharedPreference.getCityname()+"-"+mySharedPreference.getAreaname());
				}
				
				// Unlike the area row, the specialty row is cleared when the cached list is empty.
				if(!mySharedPreference.getSpecialtyList().equals(""))
				{
					shanchanglingyuTxt.setText(mySharedPreference.getSpecialtyList());
				}else{
					shanchanglingyuTxt.setText("");
				}
			}
		}
		
		// Builds the title bar from base_sytle_title and places it in editbarcontent. The bar's
		// right-hand button, found by the id searchbtn, is relabelled and used as submit.
		private void initUI() //初始化UI
		{   
			inflater = LayoutInflater.from(this);
			
			titlebgcontent = (RelativeLayout) inflater.inflate( R.layout.base_sytle_title, null);
			content = (RelativeLayout) this.findViewById(R.id.editbarcontent);
			
			titleT = (TextView)titlebgcontent.findViewById(R.id.titleTxt);
			titleT.setText("查看资料");
			
			backbtn = (Button)titlebgcontent.findViewById(R.id.backbtn);
			commitbtn = (Button)titlebgcontent.findViewById(R.id.searchbtn);
			commitbtn.setText("提交");
			// A background resource of 0 removes the button's background, so only its text shows.
			commitbtn.setBackgroundResource(0);
			commitbtn.setVisibility(View.VISIBLE);
			
			content.addView(titlebgcontent);
			
			LayoutParams lpbg = content.getLayoutParams();
			// The bar height is 66 units times StaticData.nowscale; for example, a scale of 1.5
			// gives 99 pixels.
			lpbg.height=(int) (StaticData.nowscale*66);
			content.setLayoutParams(lpbg);
			
			StaticData.buttonScale(backbtn, 60, 45);
			
			backbtn.setOnClickListener(new backclick());
			commitbtn.setOnClickListener(new commitclick());
			
			touxiang = (LinearLayout)this.findViewById(R.id.touxiang);
			touxiangTxt= (TextView)this.findViewById(R.id.touxiangTxt);
			zhiyehao = (LinearLayout)this.findViewById(R.id.zhiyehao);
			zhiyehaoTxt = (TextView)this.findViewById(R.id.zhiyehaoTxt);
			diqu = (LinearLayout)this.findViewById(R.id.diqu);
			diquTxt = (TextView)this.findViewById(R.id.diquTxt);
			zhiyezili = (LinearLayout)this.findViewById(R.id.zhiyezili);
			zhiyeziliTxt = (TextView)this.findViewById(R.id.zhiyeziliTxt);
			shanchanglingyu = (LinearLayout)this.findViewById(R.id.shanchanglingyu);
			shanchanglingyuTxt = (TextView)this.findViewById(R.id.shanchanglingyuTxt);
			yuyanjinneng = (LinearLayout)this.findViewById(R.id.yuyanjinneng);
			yuyanjinnengTxt = (TextView)this.findViewById(R.id.yuyanjinnengTxt);
			shanchangfangyan = (LinearLayout)this.findViewById(R.id.shanchangfangyan);
			shanchangfangyanTxt = (TextView)this.findViewById(R.id.shanchangfangyanTxt);
			shoufeibiaozhun = (LinearLayout)this.findViewById(R.id.shoufeibiaozhun);
			shoufeibiaozhunTxt = (TextView)this.findViewById(R.id.shoufeibiaozhunTxt);
			lianxifangshi = (LinearLayout)this.findViewById(R.id.lianxifangshi);
			lianxifangshiTxt = (TextView)this.findViewById(R.id.lianxifangshiTxt);
			dianziyouxiang= (LinearLayout)this.findViewById(R.id.dianziyouxiang);
			dianziyouxiangTxt= (TextView)this.findViewById(R.id.dianziyouxiangTxt);
			lvshijianjie = (LinearLayout)this.findViewById(R.id.lvshijianjie);
			lvshijianjieTxt = (TextView)this.findViewById(R.id.lvshijianjieTxt);
			
			// Every row gets the same scaling values (52, 390) so the rows line up.
			StaticData.linearLayoutScale(touxiang, 52, 390);
			StaticData.linearLayoutScale(zhiyehao, 52, 390);
			StaticData.linearLayoutScale(diqu, 52, 390);
			StaticData.linearLayoutScale(zhiyezili, 52, 390);
			StaticData.linearLayoutScale(shanchanglingyu, 52, 390);
			StaticData.linearLayoutScale(yuyanjinneng, 52, 390);
			StaticData.linearLayoutScale(shanchangfangyan, 52, 390);
			StaticData.linearLayoutScale(shoufeibiaozhun, 52, 390);
			StaticData.linearLayoutScale(lianxifangshi, 52, 390);
			StaticData.linearLayoutScale(dianziyouxiang, 52, 390);
			StaticData.linearLayoutScale(lvshijianjie, 52, 390);
			
			// Practice number, phone, email, intro, area and specialty open other activities;
			// avatar, practice time, charge, language and dialect open popups on this screen.
			zhiyehao.setOnClickListener(new zhiyehaoclick());
			lianxifangshi.setOnClickListener(new lianxifangshiclick());
			dianziyouxiang.setOnClickListener(new dianziyouxiangclick());
			lvshijianjie.setOnClickListener(new lvshijianjieclick());
			touxiang.setOnClickListener(new touxiangclick());
			diqu.setOnClickListener(new diquclick());
			zhiyezili.setOnClickListener(new zhiyeziliclick());
			shanchanglingyu.setOnClickListener(new shanchanglingyuclick());
			shoufeibiaozhun.setOnClickListener(new shoufeibiaozhunclick());
			yuyanjinneng.setOnClickListener(new yuyanjinengclick());
			shanchangfangyan.setOnClickListener(new shanchangfangyanclick());
		}
		
		//方言popwindow
	    public class PopupfangyanWindows extends PopupWindow { 
	    	
	        /**
	         * The constructor shows the popup at the bottom of the parent's window right away, and
	         * each click builds a new instance with fresh button views.
	         */
	        public PopupfangyanWindows(Context mContext, View parent) {    
	                 
	            super(mContext);    
	                 
	            View view = View.inflate(mContext, R.layout.fangyan_pop, null);    
	            setWidth(LayoutParams.FILL_PARENT);    
	            setHeight(LayoutParams.WRAP_CONTENT);    
	            // On PopupWindow, a background drawable together with setOutsideTouchable lets a
	            // touch outside the popup dismiss it.
	            setBackgroundDrawable(new BitmapDrawable());    
	            setOutsideTouchable(true);
	            setContentView(view); 
	            showAtLocation(parent, Gravity.BOTTOM, 0, 0);    
	            update();    
	              
	            RelativeLayout fangfinishcontent = (RelativeLayout) view.findViewById(R.id.fangfinishcontent);
	            Button ffinishbtn = (Button) view.findViewById(R.id.ffinishbtn);
	            Button fangyanbtn1 = (Button) view.findViewById(R.id.fangyanbtn1);
	            Button fangyanbtn2 = (Button) view.findViewById(R.id.fangyanbtn2);
	            Button fangyanbtn3 = (Button) view.findViewById(R.id.fangyanbtn3);
	            Button fangyanbtn4 = (Button) view.findViewById(R.id.fangyanbtn4);
	            Button fangyanbtn5 = (Button) view.findViewById(R.id.fangyanbtn5);
	            Button fangyanbtn6 = (Button) view.findViewById(R.id.fangyanbtn6);
	            Button fangyanbtn7 = (Button) view.findViewById(R.id.fangyanbtn7);
	            Button fangyanbtn8 = (Button) view.findViewById(R.id.fangyanbtn8);
	            Button fangyanbtn9 = (Button) view.findViewById(R.id.fangyanbtn9);
	            
	            StaticData.relativeLayoutScale(fangfinishcontent, 66, 480);
	            StaticData.buttonScale(fangyanbtn1,49,123);
	            StaticData.buttonScale(fangyanbtn2,49,123);
	            StaticData.buttonScale(fangyanbtn3,49,123);
	            StaticData.buttonScale(fangyanbtn4,49,123);
	            StaticData.buttonScale(fangyanbtn5,49,123);
	            StaticData.buttonScale(fangyanbtn6,49,123);
	            StaticData.buttonScale(fangyanbtn7,49,123);
	            StaticData.buttonScale(fangyanbtn8,49,123);
	            StaticData.buttonScale(fangyanbtn9,49,123);
	            

			    // The list is cleared because each popup has new button views. Nine buttons are
			    // looked up, but only the first seven are added, so only those get a tag, the
			    // listener and a preset selection.
			    dialectList.clear();
				dialectList.add(fangyanbtn1);
				dialectList.add(fangyanbtn2);
				dialectList.add(fangyanbtn3);
				dialectList.add(fangyanbtn4);
				dialectList.add(fangyanbtn5);
				dialectList.add(fangyanbtn6);
				dialectList.add(fangyanbtn7);
				
				/**初始化方言按钮状态**/
				String[] shanchangfangyanArr=shanchangfangyanTxt.getText().toString().trim().split(",");
				// The index list is reset so that its entries refer only to this popup's buttons;
				// preselection below refills it.
				if(dialectidlist!=null)
				{
					dialectidlist.clear();
				}
				for(int i=0;i<dialectList.size();i++)
				{
					// The index tag is what dialectOnClickListener reads back to find the button.
					dialectList.get(i).setTag(i);
					dialectList.get(i).setOnClickListener(dialectOnClickListener);
					// The row text is split on commas, and String.split drops trailing empty
					// parts, so "A,B," gives ["A","B"]. A button whose trimmed label equals any
					// part starts selected and its index is recorded. A label that appears twice
					// in the text would record its index twice.
					for(int j=0;j<shanchangfangyanArr.length;j++)
					{
						if(shanchangfangyanArr[j].equals(dialectList.get(i).getText().toString().trim()))
						{
							dialectList.get(i).setSelected(true);
							dialectidlist.add(String.valueOf(i));
						}
					}
				}
	              
	            ffinishbtn.setOnClickListener(new OnClickListener() {  
                    @Override  
                    public void onClick(View arg0) { 
                    	PopupfangyanWindows.this.dismiss();
                    	if(shanchangfangyanTxt.getText().toString().trim().equals(""))
                    	{
                    		shanchangfangyanTxt.setText("");
                    	}
                    }    
                });       
	        }
	    }
	    
	    //语言popwindow
	    public class PopuplanguageWindows extends PopupWindow { 
	    	
	        /**
	         * Same construction as the dialect popup, but for language buttons from language_pop;
	         * only the first seven of the nine buttons are tracked.
	         */
	        public PopuplanguageWindows(Context mContext, View parent) {    
	                 
	            super(mContext);    
	                 
	            View view = View.inflate(mContext, R.layout.language_pop, null);    
	            setWidth(LayoutParams.FILL_PARENT);    
	            setHeight(LayoutParams.WRAP_CONTENT);    
	            setBackgroundDrawable(new BitmapDrawable());    
	            setOutsideTouchable(true);
	            setContentView(view); 
	            showAtLocation(parent, Gravity.BOTTOM, 0, 0);    
	            update();    
	              
	            RelativeLayout lanfinishcontent = (RelativeLayout) view.findViewById(R.id.lanfinishcontent);
	            Button lfinishbtn = (Button) view.findViewById(R.id.lfinishbtn);
	            Button languagebtn1 = (Button) view.findViewById(R.id.languagebtn1);
	            Button languagebtn2 = (Button) view.findViewById(R.id.languagebtn2);
	            Button languagebtn3 = (Button) view.findViewById(R.id.languagebtn3);
	            Button languagebtn4 = (Button) view.findViewById(R.id.languagebtn4);
	            Button languagebtn5 = (Button) view.findViewById(R.id.languagebtn5);
	            Button languagebtn6 = (Button) view.findViewById(R.id.languagebtn6);
	            Button languagebtn7 = (Button) view.findViewById(R.id.languagebtn7);
	            Button languagebtn8 = (Button) view.findViewById(R.id.languagebtn8);
	            Button languagebtn9 = (Button) view.findViewById(R.id.languagebtn9);
	            
	            StaticData.relativeLayoutScale(lanfinishcontent, 66, 480);
	            StaticData.buttonScale(languagebtn1,49,123);
	            StaticData.buttonScale(languagebtn2,49,123);
	            StaticData.buttonScale(languagebtn3,49,123);
	            StaticData.buttonScale(languagebtn4,49,123);
	            StaticData.buttonScale(languagebtn5,49,123);
	            StaticData.buttonScale(languagebtn6,49,123);
	            StaticData.buttonScale(languagebtn7,49,123);
	            StaticData.buttonScale(languagebtn8,49,123);
	            StaticData.buttonScale(languagebtn9,49,123);
	            

			    languageList.clear();
				languageList.add(languagebtn1);
				languageList.add(languagebtn2);
				languageList.add(languagebtn3);
				languageList.add(languagebtn4);
				languageList.add(languagebtn5);
				languageList.add(languagebtn6);
				languageList.add(languagebtn7);
				
				/**初始化语言按钮状态**/
				String[] yuyanjinengArr=yuyanjinnengTxt.getText().toString().trim().split(",");
				if(languageidlist!=null)
				{
					languageidlist.clear();
				}
				for(int i=0;i<languageList.size();i++)
				{
					languageList.get(i).setTag(i);
					languageList.get(i).setOnClickListener(languageOnClickListener);
					for(int j=0;j<yuyanjinengArr.length;j++)
					{
						if(yuyanjinengArr[j].equals(languageList.get(i).getText().toString().trim()))
						{
							languageList.get(i).setSelected(true);
							languageidlist.add(String.valueOf(i));
						}
					}
				}
	              
	            lfinishbtn.setOnClickListener(new OnClickListener() {  
                    @Override  
                    public void onClick(View arg0) { 
                    	PopuplanguageWindows.this.dismiss();
                    	if(yuyanjinnengTxt.getText().toString().trim().equals(""))
                    	{
                    		yuyanjinnengTxt.setText("");
                    	}
                    }    
                });       
	        }
	    }
	    
	    // Both listeners toggle the tapped button, update the matching index list, then rebuild
	    // the row text from that list in pick order. For example, picking button 2 and then button
	    // 0 gives "label2,label0," with a trailing comma, which later splits leave out.
	    private void initListener() {
			languageOnClickListener = new OnClickListener() {
				public void onClick(View v) {
					// The tag is the Integer index set when the popup was built; it goes through
					// String.valueOf so it can be parsed back into an int.
					int pos = Integer.parseInt(String.valueOf(v.getTag()));
					if(languageList.get(pos).isSelected()){
						languageList.get(pos).setSelected(false);
						// Deselecting removes the index string from the list, so the rebuilt text
						// no longer contains that label.
						for(int i=0;i<languageidlist.size();i++)
						{
							if(languageidlist.get(i).equals(String.valueOf(pos)))
							{
								languageidlist.remove(i);
							}
						}
					}else{
						languageList.get(pos).setSelected(true);
						languageidlist.add(String.valueOf(pos));
					}
					String languagestr="";
					for(int j=0;j<languageidlist.size();j++)
					{
						languagestr+=languageList.get(Integer.parseInt(languageidlist.get(j))).getText().toString().trim()+",";
					}
					yuyanjinnengTxt.setText(languagestr);
				}
			};
			
			dialectOnClickListener = new OnClickListener() {
				public void onClick(View v) {
					int pos = Integer.parseInt(String.valueOf(v.getTag()));
					if(dialectList.get(pos).isSelected()){
						dialectList.get(pos).setSelected(false);
						for(int i=0;i<dialectidlist.size();i++)
						{
							if(dialectidlist.get(i).equals(String.valueOf(pos)))
							{
								dialectidlist.remove(i);
							}
						}
					}else{
						dialectList.get(pos).setSelected(true);
						dialectidlist.add(String.valueOf(pos));
					}
					String shanchangstr="";
					for(int j=0;j<dialectidlist.size();j++)
					{
						shanchangstr+=dialectList.get(Integer.parseInt(dialectidlist.get(j))).getText().toString().trim()+",";
					}
					shanchangfangyanTxt.setText(shanchangstr);
				}
			};
		}
		
	  //头像popwindow
	    
	    public class PopuptouxiangWindows extends PopupWindow { 
	    	
	        public PopuptouxiangWindows(Context mContext, View parent) {    
	                 
	            super(mContext);    
	                 
	            View view = View.inflate(mContext, R.layout.touxiang_pop, null);    
	            setWidth(LayoutParams.FILL_PARENT);    
	            setHeight(LayoutParams.FILL_PARENT);    
	            setBackgroundDrawable(new BitmapDrawable());    
	            setOutsideTouchable(true);
	            setContentView(view); 
	            showAtLocation(parent, Gravity.BOTTOM, 0, 0);    
	            update();    
	              
	            LinearLayout popcontent = (LinearLayout) view.findViewById(R.id.popcontent);
	            Button lphotobtn = (Button) view.findViewById(R.id.lphotobtn);
	            Button lcamerabtn = (Button) view.findViewById(R.id.lcamerabtn);
	            Button lcancelbtn = (Button) view.findViewById(R.id.lcancelbtn);
	            
	            StaticData.linearLayoutScale(popcontent,255,304);
	            
	            StaticData.buttonScale(lphotobtn,54,181);
	            StaticData.buttonScale(lcamerabtn,54,181);
	            StaticData.buttonScale(lcancelbtn,54,181);
	            
	            lphotobtn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Request code 1 is what onActivityResult matches for a gallery pick.
						Intent intent = new Intent(); 
						/* 开启Pictures画面Type设定为image */ 
						intent.setType("image/*"); 
						/* 使用Intent.ACTION_GET_CONTENT这个Action */
						intent.setAction(Intent.ACTION_GET_CONTENT); 
						/* 取得相片后返回本画面 */
						startActivityForResult(intent, 1); 
					}
				});

				//摄像按钮点击事件监听
				lcamerabtn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						tackPic();//摄像
					}
				});

				//取消按钮点击事件监听
				lcancelbtn.setOnClickListener(new OnClickListener() {  
					@Override  
					public void onClick(View arg0) { 
						PopuptouxiangWindows.this.dismiss();
					}    
				});       
	        }
	    }
	    
	    //拍照
		public void tackPic()
		{
			if(Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED))
			{
				String saveDir = Environment.getExternalStorageDirectory()+File.separator+"faxunp"+File.separator; 
				//创建文件目录
				File dir = new File(saveDir); 
				if (!dir.exists())
				{ 
					// mkdir creates only this last folder level; its parent is the external
					// storage root, which exists once storage is mounted.
					dir.mkdir();  
				}  

				fileName = System.currentTimeMillis()+"img.png";  
				file = new File(saveDir, fileName); 
				// Deleting first means the file that createNewFile makes is always new and empty
				// before the camera writes to it.
				file.delete();
				if(!file.exists())
				{
					try
					{  
						//创建文件 
						file.createNewFile();
					}catch (IOException e){
						e.printStackTrace();
						Toast.makeText(EditLawyerActivity.this, "文件不存在！~", Toast.LENGTH_LONG).show();;
						return;
					}
				}

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				startActivityForResult(intent, 2);
			}else{
				Toast.makeText(EditLawyerActivity.this, "", Toast.LENGTH_LONG).show();
			}
		}
		
		// Writes the bitmap as a full-quality PNG under a new timestamp name and points picf at
		// it; the upload step reads that file back. A write error is only printed, and picf still
		// names the file.
		private void saveImg(Bitmap mBitmap, String tempName)
		{  
			nowfilename = System.currentTimeMillis()+"img.png";  
			picf = new File(Environment.getExternalStorageDirectory()+File.separator+"faxunp"+File.separator, nowfilename);  
			picf.getParentFile().mkdir();
			try  
			{  
				FileOutputStream fOut = new FileOutputStream(picf);  
				mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);  
				fOut.flush();  
				fOut.close();  
				// The bitmap is recycled after writing, so the caller must not use it again.
				mBitmap.recycle();
			}catch (FileNotFoundException e){
				e.printStackTrace(); 

			} catch (Exception e) {  
				e.printStackTrace();  
			}  
		} 
		
		// Returns false, after a toast, when the stream is not an image; nothing is saved then.
		private boolean zipPic(InputStream in,String tempName)
		{
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			try
			{
				in.close();
			}catch (IOException e) {
				e.printStackTrace();
			}
			if(bitmap == null)
			{
				Toast.makeText(this, "Head is not set successful,Decode bitmap failure", Toast.LENGTH_LONG).show();
				return false;
			}
			int bmpWidth = bitmap.getWidth();
			int bmpHeight = bitmap.getHeight();
			// Dividing by a float is needed; integer division would give 0 for any image wider
			// than 138.
			float scaleWidth = 138/(float)bmpWidth;
			float scaleHeight = 159/(float)bmpHeight;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// The last argument, false, turns off bilinear filtering, so the scaled image is
			// sampled without smoothing.
			Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, false);
			saveImg(resizeBitmap,tempName);
			return true;
		}
		
		/*************************  提交数据 *************************/
		//拍照或图库返回
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
		                Intent data) {                                                                
		        super.onActivityResult(requestCode, resultCode, data);
		        // Request code 1 is the gallery pick and 2 is the camera; cancelled picks are ignored.
		        if( requestCode==1 && resultCode == RESULT_OK) { 
		        Uri uri = data.getData();
		        String[] temp = uri.toString().split("/");
		        String tempName = temp[temp.length-1];
		        if(tempName.endsWith(".jpg") || tempName.endsWith(".png"))
		        {
		       		if(tempName.endsWith(".jpg"))
		        	{
		        		tempName = tempName.replace(".jpg", ".png");
		        	}
		        }else{
		        	tempName += ".png";
		        }
		        ContentResolver cr = this.getContentResolver();  
		        try { 
		          	InputStream stream = cr.openInputStream(uri);
		          	// If the stream is not a decodable image, zipPic has already shown a toast, so
		          	// this returns without uploading or showing the progress dialog.
		          	if(!zipPic(stream,tempName)) return;
		        	// The upload reads the scaled PNG that saveImg just wrote, not the original
		        	// picked image.
		        	InputStream newstream = new FileInputStream(picf);
		           	NetworkAgent.getInstance(EditLawyerActivity.this).commitPhoto(newstream, tempName, handler);
		    		myProgressDialog.showWithMessage("正在提交数据，请稍候~");
		    		
		        } catch (FileNotFoundException e) { 
		            Log.e("Exception", e.getMessage(),e); 
		        } 
		    }
		       
		    if(requestCode==2 && resultCode == RESULT_OK)
		    {
		            // For the camera, the file prepared in tackPic must exist; the camera wrote
		            // its image there through EXTRA_OUTPUT.
		            if (file != null && file.exists())
		            {  
		                BitmapFactory.Options options = new BitmapFactory.Options();
		                options.inSampleSize = 2;
		            	try {  
		            		InputStream stream = new FileInputStream(file);
		            		// The camera file's own name is sent as the upload name, even though
		            		// picf holds the scaled copy under another name.
		            		if(!zipPic(stream,fileName)) return;
		    	        	InputStream newstream = new FileInputStream(picf);
		    	        	NetworkAgent.getInstance(EditLawyerActivity.this).commitPhoto(newstream, fileName, handler);
		    	        	myProgressDialog.showWithMessage("正在上传数据，请稍后~");
		            	}catch (FileNotFoundException e) {
		            		e.printStackTrace();
						}  
		            }else{  
		            	Toast.makeText(EditLawyerActivity.this, "文件不存在！~", Toast.LENGTH_LONG).show();
		            } 
		    } 
		}
		
		 // Closes the screen without sending anything.
		 public class backclick implements OnClickListener
		 {
			@Override
			public void onClick(View v) {
				EditLawyerActivity.this.finish();
			} 
		 }
		 
		 // Opens the shared text editor in practice-number mode; onResume shows the practice
		 // number cached in preferences when the screen returns.
		 public class zhiyehaoclick implements OnClickListener
		 {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(EditLawyerActivity.this,EditInfoActivity.class);
				i.putExtra("edittype", "zhiyehao");
				startActivity(i);	
			} 
		 }
		 
		 // The activityname extra tells the area picker which screen opened it; onResume then
		 // shows the cached city and area when an area name was stored.
		 public class diquclick implements OnClickListener
		 {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(EditLawyerActivity.this,AreaSelectActivity.class);
				i.putExtra("activityname", "lawyeredit");
				startActivity(i);
			} 
		 }
		 
		 public class lianxifangshiclick implements OnClickListener
		 {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(EditLawyerActivity.this,BangPhoneActivity.class);
				startActivity(i);	
			} 
		 }
		 
		 public class dianziyouxiangclick implements OnClickListener
		 {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(EditLawyerActivity.this,EditInfoActivity.class);
				i.putExtra("edittype", "dianziyouxiang");
				startActivity(i);	
			} 
		 }
		 
		 public class lvshijianjieclick implements OnClickListener
		 {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(EditLawyerActivity.this,EditInfoActivity.class);
				i.putExtra("edittype", "lvshijianjie");
				startActivity(i);	
			} 
			 
		 }
		 
		 // A new avatar popup is built each time, and it is kept in touxiangpop so the upload
		 // reply can dismiss it.
		 public class touxiangclick implements OnClickListener
		 {
			@Override 
			public void onClick(View v) {
				touxiangpop = new PopuptouxiangWindows(EditLawyerActivity.this, touxiang);
			}
		 }
		 
		 // iszili and popArr must be set before the wheel popup is built, because its constructor
		 // and listeners read both.
		 public class zhiyeziliclick implements OnClickListener
		 {
			@Override
			public void onClick(View v) {
				iszili=true;
				popArr=new String[]{"5年以下","5-10年","10-15年","15年以上"};
				wheelpop = new PopupwheelWindows(EditLawyerActivity.this, zhiyezili);
			} 
		 }
		 
		 // Sends the current specialty text as categorys so the category screen can show the
		 // present choices; its result comes back through the cached specialty list that onResume
		 // reads.
		 public class shanchanglingyuclick implements OnClickListener
		 {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(EditLawyerActivity.this,FenLeiActivity.class);
				String domainsStr=shanchanglingyuTxt.getText().toString().trim();
				i.putExtra("categorys",domainsStr);
				i.putExtra("activityname", "editlaywer");
				startActivity(i);	
			} 
		 }
		 
		 // Reuses the wheel popup for the charge level, with iszili set to false so the wheel
		 // writes to the charge row.
		 public class shoufeibiaozhunclick implements OnClickListener
		 {
			@Override
			public void onClick(View v) {
				iszili=false;
				popArr=new String[]{"较低","中等","较高"};
				wheelpop = new PopupwheelWindows(EditLawyerActivity.this, zhiyezili);
			} 
		 }
		 
		 public class yuyanjinengclick implements OnClickListener
		 {
			@Override
			public void onClick(View v) {
				languagepop = new PopuplanguageWindows(EditLawyerActivity.this, shanchangfangyan);
			} 
		 }
		 
		 public class shanchangfangyanclick implements OnClickListener
		 {
			@Override
			public void onClick(View v) {
				fangyanpop = new PopupfangyanWindows(EditLawyerActivity.this, shanchangfangyan);
			}
		 }
		 
		 // Submits only when area, charge level, specialties and practice time are all filled;
		 // language, dialect and intro may be empty. Shown labels are turned back into the ids the
		 // server expects.
		 public class commitclick implements OnClickListener
		 {
			@Override
			public void onClick(View v) 
			{
				String cityStr =diquTxt.getText().toString().trim();
				String practiceTime =zhiyeziliTxt.getText().toString().trim();
				String domainsStr =shanchanglingyuTxt.getText().toString().trim();
				String lan =yuyanjinnengTxt.getText().toString().trim();
				String diact =shanchangfangyanTxt.getText().toString().trim();
				String chargeVStr =shoufeibiaozhunTxt.getText().toString().trim();
				String intro=lvshijianjieTxt.getText().toString().trim();
							
				if(!cityStr.equals("") && !chargeVStr.equals("") && !domainsStr.equals("") && !practiceTime.equals("") )
				{
					String cityname="";
					// Spaces are removed, then the part after the first dash is taken as the name
					// to look up. For example, "CityA - AreaB" becomes "CityA-AreaB" and then
					// "AreaB". Without a dash, the lookup gets an empty name.
					cityStr=cityStr.replace(" ",""); 
					if(cityStr.contains("-"))
					{
						cityname = cityStr.split("-")[1];
					}
					
					
					CityData cityData = db.queryMINCitybycityname(cityname);
					// If no city matches the name, the same toast is shown as for empty fields,
					// and nothing is sent.
					if(cityData!=null)
					{
						int cityId = cityData.cityId;
						String speicalidlist ="";
						String[] specialtemp;
						// Specialty names come from the cached list when it is set and from the
						// row text otherwise; each name is looked up as an id with its spaces
						// removed.
						if(!mySharedPreference.getSpecialtyList().equals(""))
						{
							specialtemp = mySharedPreference.getSpecialtyList().split(",");
						}else{
							specialtemp = domainsStr.split(",");
						}
						
						// The ids are joined with commas and no trailing separator; for example,
						// names resolving to 3 and 8 give "3,8".
						for(int i=0; i<specialtemp.length;i++)
						{
							int id = db.querySpecialtyIDBySpecialtyName(specialtemp[i].replace(" ",""));
							if(i==specialtemp.length-1)
							{
								speicalidlist += id;
							}else{
								speicalidlist += id+",";
							}
							
						}
						
						// These three charge labels map to 0, 1 and 2, the same codes the handler
						// turns back into labels; any other text leaves chargeV empty.
						String chargeV="";
						if(chargeVStr.equals("较低"))
						{
							chargeV="0";
						}else if(chargeVStr.equals("中等"))
						{
							chargeV="1";
						}else if(chargeVStr.equals("较高"))
						{
							chargeV="2";
						}
						
						// These four practice-time labels map to 0 to 3, the reverse of the
						// mapping in the handler.
						String yearNumber="";
						if(practiceTime.equals("5年以下"))
						{
							yearNumber="0";
						}else if(practiceTime.equals("5-10年"))
						{
							yearNumber="1";
						}else if(practiceTime.equals("10-15年"))
						{
							yearNumber="2";
						}else if(practiceTime.equals("15年以上"))
						{
							yearNumber="3";
						}
						
						// Each dialect label maps to an id from 1 to 7, and an unknown label
						// leaves an empty slot between commas. The trailing comma from the row
						// text is dropped by split, so "X,Y," gives two entries; if X maps to 1
						// and Y is unknown, the result is "1,".
						String[] dialectsArr=diact.split(",");
						dialectid="";
						for(int i=0;i<dialectsArr.length;i++)
						{
							String nowdialectid ="";
							if(dialectsArr[i].equals("广东话"))
							{
								nowdialectid="1";
							}
							if(dialectsArr[i].equals("上海话"))
							{
								nowdialectid="2";
							}
							if(dialectsArr[i].equals("闽南话"))
							{
								nowdialectid="3";
							}
							if(dialectsArr[i].equals("客家话"))
							{
								nowdialectid="4";
							}
							if(dialectsArr[i].equals("温州话"))
							{
								nowdialectid="5";
							}
							if(dialectsArr[i].equals("维吾尔话"))
							{
								nowdialectid="6";
							}
							if(dialectsArr[i].equals("朝鲜话"))
							{
								nowdialectid="7";	
							}
							if(i<dialectsArr.length-1)
							{
								dialectid+=nowdialectid+",";
							}else{
								dialectid+=nowdialectid;
							}
						}
						
						// Language ids follow a separate numbering: the first label checked maps
						// to 7, and the rest map to 1 to 6 in order. Joining works as it does for
						// dialects.
						String[] languageArr=lan.split(",");
						languageid="";
						for(int i=0;i<languageArr.length;i++)
						{
							String nowlanguageid ="";
							if(languageArr[i].equals("俄语"))
							{
								nowlanguageid="7";
							}
							if(languageArr[i].equals("英语"))
							{
								nowlanguageid="1";
							}
							if(languageArr[i].equals("德语"))
							{
								nowlanguageid="2";
							}
							if(languageArr[i].equals("日语"))
							{
								nowlanguageid="3";
							}
							if(languageArr[i].equals("韩语"))
							{
								nowlanguageid="4";
							}
							if(languageArr[i].equals("西班牙语"))
							{
								nowlanguageid="5";
							}
							if(languageArr[i].equals("葡萄牙语"))
							{
								nowlanguageid="6";	
							}
							if(i<languageArr.length-1)
							{
								languageid+=nowlanguageid+",";
							}else{
								languageid+=nowlanguageid;
							}
						}
						
						
						// Arguments are positional; the empty strings fill fields this screen does
						// not edit. The reply comes back to the handler as
						// GET_UPDATEUSERINFO_SUCCESS or GET_UPDATEUSERINFO_FAIL.
						NetworkAgent.getInstance(EditLawyerActivity.this).commitUpdateLawyerInfoAPI("", "", "", "", 
								String.valueOf(cityId), "", yearNumber, speicalidlist, languageid, dialectid, 
								chargeV, photo, mySharedPreference.getMemberId(), intro, handler);
						myProgressDialog.showWithMessage("正在提交数据，请稍候！~");
					}else{
						Toast.makeText(EditLawyerActivity.this, "请完善空缺信息。", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(EditLawyerActivity.this, "请完善空缺信息。", Toast.LENGTH_SHORT).show();
				}	
			} 
		 }
		 
		 	//自定义popupWindow滚轮
		    public class PopupwheelWindows extends PopupWindow { 
		    	
		        public PopupwheelWindows(Context mContext, View parent) {    
		                 
		            super(mContext);    
		                 
		            View view = View.inflate(mContext, R.layout.wheel_pop, null);    
		            setWidth(LayoutParams.FILL_PARENT);    
		            setHeight(LayoutParams.WRAP_CONTENT);    
		            setBackgroundDrawable(new BitmapDrawable());    
		            setOutsideTouchable(true);
		            setContentView(view); 
		            showAtLocation(parent, Gravity.BOTTOM, 0, 0);    
		            update();    
		              
		            RelativeLayout wheelcontent = (RelativeLayout) view.findViewById(R.id.wheelcontent);
		            Button wheelfinishbtn = (Button) view.findViewById(R.id.wheelfinishbtn);
		            
					/**滚轮区域**/
		            final WheelView popwheel = (WheelView) view.findViewById(R.id.popwheel);
					// Five items are visible, and the wheel does not wrap from the last label back
					// to the first.
					popwheel.setVisibleItems(5);
					popwheel.setCyclic(false);
					popwheel.setAdapter(new ArrayWheelAdapter<String>(popArr));
					
		            StaticData.relativeLayoutScale(wheelcontent, 66, 480);
	              
		            wheelfinishbtn.setOnClickListener(new OnClickListener() {  
                        @Override  
                        public void onClick(View arg0) { 
                        	PopupwheelWindows.this.dismiss();
                        	// When the user taps finish without scrolling and the row is empty,
                        	// the first label of the matching list is written, so a required field
                        	// is never left blank.
                        	if(!iszili)
                        	{
                        		if(shoufeibiaozhunTxt.getText().toString().trim().equals(""))
                        		{
                        			shoufeibiaozhunTxt.setText("较低");
                        		}
                        	}else{
                        		if(zhiyeziliTxt.getText().toString().trim().equals(""))
                        		{
                        			zhiyeziliTxt.setText("5年以下");
                        		}
                        	}
                        }    
                    });       

		            // The current item indexes popArr directly; this is valid because the adapter
		            // was built from the same array.
		            popwheel.addChangingListener(new OnWheelChangedListener() {
						public void onChanged(WheelView wheel, int oldValue, int newValue) {
							if(!iszili)
							{
								shoufeibiaozhunTxt.setText(popArr[popwheel.getCurrentItem()]);
							}else{
								zhiyeziliTxt.setText(popArr[popwheel.getCurrentItem()]);
							}
						}
					});
		        }
		    }
		 
			// 刷新UI
			private final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(myProgressDialog.isShowing())
					{
						myProgressDialog.dismiss();
					}
					
					String response = msg.getData().getString("response");
					
					if (msg.what == MessageData.GET_LAWYERINFO_SUCCESS) 
					{
						zhiyehaoTxt.setText(Utils.getReturnValue(response, "practiceNumber"));
						mySharedPreference.savePracticeNumber(Utils.getReturnValue(response, "practiceNumber"));
						String citytxt = Utils.getReturnValue(response, "cityName");
						// City text that contains a dash is shown as the row's value; otherwise it
						// is only a hint. The row then stays empty, and submit refuses until an
						// area is picked.
						if(citytxt.contains("-"))
						{
							diquTxt.setText(citytxt);
						}else{
							diquTxt.setHint(citytxt);
						}
						mySharedPreference.saveAreaid(Utils.getReturnValue(response, "cityId"));
						String praciticeTime = Utils.getReturnValue(response, "practiceTime");
						photo = Utils.getReturnValue(response, "photo");//个人头像
						// Maps practice-time codes 0 to 3 back to the four wheel labels; any other
						// code leaves the row unchanged.
						if(praciticeTime.equals("0"))
						{
							zhiyeziliTxt.setText("5年以下");
						}else if(praciticeTime.equals("1"))
						{
							zhiyeziliTxt.setText("5-10年");
						}else if(praciticeTime.equals("2"))
						{
							zhiyeziliTxt.setText("10-15年");
						}else if(praciticeTime.equals("3"))
						{
							zhiyeziliTxt.setText("15年以上");
						}
						
						String temp=  Utils.getReturnValue(response, "domain");
						String domainlist="";
						
						// Domain ids are turned into names through the database, and names that
						// come back empty are skipped. If the last id has no name, the list ends
						// with a comma; for example, ids "3,8,9" with 9 unknown give
						// "name3,name8,".
						if(!temp.equals("") && !temp.equals("null") && !temp.equals(null))
						{
							String[] domains = temp.split(",");
							for(int i=0;i<domains.length;i++)
							{
								String name = db.querySpecialtyNameBySpecialtyId(domains[i]);
								if(!name.equals(""))
								{			
									if(i==domains.length-1)
									{
										domainlist+=name;
									}else{
										domainlist+=name+",";
									}
								}
							}
						}else{
							domainlist="";
						}
						
						// Caching the names lets commitclick turn them back into ids and lets
						// onResume show them after the category screen returns.
						mySharedPreference.saveSpecialtyList(domainlist);
						shanchanglingyuTxt.setText(domainlist);
						String languagestr =  Utils.getReturnValue(response, "language");
						// Language and dialect text is shown exactly as received; the popups split
						// it on commas to preselect their buttons.
						yuyanjinnengTxt.setText(languagestr);
						String fangyanstr =  Utils.getReturnValue(response, "dialect");
						shanchangfangyanTxt.setText(fangyanstr);
						// Charge codes 0, 1 and 2 map back to the three charge labels used by the
						// wheel and by commitclick.
						int charge = Utils.getReturnValueInt(response, "charge");
						if(charge==0)
						{
							shoufeibiaozhunTxt.setText("较低");
						}else if(charge==1)
						{
							shoufeibiaozhunTxt.setText("中等");
						}else if(charge==2)
						{
							shoufeibiaozhunTxt.setText("较高");
						}
						
						lianxifangshiTxt.setText(Utils.getReturnValue(response, "mobile"));
						mySharedPreference.savePhone(Utils.getReturnValue(response, "mobile"));
						dianziyouxiangTxt.setText(Utils.getReturnValue(response, "email"));
						mySharedPreference.saveEmail(Utils.getReturnValue(response, "email"));
						String intro = Utils.getReturnValue(response, "intro");
						// These patterns are reluctant, so each removes one escaped tag or entity
						// at a time and keeps the text between them; for "a&lt;b&gt;c&lt;/b&gt;d"
						// the first one leaves "acd".
						intro = intro.replaceAll("&lt.*?gt;", "");
						// The row shows the stripped intro, while the preference below stores the
						// raw value from the reply.
						intro = intro.replaceAll("&amp.*?gt;", "");
						intro = intro.replaceAll("&amp.*?sp;", "");
						lvshijianjieTxt.setText(intro);
						mySharedPreference.saveIntro(Utils.getReturnValue(response, "intro"));
					}else if (msg.what == MessageData.GET_LAWYERINFO_FAIL) 
					{
						Toast.makeText(EditLawyerActivity.this, "获取个人信息失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
					}
					
					if (msg.what == MessageData.GET_UPDATEUSERINFO_SUCCESS) 
					{
							// The reply counts as success when Utils.judgeCodeValid accepts it
							// against "1"; otherwise its "reason" value is shown.
							if(Utils.judgeCodeValid(response, "1", EditLawyerActivity.this))
							{
								 new AlertDialog.Builder(EditLawyerActivity.this)
								   .setTitle("提示")
								   .setMessage("律师资料修改成功")
								   .setPositiveButton("确定" , new DialogInterface.OnClickListener(){
										public void onClick(DialogInterface dialog, int which)
										{
											EditLawyerActivity.this.finish();
										}
								   }).show();
							}else{
								Toast.makeText(EditLawyerActivity.this, Utils.getReturnValue(response, "reason"), Toast.LENGTH_SHORT).show();
							}
					}else if (msg.what == MessageData.GET_UPDATEUSERINFO_FAIL) 
					{
						Toast.makeText(EditLawyerActivity.this, "加载失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
					}
					
					if (msg.what == MessageData.GET_COMMITPHOTO_SUCCESS) 
					{
						// Uploads start only from the avatar popup's buttons, so touxiangpop has
						// been set by the time this reply arrives.
						touxiangpop.dismiss();
						try {
							JSONObject jsonObject= new JSONObject(response);
							// err defaults to true, so a reply without an "err" field is treated
							// as a failed upload.
							boolean err = true;
							if(!jsonObject.isNull("err"))
							{
								err = jsonObject.getBoolean("err");
							}
							
							if(err)
							{
								Toast.makeText(EditLawyerActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(EditLawyerActivity.this, "上传图片成功", Toast.LENGTH_SHORT).show();
								touxiangTxt.setText("头像（已上传）");
								if(!jsonObject.isNull("url")) {
									// The returned url replaces photo, so the next submit sends
									// the new avatar.
									photo = jsonObject.getString("url");
								}
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}                
					}else if (msg.what == MessageData.GET_COMMITPHOTO_FAIL) 
					{
						Toast.makeText(EditLawyerActivity.this, "加载失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
					}
				    
				} 
			};
	    
}
