/*
 * Shows a screen with a scaled title bar, a back button, a decorative image and a phone button.
 * Tapping the phone button calls onClickPhone, which opens a two-button dialog. Only its positive
 * button starts a call to the hotline number in the message.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.faxunp.R;
import com.drarovan.sliderUi.StaticData;

public class LegalRenZhengActivity extends Activity {

	private LayoutInflater inflater;
	private RelativeLayout titlebgcontent;
	private Button backbtn;
	private RelativeLayout content;
	private TextView titleT;
	private Button phonetolawyerbtn;
	private ImageView lawyerrenzhengline;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_legal_ren_zheng);
		inflater = LayoutInflater.from(this);
		titlebgcontent = (RelativeLayout) inflater.inflate(
				R.layout.base_sytle_title, null);
		content = (RelativeLayout) findViewById(R.id.renbarcontent);
		titleT = (TextView) titlebgcontent.findViewById(R.id.titleTxt);
		titleT.setText("律师认证");
		backbtn = (Button) titlebgcontent.findViewById(R.id.backbtn);
		content.addView(titlebgcontent);
		// The title bar gets the same height as in the other screens: a base of 66 times
		// StaticData.nowscale.
		ViewGroup.LayoutParams lpbg = content.getLayoutParams();
		lpbg.height = (int) (66 * StaticData.nowscale);
		content.setLayoutParams(lpbg);
		StaticData.buttonScale(backbtn, 60, 45);
		backbtn.setOnClickListener(new backclick());
		
		phonetolawyerbtn =(Button) findViewById(R.id.phonetolawyerbtn);
		lawyerrenzhengline =(ImageView) findViewById(R.id.lawyerrenzhengline);
	
		// The image and the button are sized from fixed base sizes through StaticData's scaling
		// helpers, in the same way as the back button.
		StaticData.imageViewScale(lawyerrenzhengline,19, 448);
		StaticData.buttonScale(phonetolawyerbtn, 76, 391);
	}

	public class backclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
	/**
	 * Public, with a single View parameter, which is the signature Android needs for a click
	 * handler named in a layout's android:onClick attribute.
	 */
	public void onClickPhone(View v)
	{
		phonedialog();
	}
	
	protected void phonedialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("欢迎拨打免费委托热线 4000-123-456");
		builder.setTitle("提示");
		builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is closed before the call activity starts, so it is gone when the
				// user comes back to this screen.
				dialog.dismiss();

				// ACTION_CALL places the call at once without showing the dialer, and it needs the
				// CALL_PHONE permission. If that permission is not granted, startActivity throws a
				// SecurityException.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:4000-123-456"));
				startActivity(intent);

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
