/*
 * Shows one text from the server on a single screen, chosen by the "activityname" intent extra:
 * "pubper" or "lawper" loads the announcement feed, "banben" loads the version notes, and any
 * other value loads the contact details. onCreate first reads the installed versionName, then
 * builds the title bar, sends the matching NetworkAgent request with the shared handler and shows
 * a progress dialog. The handler closes the dialog, strips the reply with
 * Utils.removeReturnResponseStartEnd, parses it as JSON and writes the text into the one content
 * view. For version notes it also compares versions and, when the server's is higher, offers a
 * dialog that opens the download url.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.faxunp.R;
import com.example.faxunp.data.MessageData;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.tools.Utils;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.sliderUi.StaticData;

import org.json.JSONObject;

public class BaseActivity extends Activity {
	
	private LayoutInflater inflater;
	private RelativeLayout titlebgcontent,content;
	private TextView titleT;
	private Button backbtn;
	private TextView textView;
	
	private String activityName="";
	private String currentVersionName="";
	
	private MyProgressDialog myProgressDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_base);
		myProgressDialog=new MyProgressDialog(BaseActivity.this);
		
		// If the lookup fails, currentVersionName stays "". That splits into one empty part, so
		// parsing it later throws and no update prompt appears.
		try {   
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0); 
			String version = info.versionName;   
			currentVersionName=version;
			}catch (Exception e) {
				e.printStackTrace();
			}
		
		initUI();
		// The extra must be present, because the comparisons below call equals on it directly.
		activityName=(String) getIntent().getSerializableExtra("activityname");
		if(activityName.equals("pubper") || activityName.equals("lawper")){
			titleT.setText("最新公告");
			NetworkAgent.getInstance(BaseActivity.this)
			.getNewsFeedAPI(handler);
		}else if(activityName.equals("banben")){
			titleT.setText("版本更新说明");
			NetworkAgent.getInstance(BaseActivity.this).getAppVersionInfoAPI(handler);
		}else{
			titleT.setText("联系我们");
			NetworkAgent.getInstance(BaseActivity.this)
			.getContactUsdAPI(handler);
		}
		// The dialog opens after the request has been sent, and the handler closes it for
		// whichever message comes back.
		myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
	}
	
	private void initUI(){
		inflater = LayoutInflater.from(this);  
		titlebgcontent=(RelativeLayout)inflater.inflate(R.layout.base_sytle_title, null);
		content=(RelativeLayout)findViewById(R.id.basebarcontent);
		titleT=(TextView)titlebgcontent.findViewById(R.id.titleTxt);
		backbtn=(Button)titlebgcontent.findViewById(R.id.backbtn);
		content.addView(titlebgcontent);
		ViewGroup.LayoutParams  lpbg = content.getLayoutParams();
		lpbg.height =(int)(66*StaticData.nowscale);
		content.setLayoutParams(lpbg);
		
		StaticData.buttonScale(backbtn, 60, 45);
		backbtn.setOnClickListener(new backclick());
		
		textView=(TextView)findViewById(R.id.basecontentTxt);
	}
	
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
			Bundle data = msg.getData();
			String response = data.getString("response");
			if (msg.what == MessageData.GET_APPVERSION_SUCCESS) {// 获取app版本信息
				String versionNum="";
				String url="";
				String explain="";
				try {
					response = Utils.removeReturnResponseStartEnd(response);
					JSONObject jsonObject = new JSONObject(response);
					// A missing or null key leaves its variable as "". For example, an absent
					// "explain" shows an empty text, and an absent "versionNum" fails to parse and
					// skips the prompt.
					if (!jsonObject.isNull("versionNum")) {
					   versionNum=jsonObject.getString("versionNum");
					}
					if (!jsonObject.isNull("url")) {
						   url=jsonObject.getString("url");
					}
					if (!jsonObject.isNull("explain")) {
						   explain=jsonObject.getString("explain");
					}
					// Only paragraph tags are removed; any other markup in the text is shown as
					// written.
					explain=explain.replace("<p>", "");
					explain=explain.replace("</p>", "");
					textView.setText(explain);
					// Versions are compared part by part as whole numbers, so "1.10" ranks above
					// "1.9" and a missing part counts as 0. A part that is not a number throws
					// NumberFormatException and skips the prompt. The explanation is already
					// displayed either way.
					String[] now=currentVersionName.split("\\."), latest=versionNum.split("\\.");
					int newer=0;
					// The loop stops at the first part that differs. For an installed "2.1.3"
					// against a server "2.1", the parts at indexes 0 and 1 are equal, and at index
					// 2 it compares 0 with 3. That gives a negative result, so no prompt appears.
					for(int i=0;newer==0 && i<Math.max(now.length,latest.length);i++){
						newer=Integer.compare(i<latest.length?Integer.parseInt(latest[i]):0, i<now.length?Integer.parseInt(now[i]):0);
					}
					if(newer>0){
						// The dialog text shows the installed version, and the server's url is
						// passed to the confirm button.
						getDialog(url,currentVersionName);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (msg.what == MessageData.GET_APPVERSION_FAIL) {
				Toast.makeText(BaseActivity.this,
						"加载失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
			
			// The contact and news-feed replies are handled the same way. Each "*" in the content becomes a
			// paragraph break.
			if (msg.what == MessageData.GET_CONTACTUS_SUCCESS) {
				response=Utils.removeReturnResponseStartEnd(response);
				// An empty reply after stripping skips parsing and leaves the text view unchanged.
				// A reply without "content" does the same.
				if (!response.equals("")) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						if (!jsonObject.isNull("content")) {
							String contentstr=jsonObject
									.getString("content");
							contentstr=contentstr.replace("*", "\n\n");
							textView.setText(contentstr);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == MessageData.GET_CONTACTUS_FAIL) {
				Toast.makeText(BaseActivity.this,
						"加载失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
			
			if (msg.what == MessageData.GET_NEWSFEED_SUCCESS) {
				response=Utils.removeReturnResponseStartEnd(response);
				if (!response.equals("")) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						if (!jsonObject.isNull("content")) {
							String contentstr=jsonObject
									.getString("content");
							contentstr=contentstr.replace("*", "\n\n");
							textView.setText(contentstr);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == MessageData.GET_NEWSFEED_FAIL) {
				Toast.makeText(BaseActivity.this,
						"加载失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	public class backclick implements Button.OnClickListener {
		@Override
		public void onClick(View arg0) {
			BaseActivity.this.finish();
		}
	}
	
	//弹出更新版本
		private void getDialog(final String url,String version) {
			// A new dialog is built each time a reply reports a higher version. Cancel only closes
			// it, and confirm opens the url with an ACTION_VIEW intent.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("当前版本为"+version+"是否下载最新版本？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Uri uri = Uri.parse(url);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}

}
