/*
 * An Android screen where a member writes a legal consultation (title, category, area and
 * description) and submits it either as an open consultation or as a one-to-one question to a
 * chosen lawyer. onCreate reads the lawyer id and phone from the launching intent. initUI scales
 * the views, wires their clicks and picks the mode from the "atype" extra. onResume refills the
 * category and area fields from MySharedPreference each time the user returns from the picker
 * screens that the field clicks start. The confirm click checks the fields, turns names into ids
 * through FXPDatabase and sends the request through NetworkAgent with this activity's handler,
 * which closes the progress dialog and either shows the success popup or a toast.
 */
package com.drarovan.faxunp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.faxunp.R;
import com.example.faxunp.data.MessageData;
import com.example.faxunp.database.FXPDatabase;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.tools.MySharedPreference;
import com.example.faxunp.tools.Utils;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.sliderUi.StaticData;

//发布意见 一对一 律师一入口
public class FabuAdviceActivity extends Activity {
	private LayoutInflater inflater;
	private RelativeLayout titlebgcontent;// 标题背景
	private RelativeLayout content;
	private TextView titleT;// 标题文本
	private Button backbtn;// 返回按钮

	private LinearLayout fabutitle;// 标题
	private LinearLayout fabufenlei;// 分类
	private LinearLayout fabudiqu;// 地区
	private LinearLayout fabuneirong;// 内容
	private Button fabuadmitbtn;// 确认按钮
	private EditText fabutitleTxt;// 标题内容
	private TextView fabufenleiTxt;// 分类内容
	private TextView fabudiquTxt;// 地区内容
	private EditText fabuneirongTxt;// 内容
	private PopupWindow alertpop;// 提示框
	private FXPDatabase db;//数据库

	/**
	 * Holds the "atype" extra read in initUI. The value "lawyer" switches the title and button to
	 * one-to-one mode, and it also decides whether the success popup sets a result.
	 */
	private String lawyertype = "";

	private MyProgressDialog myProgressDialog;// 加载进度条

	/**
	 * Lawyer id taken from the launching intent. An empty value stops a one-to-one submission
	 * before any request is sent.
	 */
	private String lawyerId;

	/**
	 * Lawyer phone from the launching intent, sent only with one-to-one requests.
	 */
	private String lawyerphone="";
	// 判断是第一次加载
	private boolean isFirstIn = true;

