/*
 * Shows a screen where the user picks one category, from a fixed list of contract types or of
 * legal document types chosen by the "type" extra, and stores the pick in shared preferences.
 * onCreate builds the title bar, picks the list, preselects the entry matching the "categorys"
 * extra, then calls initlist to draw the buttons three to a row. Each click updates flagList, the
 * selection state shared by initlist, checkIsSelected and saveReturnValue, and redraws the grid.
 * The confirm button and the hardware back key both save the selection before closing; the title
 * back button closes without saving.
 */
package com.example.faxunp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.faxunp.tools.MySharedPreference;
import com.drarovan.sliderUi.StaticData;

import java.util.ArrayList;

public class NewFenLeiActivity extends Activity {
	private RelativeLayout content;
	private RelativeLayout titlebgcontent;
	private LayoutInflater inflater;
	private TextView titleT;
	private Button backbtn,searchbtn;
	private LinearLayout fenleicontent;
	private LinearLayout arealist;
	private Button areabtn1,areabtn2,areabtn3;
	private ImageView hotfenleiimg;
	/**
	 * Contract categories, used when the "type" extra is "3"; the trailing comma adds no element,
	 * so the list has 16 entries.
	 */
	private String[] fenleiArr1={"贸易合同","买卖合同","转让合同","金融合同","经营合同","承包合同",
			  					"技术合同","知识产权合同","房地产合同","服务合同","劳动合同",
			  					"运输合同","代理合同","租赁合同","其他合同","合同范本格式",};

