/*
 * Shows a screen of legal category buttons in two grids and saves the categories the user picks.
 * Picks are kept in flagList as "prefix:index" strings: the prefix "other" points into
 * hotfenleiArr and "hot" points into otherfenleiArr, and the grid tags, the pre-marking and
 * saveReturnValue all use this same mapping. onCreate reads the launching screen's name and a
 * comma list of chosen categories, then marks those categories and builds both grids. Each tap
 * edits flagList and rebuilds both grids. The confirm button and the hardware back key turn
 * flagList into a comma-joined name list stored through MySharedPreference, while the title back
 * button closes without saving.
 */
package com.drarovan.faxunp;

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

import com.example.faxunp.R;
import com.example.faxunp.tools.MySharedPreference;
import com.drarovan.sliderUi.StaticData;

import java.util.ArrayList;

public class FenLeiActivity extends Activity {

	private LinearLayout hotfeileicontent;
	private LinearLayout otherfenleicontent;
	private ImageView hotfenleiimg;
	private ImageView otherfenleiimg;
	
	private LayoutInflater inflater;
	private RelativeLayout titlebgcontent;
	private RelativeLayout content;
	private TextView tishiT;
	private TextView titleT;
	
	private LinearLayout arealist;
	private Button areabtn1;
	private Button areabtn2;
	private Button areabtn3;
	
	private Button backbtn;
	private Button searchbtn;
	private String[] hotfenleiArr = new String[]{"婚姻家庭","遗产继承","劳动工伤","交通事故","医疗纠纷","债权债务","拆迁安置","房产纠纷","消费维权","损害赔偿","仲    裁","合    同","知识产权","注册登记","并购重组","法律顾问","刑事辩护","取保候审","经济犯罪","国际贸易"};
	private String[] otherfenleiArr = new String[]{"相邻纠纷","民事诉讼","谈判调解","司法鉴定","公    证","招标投标","物流运输","建筑工程","土地管理","抵押担保","不正当竞争","特许加盟","电子商务","银    行","证    券","保    险","股权转让","账款催收","风险投资","破产清算","海关商检","工商行政","税务筹划","刑事诉讼","刑事处罚","职务犯罪","行政诉讼","行政复议","行政处罚","行政许可","国家赔偿","海事海商","国际仲裁","移民留学"};
	private MySharedPreference mySharedPreference;
	private String activityName;
	/**
	 * Largest number of picks allowed. It stays 1 for the "fabuadvice", "weituocase", "yunsearch"
	 * and "find" callers, which makes each new tap replace the previous pick.
	 */
	private int max=1;
	/**
	 * Selected buttons, in the order they were picked. The entries match the button tags exactly,
	 * so contains and remove work by string equality.
	 */
	private ArrayList<String> flagList = new ArrayList<String>();
	/**
	 * One listener instance is shared by every grid button and tells buttons apart only by their
	 * tag.
	 */
	private View.OnClickListener onClickListener = new onItemclick();
	private String categoryList="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fen_lei);
		
		mySharedPreference = new MySharedPreference(FenLeiActivity.this);

