/*
 * Shows a screen with the shared title bar and a square image, both sized by StaticData.nowscale,
 * and copies a bundled drawable into the device's image store. onCreate inflates the title bar
 * into the header container, sets its text, scales the header, image and back button, then checks
 * the activity's private preferences. saveImage runs only while the stored "qrcode" string is
 * empty. The back button's listener just finishes the activity.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.faxunp.R;
import com.drarovan.sliderUi.StaticData;

public class MoreAdviceActivity extends Activity {
	private LayoutInflater inflater;
	private RelativeLayout titlebgcontent,content;
	private TextView titleT;
	private Button backbtn;
	private ImageView codeimg;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_more_advice);
        
        inflater=LayoutInflater.from(this);
        // Inflated without a parent, so it joins the screen only through the addView call below.
        titlebgcontent=(RelativeLayout) inflater.inflate(R.layout.base_sytle_title, null);
        content=(RelativeLayout) findViewById(R.id.morebarcontent);
        titleT=(TextView) titlebgcontent.findViewById(R.id.titleTxt);
        backbtn=(Button) titlebgcontent.findViewById(R.id.backbtn);
        
        codeimg=(ImageView) findViewById(R.id.codeimg);
        titleT.setText("更多咨询方式");
        
        content.addView(titlebgcontent);
        
        ViewGroup.LayoutParams lpbg=content.getLayoutParams();
		// Sizes scale from design units; e.g. with nowscale 1.5 the 66-unit header becomes 99
		// pixels, and the int cast drops any fraction.
		lpbg.height=(int)(66.0f*StaticData.nowscale);
		content.setLayoutParams(lpbg);
		
		ViewGroup.LayoutParams lpbg1=codeimg.getLayoutParams();
		// Width and height share the 248-unit value, keeping the image square; at nowscale 0.5
		// each side is 124 pixels.
		lpbg1.height=(int)(248.0f*StaticData.nowscale);
		lpbg1.width=(int)(248.0f*StaticData.nowscale);
		codeimg.setLayoutParams(lpbg1);
		
        // Arguments are height 60 and width 45, in that order.
        ButtonScale(backbtn, 60, 45);
        backbtn.setOnClickListener(new backclick());
        
        // The gallery gets the QR code once: the address of its saved copy is kept
        if (getPreferences(MODE_PRIVATE).getString("qrcode", "").equals("")) {
        	saveImage();
        }
    }

    /**
     * Edits the button's existing layout params in place, so the button must already have params
     * from its layout; e.g. 60 and 45 at scale 2 give 120 by 90 pixels.
     */
    private void ButtonScale(Button bt, float h, float w) {
		ViewGroup.LayoutParams lp=bt.getLayoutParams();
		lp.height=(int)(h*StaticData.nowscale);
		lp.width=(int)(w*StaticData.nowscale);
		bt.setLayoutParams(lp);
	}
    
    // Stores the QR code image in the gallery and asks the media scanner to pick it up
    private void saveImage() {
    	Bitmap bmp = BitmapFactory.decodeResource(getResources(),
    			R.drawable.twocode);
		// Returns the content URI string of the new image, or null when the insert fails.
		String saved = MediaStore.Images.Media.insertImage(getContentResolver(), bmp,
				"faxun.png", "");
		// A null result leaves the preference empty, so the next onCreate tries the insert again.
		if (saved != null) {
			getPreferences(MODE_PRIVATE).edit().putString("qrcode", saved).commit();
		}
		// The scan request is sent whether or not the insert succeeded, and with null callbacks
		// nothing reports when it finishes.
		MediaScannerConnection.scanFile(this, new String[] {
				Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DCIM).getPath()
						+ "/" + "faxun.png" }, null, null);
	}
    
    public class backclick implements OnClickListener{
    	@Override
    	public void onClick(View v) {
    		finish();
    	}
    }
    
}