	/**
	 * Legal document categories, used for any other "type" value; 20 entries.
	 */
	private String[] fenleiArr2={"公正文书","律师见证书","其他法律文书",
								"判决书","起诉状","自诉状","上诉状","答辩状",
								"申请书","申诉书","异议书","意见书","代理词","辩护词","裁定书","调解书",
								"决定书","鉴定书","协议书","笔录"};
	private String[] fenleiArr;
	private View.OnClickListener onClickListener;
	/**
	 * Selection slots, each either "" or "other:<index into fenleiArr>"; onCreate adds exactly one
	 * slot, so at most one category is selected at a time.
	 */
	private ArrayList<String> flagList = new ArrayList<String>();
	private MySharedPreference mySharedPreference;
	private String type;
	private String category = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_fen_lei);
		
		
		mySharedPreference=new MySharedPreference(this);
		
		inflater=LayoutInflater.from(this);
		titlebgcontent=(RelativeLayout)inflater.inflate(R.layout.base_sytle_title, null);
		content=(RelativeLayout)findViewById(R.id.newfenbarcontent);
		titleT=(TextView)titlebgcontent.findViewById(R.id.titleTxt);
		backbtn=(Button)titlebgcontent.findViewById(R.id.backbtn);
		searchbtn=(Button)titlebgcontent.findViewById(R.id.searchbtn);
		// The title bar's search button is reused as a text-only confirm button.
		searchbtn.setVisibility(View.VISIBLE);
		searchbtn.setText("确定");
		searchbtn.setBackgroundResource(0);
		content.addView(titlebgcontent);
		
		ViewGroup.LayoutParams lpbg=content.getLayoutParams();
		// Title bar height is 66 units scaled by StaticData.nowscale.
		lpbg.height=(int) (66*StaticData.nowscale);
		content.setLayoutParams(lpbg);
		StaticData.buttonScale(backbtn, 60, 45);
		titleT.setText("分类选择");
		backbtn.setOnClickListener(new backclick());
		
		fenleicontent=(LinearLayout)findViewById(R.id.fenleicontent);
		hotfenleiimg=(ImageView)findViewById(R.id.hotfenleiimg);
		StaticData.imageViewScale(hotfenleiimg, 20, 448);
		
		Intent i=getIntent();
		
		type=(String) i.getSerializableExtra("type");
		// Only the exact string "3" selects the contract list.
		if(type.equals("3")){
			fenleiArr=fenleiArr1;
		}else{
			fenleiArr=fenleiArr2;
		}
		
		category=i.getStringExtra("categorys");
		// An absent extra becomes "" so the matching below finds nothing instead of failing.
		if(category==null)
		{
			category="";
		}
		
		//分类按钮操作
		onClickListener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String flag=(String)v.getTag();

				//未选中时 把已选项向前移动 新选项放在最后
				if(!flagList.contains(flag))
				{
					// With the single slot onCreate creates, the loop runs once and replaces slot
					// 0 with the new flag; with more slots it would drop the oldest and append the
					// new one. Clicking the already selected button changes nothing and skips the
					// redraw.
					for(int j=0;j<flagList.size();j++)
					{
						if(j == flagList.size()-1)
						{
							flagList.set(j, flag);
						}
						else
						{
							flagList.set(j, flagList.get(j+1));
						}
					}
					initlist();
				}
				
			}
		};
		
		// The empty slot must exist before the preselection below, which writes into index 0.
		flagList.add("");
		category = category.replace(" ", "");
		//设置初次进入时 选中的分类
		for(int j=0;j<fenleiArr.length;j++)
		{
			// Spaces are stripped on both sides, so "劳动 合同" from the extra still matches "劳动合同".
			String str1=fenleiArr[j].replace(" ", "");
			if(category.equals(str1))
			{
				// The first matching entry wins.
				flagList.set(0, "other:"+j);
				break;
			}
		}
		
		//确定保存按钮
		searchbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveReturnValue();
				finish();
			}
		});
		initlist();
		
	}
	//更新分类列表
	private void initlist()
	{
		// Rebuilds the whole grid on each call; a row is inflated at every index divisible by 3
		// and fills up to three buttons with indexes i, i+1 and i+2. For the 16 contract entries
		// that gives six rows, the last filling only its first button, with index 15.
		fenleicontent.removeAllViews();
		for(int i=0;i<fenleiArr.length;i++){
			
			if(i%3==0){
				//新建一行父容器
				arealist=(LinearLayout)inflater.inflate(R.layout.select_btn_area, null);
				areabtn1=(Button)arealist.findViewById(R.id.areabtn1);
				areabtn2=(Button)arealist.findViewById(R.id.areabtn2);
				areabtn3=(Button)arealist.findViewById(R.id.areabtn3);
				StaticData.buttonScale(areabtn1, 49, 123);
				StaticData.buttonScale(areabtn2, 49, 123);
				StaticData.buttonScale(areabtn3, 49, 123);
				
				if(i<fenleiArr.length){
					areabtn1.setVisibility(View.VISIBLE);
					areabtn1.setText(fenleiArr[i]);
					// This tag is what the click handler stores in flagList and what
					// checkIsSelected parses.
					areabtn1.setTag("other:"+i);
					areabtn1.setOnClickListener(onClickListener);
					if(checkIsSelected("other", i))
					{
						areabtn1.setSelected(true);
					}else
					{
						areabtn1.setSelected(false);
					}
				}
				
				if(i+1<fenleiArr.length){
					areabtn2.setVisibility(View.VISIBLE);
					areabtn2.setText(fenleiArr[i+1]);
					areabtn2.setTag("other:"+(i+1));
					areabtn2.setOnClickListener(onClickListener);
					if(checkIsSelected("other", (i+1)))
					{
						areabtn2.setSelected(true);
						
					}else
					{
						areabtn2.setSelected(false);
					}
				}
				
				if(i+2<fenleiArr.length){
					areabtn3.setVisibility(View.VISIBLE);
					areabtn3.setText(fenleiArr[i+2]);
					areabtn3.setTag("other:"+(i+2));
					areabtn3.setOnClickListener(onClickListener);
					if(checkIsSelected("other", (i+2)))
					{
						areabtn3.setSelected(true);
						
					}else
					{
						areabtn3.setSelected(false);
					}
				}
				
				
				
				fenleicontent.addView(arealist);
				StaticData.linearLayoutScale(arealist, 0, 448);
				
			}
			
		}
	}
	
	/**
	 * Returns true if any slot has the given prefix and index. The empty slot splits to a single
	 * empty string, so the prefix test fails first and the && keeps Integer.parseInt from reading
	 * a missing str[1].
	 */
	public boolean checkIsSelected(String type,int pos)
	{	
		
		for(int i=0;i<flagList.size();i++)
		{
			String str[] = flagList.get(i).split(":");
			if(type.equals(str[0]) && pos == Integer.parseInt(str[1])  )
			{
				
				return true;
			}
		}
		
		return false;
	}
	
	public class backclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
	//保存分类选择值
	public void saveReturnValue()
	{
		// Maps each non-empty slot back to its label and joins labels with commas; for example
		// slot "other:2" with the contract list gives "转让合同", and with no selection an empty
		// string is saved.
		String strList = "";
		for(String str:flagList)
		{
			if(!str.equals(""))
			{
				String temp[] = str.split(":");
				String tempStr = fenleiArr[Integer.parseInt(temp[1])];
				strList += tempStr+",";
			}
		}

		if(!strList.equals(""))
		{
			// Drops the comma added after the last label.
			strList = strList.substring(0, strList.length()-1);
		}
		
		mySharedPreference.saveSpecialtyList(strList);

	}
	
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // The back key saves like the confirm button, then lets the default back handling run.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	saveReturnValue();
	        }
	        return super.onKeyDown(keyCode, event);
	    }
}