		Intent intent = this.getIntent();
		activityName = (String) intent.getSerializableExtra("activityname");
		// Comma-separated category names to pre-select. A missing extra becomes "", and splitting
		// "" gives one empty name that matches nothing.
		categoryList = intent.getStringExtra("categorys");
		if(categoryList==null){
			categoryList="";
		}
		// initUI must run first because it fills flagList, which the two grid builders read to set
		// each button's selected state.
		initUI();
		initHotArea();
		initOtherArea();
	}

	private void initUI(){
		inflater = LayoutInflater.from(FenLeiActivity.this);
		titlebgcontent = (RelativeLayout)inflater.inflate(R.layout.base_sytle_title,null);
		content=(RelativeLayout)this.findViewById(R.id.fenleibarcontent);
		
		titleT = (TextView)titlebgcontent.findViewById(R.id.titleTxt);
		backbtn=(Button)titlebgcontent.findViewById(R.id.backbtn);
		searchbtn=(Button)titlebgcontent.findViewById(R.id.searchbtn);
		searchbtn.setVisibility(View.VISIBLE);
		searchbtn.setText("确定");
		// Clears the button's background so the confirm action shows as plain text.
		searchbtn.setBackgroundResource(0);
		content.addView(titlebgcontent);
		
		ViewGroup.LayoutParams lpbg=content.getLayoutParams();
		lpbg.height=(int) (66*StaticData.nowscale);
        content.setLayoutParams(lpbg);
		StaticData.buttonScale(backbtn, 60, 45);
		backbtn.setOnClickListener(new backclick());
		searchbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves before finishing, unlike backclick, which closes without saving.
				saveReturnValue();
				finish();
			}
		});
		
		hotfenleiimg = (ImageView)this.findViewById(R.id.hotfenleiimg);
		otherfenleiimg = (ImageView)this.findViewById(R.id.otherfenleiimg);
		hotfeileicontent = (LinearLayout)this.findViewById(R.id.hotfeileicontent);
		otherfenleicontent = (LinearLayout)this.findViewById(R.id.otherfenleicontent);
		tishiT = (TextView)this.findViewById(R.id.fenleitishiTxt);
		
		StaticData.imageViewScale(hotfenleiimg, 20, 448);
		StaticData.imageViewScale(otherfenleiimg, 20, 448);
		// Only the "editlaywer" branch reads the lawyer grade: "1" allows 3 picks, "2" allows 7,
		// and any other value allows 10. Unlisted callers get 3.
		if(activityName.equals("fabuadvice") || activityName.equals("weituocase")){
			tishiT.setVisibility(View.GONE);
			titleT.setText("分类选择");
		}else if(activityName.equals("yunsearch")){
			tishiT.setVisibility(View.GONE);
			titleT.setText("分类选择");
		}else if(activityName.equals("find")){
			tishiT.setVisibility(View.GONE);
			titleT.setText("擅长领域");
		}else if(activityName.equals("editlaywer")){
			titleT.setText("擅长领域");
			tishiT.setText("根据律师等级最多可以选择十个");
			String layerGrade = mySharedPreference.getGradeNumber();
			if(layerGrade.equals("1")){
				tishiT.setText("根据律师等级最多可以选择三个");
				max=3;
			}else if(layerGrade.equals("2")){
				tishiT.setText("根据律师等级最多可以选择七个");
				max=7;
			}else{
				tishiT.setText("根据律师等级最多可以选择十个");
				max=10;
			}
		}else{
			titleT.setText("擅长领域");
			max=3;
		}
		
        //标记已经选择好的数据
    	String[] categoryArray = categoryList.split(",");
    	
    	for (int i=0;i<categoryArray.length;i++){
    		// Spaces are removed on both sides because some labels are padded inside, e.g. "仲
    		// 裁". An incoming "仲裁" therefore matches hotfenleiArr[10] and adds "other:10".
    		String categoryName = categoryArray[i].replace(" ", "");
    		boolean exist = false;
    		for (int j=0;j<hotfenleiArr.length;j++){
    			String itemName = hotfenleiArr[j].replace(" ", "");
    			if (categoryName.equals(itemName)){
        			flagList.add("other:"+j);
        			exist = true;
        			break;
    			}
    		}
			// Only searched when the name is not in hotfenleiArr. A name found in neither array is
			// dropped silently.
			if (!exist){
	    		for (int j=0;j<otherfenleiArr.length;j++){
	    			String itemName = otherfenleiArr[j].replace(" ", "");
	    			if (categoryName.equals(itemName)){
	    				flagList.add("hot:"+j);
	    			break;
	    			}
	    		}    			
			}
    	}
        
	}
	 /**
	  * Fills the second grid from otherfenleiArr, three buttons per inflated row. Only indexes
	  * that are multiples of 3 start a row, so 34 names give 12 rows. The last row, at i=33, fills
	  * only its first button and leaves the other two as the layout inflated them.
	  */
	 private void initOtherArea(){
		 	// Clearing first lets onItemclick call this again without stacking duplicate rows.
		 	otherfenleicontent.removeAllViews();
	        for (int i = 0;i<otherfenleiArr.length;i++) {
	          if(i%3==0){
	            arealist = (LinearLayout) inflater.inflate(R.layout.select_btn_area, null);
	            areabtn1=(Button)arealist.findViewById(R.id.areabtn1);
	            areabtn2=(Button)arealist.findViewById(R.id.areabtn2);
	            areabtn3=(Button)arealist.findViewById(R.id.areabtn3);
	            
	            StaticData.buttonScale(areabtn1, 49, 123);
	            StaticData.buttonScale(areabtn2, 49, 123);
	            StaticData.buttonScale(areabtn3, 49, 123);
	            
	            if(i < otherfenleiArr.length){
	            	areabtn1.setVisibility(View.VISIBLE);
	            	areabtn1.setText(otherfenleiArr[i]);
	            	areabtn1.setTag("hot:"+i);
	            	if(checkIsSelected("hot",i)){
	            		areabtn1.setSelected(true);
	            	}else{
	            		areabtn1.setSelected(false);
	            	}
	            	areabtn1.setOnClickListener(onClickListener);
	            }
	            if(i+1 < otherfenleiArr.length){
	            	areabtn2.setVisibility(View.VISIBLE);
	            	areabtn2.setText(otherfenleiArr[i+1]);
	            	areabtn2.setTag("hot:"+(i+1));
	            	if(checkIsSelected("hot",i+1)){
	            		areabtn2.setSelected(true);
	            	}else{
	            		areabtn2.setSelected(false);
	            	}
	            	areabtn2.setOnClickListener(onClickListener);
	            }
	            if(i+2 < otherfenleiArr.length){
	            	areabtn3.setVisibility(View.VISIBLE);
	            	areabtn3.setText(otherfenleiArr[i+2]);
	            	areabtn3.setTag("hot:"+(i+2));
	            	if(checkIsSelected("hot",i+2)){
	            		areabtn3.setSelected(true);
	            	}else{
	            		areabtn3.setSelected(false);
	            	}
	            	areabtn3.setOnClickListener(onClickListener);
	            }
	            
	            otherfenleicontent.addView(arealist);
	            StaticData.linearLayoutScale(arealist, 0, 448);
	          }
	        }
				 
	 }
	 /**
	  * Linear scan of flagList that matches the prefix and the parsed index, e.g. ("hot", 4)
	  * matches "hot:4". It returns false for an empty list.
	  */
	 public boolean checkIsSelected(String type,int pos){
		 for(int i=0;i<flagList.size();i++){
			 String flagstr =flagList.get(i);
			 String[] temp = flagstr.split(":");
			 if(type.equals(temp[0])){
				 if(pos == Integer.parseInt(temp[1])){
					 return true;
				 }
			 }
		 }
		 return false;
	 }
	 /**
	  * Same row layout as initOtherArea but over hotfenleiArr with "other:" tags. Its 20 names
	  * give 7 rows, and the last row fills buttons for indexes 18 and 19 only.
	  */
	 private void initHotArea(){
		 hotfeileicontent.removeAllViews();
	        for (int i = 0;i<hotfenleiArr.length;i++) {
	          if(i%3==0){
	            arealist = (LinearLayout) inflater.inflate(R.layout.select_btn_area, null);
	            areabtn1=(Button)arealist.findViewById(R.id.areabtn1);
	            areabtn2=(Button)arealist.findViewById(R.id.areabtn2);
	            areabtn3=(Button)arealist.findViewById(R.id.areabtn3);
	            
	            StaticData.buttonScale(areabtn1, 49, 123);
	            StaticData.buttonScale(areabtn2, 49, 123);
	            StaticData.buttonScale(areabtn3, 49, 123);
	            
	            if(i < hotfenleiArr.length){
	            	areabtn1.setVisibility(View.VISIBLE);
	            	areabtn1.setText(hotfenleiArr[i]);
	            	areabtn1.setTag("other:"+i);
	            	if(checkIsSelected("other",i)){
	            		areabtn1.setSelected(true);
	            	}else{
	            		areabtn1.setSelected(false);
	            	}
	            	areabtn1.setOnClickListener(onClickListener);
	            }
	            if(i+1 < hotfenleiArr.length){
	            	areabtn2.setVisibility(View.VISIBLE);
	            	areabtn2.setText(hotfenleiArr[i+1]);
	            	areabtn2.setTag("other:"+(i+1));
	            	if(checkIsSelected("other",i+1)){
	            		areabtn2.setSelected(true);
	            	}else{
	            		areabtn2.setSelected(false);
	            	}
	            	areabtn2.setOnClickListener(onClickListener);
	            }
	            if(i+2 < hotfenleiArr.length){
	            	areabtn3.setVisibility(View.VISIBLE);
	            	areabtn3.setText(hotfenleiArr[i+2]);
	            	areabtn3.setTag("other:"+(i+2));
	            	if(checkIsSelected("other",i+2)){
	            		areabtn3.setSelected(true);
	            	}else{
	            		areabtn3.setSelected(false);
	            	}
	            	areabtn3.setOnClickListener(onClickListener);
	            }
	            
	            hotfeileicontent.addView(arealist);
	            StaticData.linearLayoutScale(arealist, 0, 448);
	          }
	        }
				 
	 }
	 public class onItemclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			String flag = (String)v.getTag();
			// A second tap on a selected button removes its flag.
			if(flagList.contains(flag)){
				flagList.remove(flag);
			}else{
				if(flagList.size()<max){
					flagList.add(flag);
				}else{
					// When the cap is reached, the new pick is appended and the oldest is dropped.
					// With max=3 and [a,b,c], tapping d gives [b,c,d]. With max=1, the new pick
					// replaces the old one.
					flagList.add(flag);
					flagList.remove(0);
				}
			}
			// Both grids are rebuilt from flagList so that the button that was dropped also loses
			// its selected state.
			initHotArea();
			initOtherArea();
		}
		 
	 }
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event){
			if (keyCode==KeyEvent.KEYCODE_BACK){
				// Saves on the back key and then lets the default handling close the screen.
				saveReturnValue();
			}
			return super.onKeyDown(keyCode, event);
	}

    /**
     * Turns each flag back into its label, keeping selection order and any inner padding spaces.
     * For example ["other:0","hot:4"] becomes "婚姻家庭,公    证".
     */
    public void saveReturnValue(){
    	String strList = "";
    	for (String flag:flagList){
    		if (!flag.equals("")){
        		String[] temp = flag.split(":");
        		String tempStr = "";
        		if(temp[0].equals("hot")){
    				tempStr = otherfenleiArr[Integer.parseInt(temp[1])];
        		}else{
    				tempStr = hotfenleiArr[Integer.parseInt(temp[1])];
        		}
        		strList += tempStr +",";
    		}
    	}
    	// Cuts off the trailing comma. With no picks, "" is stored, which clears any earlier
    	// value.
    	if(!strList.equals("")){
    		strList = strList.substring(0,strList.length()-1);
    	}
		mySharedPreference.saveSpecialtyList(strList);
    }

	public class backclick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			finish();
		}
	}
}
