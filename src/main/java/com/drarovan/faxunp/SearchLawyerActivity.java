/*
 * Shows the paged results of a lawyer search whose filters arrive as intent extras, fetching each
 * page through NetworkAgent and rendering it in an XListView through LawyerListAdapter. onCreate
 * reads the filters and requests page 1, and every later request comes from onLoadMore, which
 * resends the same filters with currentPage. All replies land in handler, which clears the list's
 * loading indicators, hands the page to the adapter or shows the empty panel, and advances
 * currentPage. Tapping a row opens LawyerInfoActivity for that lawyer, and pull-to-refresh is
 * switched off.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.faxunp.R;
import com.example.faxunp.data.MessageData;
import com.example.faxunp.data.RecommendLawyerData;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.adapt.LawyerListAdapter;
import com.drarovan.listcontrol.XListView;
import com.drarovan.sliderUi.StaticData;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class SearchLawyerActivity extends Activity implements XListView.IXListViewListener{
	
	private Button backbtn;
	private RelativeLayout titlebgcontent,content;
	private TextView titleT;
	
	private LayoutInflater inflater;
	
	
	private LinearLayout searchNullLL,searchNullInfo;
	
	private XListView mylawyerlist;
	
	/**
	 * Page number for the next request, starting at 1; -1 marks that the last page has arrived,
	 * and onLoadMore checks for it before calling the network.
	 */
	private int currentPage = 1;
	
	/**
	 * Search filters copied from the launching intent in onCreate and resent unchanged with every
	 * page request.
	 */
	private String cityId = "";
	private String speId = "";
	private String pTime = "";
	private String la = "";
	private String dia = "";
	private String charge = "";
	private NetworkAgent networkAgent;
	private LawyerListAdapter lawyerAdapter;
	
	private ArrayList<HashMap<String,Object>> falvlistItem;
	
	private MyProgressDialog myProgressDialog;
	
	private DisplayImageOptions options;  
    private ImageLoader imageLoader;  
    
    private int count;
    
    
    
	
    /**
     * Sets up the shared ImageLoader singleton with lowered thread priority, MD5-named disc cache
     * files and last-in-first-out loading, so the newest visible rows load first; onCreate calls
     * it each time the activity is created.
     */
    public static void initImageLoader(Context context) { 
		 ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)  
         .threadPriority(Thread.NORM_PRIORITY - 2)  
         .denyCacheImageMultipleSizesInMemory()  
         .discCacheFileNameGenerator(new Md5FileNameGenerator())   
         .tasksProcessingOrder(QueueProcessingType.LIFO)  
         .build(); 
		 ImageLoader.getInstance().init(config);
	}
    
    /**
     * Builds the display options handed to the adapter with each page, so row photos show a stub
     * drawable until loaded and are cached in memory and on disc.
     */
    private void intImageUtil(){
    	imageLoader = ImageLoader.getInstance();  
    	options = new DisplayImageOptions.Builder()  
                .showStubImage(R.drawable.laywernopic) // resource or drawable  
                .cacheOnDisc()  
                .cacheInMemory()  
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)  
                .build();  
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_lawyer);
		
		myProgressDialog = new MyProgressDialog(this);
		networkAgent = NetworkAgent.getInstance(this);
		
		
		initUI();
		
		initImageLoader(this);
		
		intImageUtil();
		
		
		Intent intent = getIntent();

		// getExtras() must not be null or this throws; a missing key leaves that filter null, and
		// it is sent as null.
		cityId = intent.getExtras().getString("cityId");
		speId= intent.getExtras().getString("speId");
		pTime= intent.getExtras().getString("pTime");
		la= intent.getExtras().getString("la");
		dia= intent.getExtras().getString("dia");
		charge= intent.getExtras().getString("charge");
		
		 // The four empty strings are fixed arguments of this search call; the reply reaches
		 // handler, which also dismisses the progress dialog shown next.
		 networkAgent.vipSearchLawyerListAPI(cityId,speId,pTime, la, dia, "", "", "", "", charge,String.valueOf(currentPage),handler);
		myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
		
		
		
	}
	
	
	private void initUI(){
		
		inflater=LayoutInflater.from(this);
		titlebgcontent = (RelativeLayout)inflater.inflate(R.layout.base_sytle_title, null);
		content = (RelativeLayout)findViewById(R.id.slawyerbarcontent);
		titleT=(TextView)titlebgcontent.findViewById(R.id.titleTxt);
		
		backbtn = (Button)titlebgcontent.findViewById(R.id.backbtn);
		
		content.addView(titlebgcontent);
		
		ViewGroup.LayoutParams lpbg = content.getLayoutParams();
		lpbg.height = (int) (66*StaticData.nowscale);
		content.setLayoutParams(lpbg);
		
		
		StaticData.buttonScale(backbtn, 60, 45);
		
		backbtn.setOnClickListener(new backclick());
		titleT.setText("搜索律师");
		
		
		
		
		searchNullLL = (LinearLayout)findViewById(R.id.searchlawyernullLL);
		searchNullInfo = (LinearLayout)findViewById(R.id.searchlawyernullInfo);
		
		searchNullInfo.setOnClickListener(new callclick());
		
		mylawyerlist = (XListView)findViewById(R.id.searchlawyerListView);
		mylawyerlist.setDividerHeight((int) (19*StaticData.nowscale));
		// Only pull-up loading is enabled, so new pages come solely through onLoadMore.
		mylawyerlist.setPullRefreshEnable(false);
		mylawyerlist.setPullLoadEnable(true);
		mylawyerlist.setXListViewListener(this);
		
		
		
		
		
		
		StaticData.linearLayoutScale(searchNullLL, 223, 220);
		
		
		initlist();
		
        
		mylawyerlist.setOnItemClickListener(new itemclickFun());
		
	}
	
	
	private void initlist(){
		lawyerAdapter=new LawyerListAdapter(this);
		mylawyerlist.setAdapter(lawyerAdapter);



	}
	
	

	
	public class backclick implements View.OnClickListener{
		 @Override
			public void onClick(View v) {
					SearchLawyerActivity.this.finish();
			} 
	}
	
	 public class callclick implements View.OnClickListener {
		 	@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + "4000-000-000"));
				startActivity(intent);
	         }

	    }
	
	 public class itemclickFun  implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Intent i = new Intent(SearchLawyerActivity.this,LawyerInfoActivity.class);
			// The adapter index is one less than the clicked position, which assumes the list puts
			// one row ahead of the adapter's items.
			i.putExtra("memberId", String.valueOf(lawyerAdapter.getItem(arg2-1).memberId));
			i.putExtra("lawyerid", String.valueOf(lawyerAdapter.getItem(arg2-1).lawyerId));
			startActivity(i);
			
		}
	 }
	 
	 
	 private final Handler handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				
				if(myProgressDialog.isShowing()){
					myProgressDialog.dismiss();
				}
				
				// Both indicators are stopped on every reply, success or failure, so the list
				// never stays stuck in a loading state.
				mylawyerlist.stopRefresh();
				mylawyerlist.stopLoadMore();
				
				
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");       
				Date curDate =  new Date(System.currentTimeMillis());
				String    nowdatestr  =  formatter.format(curDate);  
				mylawyerlist.setRefreshTime(nowdatestr);
				
				
				String response = msg.getData().getString("response");
				
				if(msg.what==MessageData.GET_VIPSEARCHLAWYERLIST_SUCCESS){
					ArrayList<RecommendLawyerData>	datas = RecommendLawyerData.parserRecommendDataFromResponse(response);
					
					// The empty panel replaces the list only when page 1 is empty; an empty later
					// page goes to the else branch and ends paging.
					if(datas.size()==0 && currentPage==1){
						
						mylawyerlist.setVisibility(View.GONE);
						searchNullLL.setVisibility(View.VISIBLE);
					}else{
						
						// The adapter gets the page number along with the rows. Example: page 1
						// returns 10 rows, so currentPage becomes 2; page 2 returns 4 rows, so
						// currentPage goes to 3 and is then set to -1.
						lawyerAdapter.setData(datas, imageLoader, options, currentPage);
						currentPage++;
						// a short page means there is nothing more to load
						if(datas.size()!=10){
							currentPage=-1;
						}
					}
					
					
				}
				
				else if(msg.what==MessageData.GET_VIPSEARCHLAWYERLIST_FAIL){
					// A failed load leaves currentPage unchanged, so the next pull-up asks for the
					// same page again.
					Toast.makeText(SearchLawyerActivity.this, "加载失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
				}
				
			}
			
		};
		
		

		@Override
		public void onRefresh() {
			// Refresh is disabled in initUI, so this only resets the indicators.
			mylawyerlist.stopRefresh();
			mylawyerlist.stopLoadMore();
			
		}



		@Override
		public void onLoadMore() {
			
			// Once currentPage is -1, a pull-up only resets the footer instead of sending another
			// request.
			if(currentPage!=-1){
				networkAgent.vipSearchLawyerListAPI(cityId,speId,pTime, la, dia, "", "", "", "", charge,String.valueOf(currentPage),handler);
				myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
				
				
			}else{
				mylawyerlist.stopRefresh();
				mylawyerlist.stopLoadMore();
			}
			
			
			
		}
}
