/*
 * Collects share settings and custom icons, then shows them as a dialog. Each setter stores one
 * value in reqMap under a fixed key, and setCustomerLogo appends to a list. show() reads that list
 * at the moment it is called to build a row of labelled icons inside an AlertDialog, so icons must
 * be added before it. finish() dismisses the most recently shown dialog.
 */
package com.example.faxunp.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 一键分享：先设置分享内容和自定义的平台图标，show()弹出分享面板，
 * 点击图标执行它的事件，finish()关闭面板。
 */
public class OnekeyShare {

	/**
	 * Later calls to the same setter overwrite the earlier value; primitives are stored boxed as
	 * Integer, Float or Boolean.
	 */
	private HashMap<String, Object> reqMap = new HashMap<String, Object>();
	/**
	 * Order of addition is the order on the panel, and duplicates are kept.
	 */
	private ArrayList<CustomerLogo> customers = new ArrayList<CustomerLogo>();
	private ShareContentCustomizeCallback customizeCallback;
	/**
	 * Only the latest dialog is kept, so after a second show() finish() closes only the newer one.
	 */
	private AlertDialog dialog;

	public void setNotification(int icon, String title) {
		reqMap.put("notifyIcon", icon);
		reqMap.put("notifyTitle", title);
	}

	public void setAddress(String address) {
		reqMap.put("address", address);
	}

	public void setTitle(String title) {
		reqMap.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		reqMap.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		reqMap.put("text", text);
	}

	public void setImagePath(String imagePath) {
		reqMap.put("imagePath", imagePath);
	}

	public void setImageUrl(String imageUrl) {
		reqMap.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		reqMap.put("url", url);
	}

	public void setFilePath(String filePath) {
		reqMap.put("filePath", filePath);
	}

	public void setComment(String comment) {
		reqMap.put("comment", comment);
	}

	public void setSite(String site) {
		reqMap.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		reqMap.put("siteUrl", siteUrl);
	}

	public void setVenueName(String venueName) {
		reqMap.put("venueName", venueName);
	}

	public void setVenueDescription(String venueDescription) {
		reqMap.put("venueDescription", venueDescription);
	}

	public void setLatitude(float latitude) {
		reqMap.put("latitude", latitude);
	}

	public void setLongitude(float longitude) {
		reqMap.put("longitude", longitude);
	}

	public void setSilent(boolean silent) {
		reqMap.put("silent", silent);
	}

	public void setPlatform(String platform) {
		reqMap.put("platform", platform);
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	/**
	 * 在分享面板里加一个自定义图标，点击时执行listener。
	 */
	public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
		CustomerLogo cl = new CustomerLogo();
		cl.label = label;
		cl.logo = logo;
		cl.listener = listener;
		customers.add(cl);
	}

	public void show(Context context) {
		LinearLayout panel = new LinearLayout(context);
		// The panel is horizontal by LinearLayout default; the padding is in pixels.
		panel.setPadding(0, 20, 0, 20);
		for (CustomerLogo cl : customers) {
			TextView item = new TextView(context);
			item.setText(cl.label);
			item.setGravity(Gravity.CENTER);
			// Puts the bitmap above the label at its intrinsic size.
			item.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(context.getResources(), cl.logo), null, null);
			// A click runs only the given listener; the dialog stays open unless that listener
			// calls finish().
			item.setOnClickListener(cl.listener);
			// Zero width with weight 1 shares the width equally, so three icons each get a third.
			panel.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		// A null listener on the negative button leaves only the dialog's own dismissal on click.
		dialog = new AlertDialog.Builder(context).setTitle("分享到").setView(panel).setNegativeButton("取消", null).create();
		dialog.show();
	}

	public void finish() {
		// Calling finish() before any show() does nothing.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