	private MySharedPreference mySharedPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fabu_advice);
		// 实例化SharedPreferences
		mySharedPreference = new MySharedPreference(this);
		myProgressDialog = new MyProgressDialog(this);
		db=FXPDatabase.getInstance(this);
		// The launching intent must carry extras, since getExtras() returns null when there are
		// none and this chained call would then throw.
		lawyerId=this.getIntent().getExtras().getString("lawyerId");
		lawyerphone=this.getIntent().getExtras().getString("lawyerphone");
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 第一次加载时清空地区和分类，之后显示SharedPreference中的值
		if (isFirstIn) {
			// On the first resume the stored area name and specialty list are cleared, so earlier
			// picks never show up in a new form. The city name is not cleared, which is why initUI
			// can still use it as the area hint.
			isFirstIn = !isFirstIn;
			mySharedPreference.saveAreaname("");
			mySharedPreference.saveSpecialtyList("");
		} else {
			// The area text is shown only when both city and area are stored, joined as, for
			// example, "CityA-AreaB". If either one is empty, the field is blanked.
			if (!mySharedPreference.getCityname().equals("")
					&& !mySharedPreference.getAreaname().equals("")) {
				fabudiquTxt.setText(mySharedPreference.getCityname() + "-"
						+ mySharedPreference.getAreaname());
			} else {
				fabudiquTxt.setText("");
			}

			if (!mySharedPreference.getSpecialtyList().equals("")) {
				fabufenleiTxt
						.setText(mySharedPreference.getSpecialtyList());
			} else {
				fabufenleiTxt.setText("");
			}
		}
	}

	// 实例化标题，按钮
	private void initUI() {
		inflater = LayoutInflater.from(this);
		titlebgcontent = (RelativeLayout) inflater.inflate(
				R.layout.base_sytle_title, null);
		content = (RelativeLayout) findViewById(R.id.fabubarcontent);
		titleT = (TextView) titlebgcontent.findViewById(R.id.titleTxt);
		backbtn = (Button) titlebgcontent.findViewById(R.id.backbtn);
		titleT.setText("发布咨询");
		// 添加到容器中
		content.addView(titlebgcontent);
		// 动态调整title高
		ViewGroup.LayoutParams lpbg = content.getLayoutParams();
		// Sizes are design units multiplied by StaticData.nowscale. For example, a nowscale of 1.5
		// gives this bar 99 px.
		lpbg.height = (int) (66 * StaticData.nowscale);
		content.setLayoutParams(lpbg);
		// 动态调整按钮宽高
		ButtonScale(backbtn, 60, 45);
		backbtn.setOnClickListener(new backclick());

		fabutitle = (LinearLayout) findViewById(R.id.fabutitle);
		fabufenlei = (LinearLayout) findViewById(R.id.fabufenlei);
		fabudiqu = (LinearLayout) findViewById(R.id.fabudiqu);
		fabuneirong = (LinearLayout) findViewById(R.id.fabuneirong);
		fabuadmitbtn = (Button) findViewById(R.id.fabuadmitbtn);
		fabutitleTxt = (EditText) findViewById(R.id.fabutitleTxt);
		fabufenleiTxt = (TextView) findViewById(R.id.fabufenleiTxt);
		fabudiquTxt = (TextView) findViewById(R.id.fabudiquTxt);
		fabuneirongTxt = (EditText) findViewById(R.id.fabuneirongTxt);

		// The confirm button and the four form rows use the same scaling. The description row is
		// 277 units tall so it can hold multi-line input.
		ButtonScale(fabuadmitbtn, 61, 451);

		LinearLayoutScale(fabutitle, 52, 450);
		LinearLayoutScale(fabufenlei, 52, 450);
		LinearLayoutScale(fabudiqu, 52, 450);
		LinearLayoutScale(fabuneirong, 277, 450);

		fabufenlei.setOnClickListener(new feileiclick());
		fabudiqu.setOnClickListener(new diquclick());

		// 获取意见类型 咨询 或 一对一咨询
		lawyertype = (String) getIntent().getSerializableExtra("atype");
		// A missing or empty "atype" keeps the default title and button background. Any value
		// other than "lawyer" only changes the button background.
		if (lawyertype != null && !lawyertype.equals("")) {
			if (lawyertype.equals("lawyer")) {
				titleT.setText("一对一咨询");
				fabuadmitbtn.setBackgroundResource(R.drawable.admitzixun_btn);
			} else {
				fabuadmitbtn.setBackgroundResource(R.drawable.admitzixunzise_btn);
			}
		}
		// Only the hint shows the stored city. The text itself stays empty, so the confirm check
		// still requires the user to pick an area.
		fabudiquTxt.setHint(mySharedPreference.getCityname());
		fabuadmitbtn.setOnClickListener(new fabuadmitclick());
	}

	// 按钮 等比例 拉伸
	private void ButtonScale(Button bt, float h, float w) {
		// 动态调整按钮宽高
		ViewGroup.LayoutParams lp = bt.getLayoutParams();
		// The float product is truncated by the cast. For example, 45 × 1.5 = 67.5 becomes 67 px.
		lp.height = (int) (h * StaticData.nowscale);
		lp.width = (int) (w * StaticData.nowscale);
		bt.setLayoutParams(lp);
	}

	// linearLayout 等比例 拉伸
	private void LinearLayoutScale(LinearLayout ly, float h, float w) {
		ViewGroup.LayoutParams lp1 = ly.getLayoutParams();
		lp1.height = (int) (h * StaticData.nowscale);
		lp1.width = (int) (w * StaticData.nowscale);
		ly.setLayoutParams(lp1);
	}

	/**
	 * 
	 * 自定义提示框
	 */
	@SuppressLint("ShowToast")
	public class PopupWindows extends PopupWindow {

		/**
		 * The popup shows itself at the bottom of the parent view as soon as it is built, so
		 * creating it in the handler is enough to display it. Its confirm button dismisses it and
		 * finishes the activity.
		 */
		@SuppressWarnings("deprecation")
		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.alert_pop, null);
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			// 设置背景，使点击其他地方时提示框可以消失
			setBackgroundDrawable(new BitmapDrawable());
			setOutsideTouchable(true);
			setContentView(view);
			// 设置提示框显示的位置
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			// 刷新状态
			update();
			// 自定义提示框自适应
			LinearLayout popcontent = (LinearLayout) view
					.findViewById(R.id.popcontent);
			Button popsurebtn = (Button) view.findViewById(R.id.popsurebtn);
			TextView view1 = (TextView) view.findViewById(R.id.alertTxt);
			StaticData.linearLayoutScale(popcontent, 255, 304);
			StaticData.buttonScale(popsurebtn, 54, 129);
			popsurebtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dismiss();
					// Only open consultations report back to the caller, with result code 1 and
					// "cmd" = "yes". One-to-one mode finishes without setting a result.
					if (!lawyertype.equals("lawyer")) {
						Intent backIntent = new Intent();
						backIntent.putExtra("cmd", "yes");
						setResult(1, backIntent);
					}
					finish();
				}
			});

		}
	}

	// 返回按钮
	public class backclick implements OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}

	// 分类栏点击事件
	public class feileiclick implements OnClickListener {
		@Override
		public void onClick(View v) {
			Intent i = new Intent(FabuAdviceActivity.this, FenLeiActivity.class);
			String specialStr=fabufenleiTxt.getText().toString().trim();
			i.putExtra("categorys", specialStr);
			i.putExtra("activityname", "fabuadvice");
			startActivity(i);
		}
	}

	// 地区栏点击事件
	public class diquclick implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The shared islawyer flag is cleared before the area picker opens. When no area is
			// shown yet, the stored area id is reset to -1.
			StaticData.islawyer = false;
			// 地区为空时重置地区id
			if (fabudiquTxt.getText().toString().equals("")) {
				mySharedPreference.saveAreaid(String.valueOf(-1));
			}
			Intent i = new Intent(FabuAdviceActivity.this, AreaSelectActivity.class);
			startActivity(i);
		}
	}

	// 点击确认按钮
	public class fabuadmitclick implements OnClickListener {
		@Override
		public void onClick(View v) {
			String titleStr=fabutitleTxt.getText().toString().trim();
			String specialStr=fabufenleiTxt.getText().toString().trim();
			String cityStr=fabudiquTxt.getText().toString().trim();
			String contentStr=fabuneirongTxt.getText().toString().trim();
			// The fields are checked in order: title, category, area, content. The first empty one
			// shows its toast, and nothing is sent.
			if(titleStr.equals("")){
				Toast.makeText(FabuAdviceActivity.this, "请输入完整的标题，以便律师更详尽的解答。", Toast.LENGTH_SHORT).show();
			}else if(specialStr.equals("")){
				Toast.makeText(FabuAdviceActivity.this, "请选择分类。", Toast.LENGTH_SHORT).show();
			}else if(cityStr.equals("")){
				Toast.makeText(FabuAdviceActivity.this, "请选择地区。", Toast.LENGTH_SHORT).show();
			}else if(contentStr.equals("")){
				Toast.makeText(FabuAdviceActivity.this, "描述越详细，律师的解答也越准确。", Toast.LENGTH_SHORT).show();
			}else{
				// 获取cityId
				int cityid = Utils.getCityIdByName(db,FabuAdviceActivity.this,
								mySharedPreference.getCityname(),mySharedPreference.getAreaname());
				// All spaces are removed from the category text before it is looked up by name.
				// For example, "a b" is looked up as "ab".
				specialStr=specialStr.replace(" ", "");
				int specialId=db.querySpecialtyIDBySpecialtyName(specialStr);
				//意见类型
				if(titleT.getText().equals("一对一咨询")){
					// The mode is read from the title text set in initUI. An empty lawyer id
					// returns here, before the request and before the progress dialog.
					if (lawyerId.equals("")) {
						Toast.makeText(FabuAdviceActivity.this, "律师信息不正确，请重新寻找律师！~", Toast.LENGTH_SHORT).show();
						return;
					}
					NetworkAgent.getInstance(FabuAdviceActivity.this)
							.commitOneToOneConsultAPI(
									mySharedPreference.getMemberId(),//memberId
									titleStr,//标题
									contentStr,//内容
									String.valueOf(cityid),// 地区id
									lawyerId,// 律师Id
									lawyerphone,//律师电话
									String.valueOf(specialId),// 分类id
									handler);
				}else{
					String myphone =mySharedPreference.getPhone();
					// A stored phone equal to the literal string "null" is sent as an empty
					// string. An actual null is passed through unchanged.
					if(myphone!=null && myphone.equals("null")){
						myphone="";
					}
					NetworkAgent.getInstance(FabuAdviceActivity.this)
					.commitConsultAPI(
							mySharedPreference.getMemberId(),//memberId
							titleStr,//标题
							contentStr,//内容
							String.valueOf(specialId),// 分类id
							String.valueOf(cityid),// 地区id
							myphone,//电话
							handler);
				}
				// The dialog is shown after the request call returns. The handler closes it
				// whichever message comes back.
				myProgressDialog.showWithMessage("正在提交数据，请稍候！~");
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {

		// The progress dialog is closed first. The two if-chains then check the message code
		// against the one-to-one codes and the open-consult codes separately. On a success
		// message, a code of "1" opens the popup; any other code toasts the response's "reason"
		// field. A fail message shows a generic retry toast.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
			String response = msg.getData().getString("response");
			// 取得message的数值

			if (msg.what == MessageData.GET_COMMITONETOONECONSULT_SUCCESS) {
				if (Utils.judgeCodeValid(response, "1", FabuAdviceActivity.this)) {
					alertpop = new PopupWindows(FabuAdviceActivity.this, fabuadmitbtn);
				} else {
					Toast.makeText(FabuAdviceActivity.this,
							Utils.getReturnValue(response, "reason"),
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == MessageData.GET_COMMITONETOONECONSULT_FAIL) {
				Toast.makeText(FabuAdviceActivity.this, "加载失败，请稍候重试！~",
						Toast.LENGTH_SHORT).show();
			}

			if (msg.what == MessageData.GET_COMMITCONSULT_SUCCESS) {
				if (Utils.judgeCodeValid(response, "1", FabuAdviceActivity.this)) {
					alertpop = new PopupWindows(FabuAdviceActivity.this, fabuadmitbtn);
				} else {
					Toast.makeText(FabuAdviceActivity.this,
							Utils.getReturnValue(response, "reason"),
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == MessageData.GET_COMMITCONSULT_FAIL) {
				Toast.makeText(FabuAdviceActivity.this,
						"加载失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
		};
	};

}
