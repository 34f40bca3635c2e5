/*
 * Shows the logged-in lawyer's card. onCreate wires the slider menu and the child-screen buttons
 * through PublicPersonActivity.openclick, then asks the server for the lawyer stored under the
 * preferences' member id. The handler closes the progress dialog. On success, refreshData fills
 * the photo, badge, stars, name, points and email from the first parsed record and saves the grade
 * and certification flag to the preferences.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.faxunp.R;
import com.example.faxunp.data.MessageData;
import com.example.faxunp.data.RecommendLawyerData;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.tools.MySharedPreference;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.faxunp.PublicPersonActivity.openclick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 律师个人中心: the logged-in lawyer's own card, shown as LawyerInfoActivity shows a lawyer, and the
 * ways into their consultations, case sources, announcements and certification.
 */
public class LawyerPersonActivity extends Activity {
	private ImageView lawyerimg, lawyertype;
	private TextView nameTxt, jifenTxt, emailTxt;
	/**
	 * The five star views in order; refreshData shows the first vipnum of them.
	 */
	private ArrayList<ImageView> gradeList = new ArrayList<ImageView>();
	private MySharedPreference mySharedPreference;
	private MyProgressDialog myProgressDialog;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lawyer_person);
		mySharedPreference = new MySharedPreference(this);
		myProgressDialog = new MyProgressDialog(this);
		new SliderMenu(this, R.id.lpersonbarcontent, "个人中心", R.id.leftpersonbt);

		lawyerimg = (ImageView) findViewById(R.id.lawyerimg);
		lawyertype = (ImageView) findViewById(R.id.lawyertype);
		nameTxt = (TextView) findViewById(R.id.lawyerrealnameTxt);
		jifenTxt = (TextView) findViewById(R.id.lawyerjifenTxt);
		emailTxt = (TextView) findViewById(R.id.lawyeremailTxt);
		gradeList.add((ImageView) findViewById(R.id.smallstarimg1));
		gradeList.add((ImageView) findViewById(R.id.smallstarimg2));
		gradeList.add((ImageView) findViewById(R.id.smallstarimg3));
		gradeList.add((ImageView) findViewById(R.id.smallstarimg4));
		gradeList.add((ImageView) findViewById(R.id.smallstarimg5));
		findViewById(R.id.lawyereditbtn).setOnClickListener(new openclick(EditLawyerActivity.class, null, null));
		// "law" marks the opener as a lawyer; PublicPersonActivity sends "pub" to the same screen.
		findViewById(R.id.lmyzixunbtn).setOnClickListener(new openclick(MyPublicAdviceActivity.class, "persontype", "law"));
		findViewById(R.id.lmyyizixunbtn).setOnClickListener(new openclick(OneToOneActivity.class, null, null));
		findViewById(R.id.lmyweituobtn).setOnClickListener(new openclick(LegalCaseActivity.class, null, null));
		// BaseActivity is shared by several entries and told apart by activityname; "lawper" is
		// this screen's.
		findViewById(R.id.lmygonggaobtn).setOnClickListener(new openclick(BaseActivity.class, "activityname", "lawper"));
		findViewById(R.id.lmyrenzhengbtn).setOnClickListener(new openclick(LegalRenZhengActivity.class, null, null));

		SearchLawyerActivity.initImageLoader(this);
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.laywernopic)
				.cacheOnDisc().cacheInMemory()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		// The card stays empty until the reply reaches handler.
		NetworkAgent.getInstance(this).getLawyerInfoAPI(mySharedPreference.getMemberId(), handler);
		myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
	}

	/**
	 * Runs on the main thread, where it was created, so it can update views directly.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (myProgressDialog.isShowing())
				myProgressDialog.dismiss();
			String response = msg.getData().getString("response");
			if (msg.what == MessageData.GET_LAWYERINFO_SUCCESS) {
				ArrayList<RecommendLawyerData> datas = RecommendLawyerData
						.parserRecommendDataFromResponse(response);
				// An empty parse leaves the card as laid out and shows no message.
				if (datas.size() >= 1) {
					refreshData(datas.get(0));
				}
			} else if (msg.what == MessageData.GET_LAWYERINFO_FAIL) {
				Toast.makeText(LawyerPersonActivity.this, "加载失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Badge and stars follow LawyerInfoActivity.refreshData. The certification flag and the
	 * grade (1, 2 or 3 by badge) are kept for the reply gate of AdviceDetailActivity and the
	 * specialty limit of FenLeiActivity.
	 */
	private void refreshData(RecommendLawyerData data) {
		// The parser has already made the photo a full address, or "" when there is none.
		ImageLoader.getInstance().displayImage(data.photo, lawyerimg, options);
		int vipnum;
		// For example, isVip 0 or 1 gives the vip1 badge, no stars and grade "1". A value of 2
		// gives three stars and grade "2", and 3 or more gives five stars and grade "3".
		if (data.isVip < 2) {
			lawyertype.setBackgroundResource(R.drawable.vip1);
			vipnum = 0;
			mySharedPreference.saveGradeNumber("1");
		} else if (data.isVip == 2) {
			lawyertype.setBackgroundResource(R.drawable.vip2);
			vipnum = 3;
			mySharedPreference.saveGradeNumber("2");
		} else {
			lawyertype.setBackgroundResource(R.drawable.vip3);
			vipnum = 5;
			mySharedPreference.saveGradeNumber("3");
		}
		for (int i = 0; i < gradeList.size(); i++) {
			// Stars past vipnum are set GONE, so they are removed from layout, not just hidden,
			// and the row closes up.
			gradeList.get(i).setVisibility(i < vipnum ? View.VISIBLE : View.GONE);
		}
		nameTxt.setText(data.lawyerName);
		jifenTxt.setText(String.valueOf(data.integral));
		emailTxt.setText(data.email);
		// The flag is stored as text, whatever number the record holds.
		mySharedPreference.saveAnth(String.valueOf(data.authentication));
	}
}
