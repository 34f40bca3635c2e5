/*
 * Progress dialog that the user can't cancel and that shows its text in the lx_mydialog layout
 * instead of the stock message area.
 */
package com.example.faxunp.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.faxunp.R;

public class MyProgressDialog extends ProgressDialog {

	private TextView message = null;
	
	public MyProgressDialog(Context context) {
		super(context);
		setCancelable(false);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void setMessage(CharSequence message) {
		super.setMessage(message);
		// once shown, the custom layout's text view is the one on screen
		if (this.message != null) {
			this.message.setText(message);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lx_mydialog);
		message = (TextView) findViewById(R.id.lx_message);
		ImageView imageView = (ImageView) findViewById(R.id.lx_img);
	}

	public void setInfo(String s){
		// Requires onCreate to have run, so call show first; otherwise message is still null.
		message.setText(s);
	}
	
	public void showWithMessage(String s){
		// Shows first so onCreate has set message before setInfo uses it.
		show();
		setInfo(s);
	}
}
