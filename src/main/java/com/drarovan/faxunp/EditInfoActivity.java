/*
 * An activity that edits one profile field, chosen by the "edittype" extra. It pre-fills the field
 * from MySharedPreference, checks the input on submit and sends it through one NetworkAgent call.
 * The local copy is updated only after the server accepts the change. onCreate runs initUI and
 * then sets up the field for the chosen type; commitclick starts the request, and handler ends it.
 * edtype and the EditText's current text are shared between the click listener and the reply
 * handler, so the value saved is read again from the field when the reply arrives.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.faxunp.R;
import com.example.faxunp.data.MessageData;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.tools.MySharedPreference;
import com.example.faxunp.tools.Utils;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.sliderUi.StaticData;

public class EditInfoActivity extends Activity {

	private LayoutInflater inflater;
	private RelativeLayout titlebgcontent;
	private RelativeLayout content; // 布局容器
	private Button admitbtn; // 提交按钮
	private Button backbtn; // 返回按钮
	private TextView titleT;
	private EditText editTxt;

	private MySharedPreference mySharedPreference;
	private MyProgressDialog myProgressDialog;
	/**
	 * Set once in onCreate from the intent, and checked by both the submit listener and the reply
	 * handler. Types other than the six handled leave the field blank, and submitting them sends
	 * nothing.
	 */
	private String edtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_info);

		mySharedPreference = new MySharedPreference(EditInfoActivity.this);
		myProgressDialog = new MyProgressDialog(EditInfoActivity.this);

		// Must run before the type branches, because they write to titleT and editTxt, which
		// initUI looks up.
		initUI();

		// 根据所传的类型初始化编辑项
		edtype = (String) getIntent().getSerializableExtra("edittype");
		// The caller must supply the "edittype" extra, because each branch calls equals on it
		// directly.
		if (edtype.equals("name")) {
			titleT.setText("修改昵称");
			// The account is shown only for category "1". In both cases the field and the submit
			// button are disabled, so the nickname is read-only here.
			if (mySharedPreference.getCategory().equals("1")) {
				editTxt.setText(mySharedPreference.getAccount());
			}
			editTxt.setEnabled(false);
			admitbtn.setEnabled(false);
		} else if (edtype.equals("email")) {
			titleT.setText("修改邮箱");
			editTxt.setText(mySharedPreference.getEmail());
		} else if (edtype.equals("zhiyehao")) {
			titleT.setText("修改执业证号");
			editTxt.setText(mySharedPreference.getPracticeNumber());
		} else if (edtype.equals("lianxifangshi")) {
			titleT.setText("修改联系方式");
			// Brings up a phone-number keypad. It also matches the Utils.isMobileNO check done on
			// submit.
			editTxt.setInputType(InputType.TYPE_CLASS_PHONE);
			editTxt.setText(mySharedPreference.getPhone());
		} else if (edtype.equals("dianziyouxiang")) {
			titleT.setText("修改电子邮箱");
			editTxt.setText(mySharedPreference.getEmail());
		} else if (edtype.equals("lvshijianjie")) {
			titleT.setText("修改律师简历");

			editTxt.setGravity(Gravity.TOP);
			editTxt.setPadding(10, 10, 10, 10);
			editTxt.setBackgroundResource(R.drawable.lawyerwrite);

			// 调整宽高
			android.view.ViewGroup.LayoutParams lpbg2 = editTxt
					.getLayoutParams();
			// Replaces the single-line size set in initUI with a larger text area. For example, a
			// nowscale of 1.5 gives 441 by 675 pixels.
			lpbg2.height = (int) (294 * StaticData.nowscale);
			lpbg2.width = (int) (450 * StaticData.nowscale);
			editTxt.setLayoutParams(lpbg2);
			// The patterns are reluctant and `.` stops at a line break, so each removes one
			// escaped tag or entity at a time and keeps the text between them. For example,
			// "a&lt;b&gt;c&lt;/b&gt;d" becomes "acd".
			String intro = mySharedPreference.getIntro()
					.replaceAll("&lt.*?gt;", "").replaceAll("&amp.*?gt;", "")
					.replaceAll("&amp.*?sp;", "");
			editTxt.setText(intro);
		}

		admitbtn.setOnClickListener(new commitclick());//点击提交
	}

	/**
	 * Inflates the shared title-bar layout into the top container and reuses its search button as
	 * the submit button.
	 */
	private void initUI() {
		inflater = LayoutInflater.from(EditInfoActivity.this);
		titlebgcontent = (RelativeLayout) inflater.inflate(
				R.layout.base_sytle_title, null);
		content = (RelativeLayout) this.findViewById(R.id.editinfobarcontent);
		titleT = (TextView) titlebgcontent.findViewById(R.id.titleTxt);
		backbtn = (Button) titlebgcontent.findViewById(R.id.backbtn);
		admitbtn = (Button) titlebgcontent.findViewById(R.id.searchbtn);
		content.addView(titlebgcontent);

		// 调整顶部栏高度
		android.view.ViewGroup.LayoutParams lpbg = content.getLayoutParams();
		// The bar height scales with the screen factor. For example, a nowscale of 2 gives 132
		// pixels.
		lpbg.height = (int) (66 * StaticData.nowscale);
		content.setLayoutParams(lpbg);

		// 调整提交按钮
		admitbtn.setBackgroundResource(0);
		admitbtn.setText("提交");
		admitbtn.setVisibility(View.VISIBLE);
		admitbtn.setOnClickListener(new commitclick());

		// 调整返回和提交的按钮大小
		StaticData.buttonScale(backbtn, 60, 45);
		StaticData.buttonScale(admitbtn, 60, 100);

		// 返回点击事件
		backbtn.setOnClickListener(new backclick());

		editTxt = (EditText) this.findViewById(R.id.editTxt);
		// 调整宽高
		android.view.ViewGroup.LayoutParams lpbg1 = editTxt.getLayoutParams();
		// Default single-line size, 52 by 390 before scaling. The intro type overrides it in
		// onCreate.
		lpbg1.height = (int) (52 * StaticData.nowscale);
		lpbg1.width = (int) (390 * StaticData.nowscale);
		editTxt.setLayoutParams(lpbg1);
	}

	/** 返回点击事件 */
	public class backclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}

	}
	/** 提交点击事件 */
	public class commitclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Trimmed before checking, so input made only of spaces counts as empty.
			String str = editTxt.getText().toString().trim();
			if (str.equals("")) {
				if (edtype.equals("lvshijianjie")) {
					Toast.makeText(EditInfoActivity.this, "请输入您的执业简历！~",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(EditInfoActivity.this, "数据不能为空！~",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// Email goes through commitUserInfoAPI as the second argument. Every other type
				// uses commitUpdateLawyerInfoAPI, where the argument slot that holds str picks the
				// field to change: first for phone, third for email, sixth for practice number,
				// and the one after the member id for the intro.
				if (edtype.equals("email")) {
					if (Utils.isEmail(str)) {
						NetworkAgent.getInstance(EditInfoActivity.this)
								.commitUserInfoAPI("", str,
										mySharedPreference.getMemberId(), "",
										"", handler);
					} else {
						Toast.makeText(EditInfoActivity.this, "邮箱格式不正确！~",
								Toast.LENGTH_SHORT).show();
						// Invalid input returns early, so no progress dialog is left open with no
						// reply coming.
						return;
					}
				} else if (edtype.equals("zhiyehao")) {
					NetworkAgent.getInstance(EditInfoActivity.this)
							.commitUpdateLawyerInfoAPI(
									"",
									"",
									"",
									"",
									"",
									str,
									"",
									"",
									"",
									"",
									"",
									"",
									mySharedPreference.getMemberId(),
									"", handler);
				} else if (edtype.equals("lianxifangshi")) {
					if (Utils.isMobileNO(str)) {
						NetworkAgent.getInstance(EditInfoActivity.this)
								.commitUpdateLawyerInfoAPI(
										str,
										"",
										"",
										"",
										"",
										"",
										"",
										"",
										"",
										"",
										"",
										"",
										mySharedPreference.getMemberId(),
										"", handler);
					} else {
						Toast.makeText(EditInfoActivity.this, "手机格式不正确！~",
								Toast.LENGTH_SHORT).show();
						return;
					}
				} else if (edtype.equals("dianziyouxiang")) {
					if (Utils.isEmail(str)) {
						NetworkAgent.getInstance(EditInfoActivity.this)
								.commitUpdateLawyerInfoAPI(
										"",
										"",
										str,
										"",
										"",
										"",
										"",
										"",
										"",
										"",
										"",
										"",
										mySharedPreference.getMemberId(),
										"", handler);
					} else {
						Toast.makeText(EditInfoActivity.this, "邮箱格式不正确！~",
								Toast.LENGTH_SHORT).show();
						return;
					}
				} else if (edtype.equals("lvshijianjie")) {
					NetworkAgent.getInstance(EditInfoActivity.this)
							.commitUpdateLawyerInfoAPI(
									"",
									"",
									"",
									"",
									"",
									"",
									"",
									"",
									"",
									"",
									"",
									"",
									mySharedPreference.getMemberId(),
									str, handler);
				} else {
					// No request is sent for other types, and the progress dialog is not shown.
					return;
				}
				// Reached only after a request has started. The handler dismisses this dialog
				// whatever the result.
				myProgressDialog.showWithMessage("正在提交数据，请稍候！~");
			}
			
		}

	}
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and can
	 * update the views directly.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
			Bundle b = msg.getData();
			// Both the success and the failure message carry the server reply under "response".
			String response = b.getString("response");
			if (msg.what == MessageData.GET_UPDATEUSERINFO_SUCCESS) {
				// Only when judgeCodeValid accepts the reply with code "1" is the edited value
				// copied into preferences. This keeps the local profile in step with the server.
				if (Utils.judgeCodeValid(response, "1", EditInfoActivity.this)) {
					if (edtype.equals("email")
							|| edtype.equals("dianziyouxiang")) {
						// Both email types write to the same stored email, which is also the value
						// both branches pre-filled from.
						mySharedPreference.saveEmail(editTxt.getText()
								.toString().trim());
					} else if (edtype.equals("lianxifangshi")) {
						mySharedPreference.savePhone(editTxt.getText()
								.toString().trim());
					} else if (edtype.equals("zhiyehao")) {
						mySharedPreference.savePracticeNumber(editTxt.getText()
								.toString().trim());
					} else if (edtype.equals("lvshijianjie")) {
						mySharedPreference.saveIntro(editTxt.getText()
								.toString().trim());
					}
					
					// Category only changes the wording of the message. Both dialogs close the
					// activity when confirmed.
					if (mySharedPreference.getCategory().equals("1")) {
						new AlertDialog.Builder(EditInfoActivity.this)
						.setTitle("提示")
						.setMessage("资料修改成功")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).show();
					}else {
						new AlertDialog.Builder(EditInfoActivity.this)
						.setTitle("提示")
						.setMessage("律师资料修改成功")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).show();
					}
				} else {
					// Shows the server's "reason" field and leaves the activity open, so the user
					// can correct the value and submit again.
					Toast.makeText(EditInfoActivity.this,
							Utils.getReturnValue(response, "reason"),
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == MessageData.GET_UPDATEUSERINFO_FAIL) {
				// The request failed before a usable reply came back. Nothing is saved, and the
				// screen stays open for a retry.
				Toast.makeText(EditInfoActivity.this, "加载失败，请稍候重试！~",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
}
