/*
 * Lists recommended lawyers from RecommendLawyerData, with paging. setData with page 1 replaces
 * the rows, any other page appends to them, and each call also passes in the image loader and
 * options used for photos. getView inflates and scales a row only when there is no view to reuse,
 * and keeps its views, including an ordered list of the five stars, in a ViewHolder stored as the
 * tag. Each bind loads the photo, picks a badge and star count from isVip, and fills in the name,
 * phone and specialty text. getCount, getItem and getItemId index into the same list, with the
 * position used as the id.
 */
package com.drarovan.adapt;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.faxunp.R;
import com.example.faxunp.data.RecommendLawyerData;
import com.drarovan.sliderUi.StaticData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class LawyerListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<RecommendLawyerData> datas = new ArrayList<RecommendLawyerData>();
	/**
	 * Stays null until setData is called; getView uses it, and rows only exist after setData.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public LawyerListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * currentpage=1，为刷新数据，则清空原有datas，否则为加载更多数据，追加到原有datas后面
	 */

	public void setData(ArrayList<RecommendLawyerData> datas,
			ImageLoader imageLoader, DisplayImageOptions options, int currentpage) {
		// Page 1 clears the list before adding; for example, page 2 with 10 items after a first
		// page of 10 leaves 20 rows.
		if (currentpage == 1) {
			this.datas.clear();
		}
		this.imageLoader = imageLoader;
		this.options = options;
		for (RecommendLawyerData data : datas) {
			this.datas.add(data);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public RecommendLawyerData getItem(int position) {

		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private ViewHolder viewHolder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder = null;
		if (convertView == null) {
			Log.d("MyBaseAdapter", "新建convertView,position=" + position);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lawyer_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.flistback = (RelativeLayout) convertView
					.findViewById(R.id.flistback);
			viewHolder.flawyerphoto = (ImageView) convertView
					.findViewById(R.id.flawyerphoto);
			viewHolder.flawyertype = (ImageView) convertView
					.findViewById(R.id.flawyertype);
			viewHolder.flawyercontent = (LinearLayout) convertView
					.findViewById(R.id.flawyercontent);
			viewHolder.flawyernameTxt = (TextView) convertView
					.findViewById(R.id.flawyernameTxt);
			viewHolder.fsmallstar1 = (ImageView) convertView
					.findViewById(R.id.fsmallstar1);
			viewHolder.fsmallstar2 = (ImageView) convertView
					.findViewById(R.id.fsmallstar2);
			viewHolder.fsmallstar3 = (ImageView) convertView
					.findViewById(R.id.fsmallstar3);
			viewHolder.fsmallstar4 = (ImageView) convertView
					.findViewById(R.id.fsmallstar4);
			viewHolder.fsmallstar5 = (ImageView) convertView
					.findViewById(R.id.fsmallstar5);
			viewHolder.fphoneTxt = (TextView) convertView
					.findViewById(R.id.fphoneTxt);
			viewHolder.fshanchangTxt = (TextView) convertView
					.findViewById(R.id.fshanchangTxt);
			// The stars are added in order, so index i is star i+1; the show and hide loops below
			// depend on this order.
			viewHolder.gradeList.add(viewHolder.fsmallstar1);
			viewHolder.gradeList.add(viewHolder.fsmallstar2);
			viewHolder.gradeList.add(viewHolder.fsmallstar3);
			viewHolder.gradeList.add(viewHolder.fsmallstar4);
			viewHolder.gradeList.add(viewHolder.fsmallstar5);

			ViewGroup.LayoutParams lp = viewHolder.flistback.getLayoutParams();
			lp.height = (int) (StaticData.nowscale * 127);
			viewHolder.flistback.setLayoutParams(lp);
			StaticData.imageViewScale(viewHolder.flawyerphoto, 104f, 90f);
			StaticData.imageViewScale(viewHolder.flawyertype, 104f, 90f);
			StaticData.imageViewScale(viewHolder.fsmallstar1, 15.0f, 15f);
			StaticData.imageViewScale(viewHolder.fsmallstar2, 15.0f, 15f);
			StaticData.imageViewScale(viewHolder.fsmallstar3, 15.0f, 15f);
			StaticData.imageViewScale(viewHolder.fsmallstar4, 15.0f, 15f);
			StaticData.imageViewScale(viewHolder.fsmallstar5, 15.0f, 15f);
			StaticData
					.linearLayoutScale(viewHolder.flawyercontent, 110f, 0.0f);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The memory cache is cleared on every bind, so photos load from the disk cache or the
		// network each time.
		imageLoader.clearMemoryCache();
		// A photo value of exactly "s_" is treated as no photo, and the literal string "null" is
		// passed as the URI.
		if (datas.get(position).photo.equals("s_")) {
			imageLoader.displayImage("null", viewHolder.flawyerphoto, options);
		} else {
			// Other photo values need at least four characters; a value starting with "http" is
			// used as is, and anything else is joined to the site's image folder path.
			if (datas.get(position).photo.substring(0, 4).equals("http")) {
				imageLoader.displayImage(datas.get(position).photo,
						viewHolder.flawyerphoto, options);
			} else {
				ImageLoader.getInstance().displayImage(
						"http://www.portal.example/LawyerImage/" + datas.get(position).photo,
						viewHolder.flawyerphoto, options);
			}
		}

		// tempPos is how many stars to show: isVip below 2 shows 0, exactly 2 shows 3, and above 2
		// shows 5; for example, isVip 4 picks vip3 and 5 stars.
		int tempPos = 0; // for images pos
		if (datas.get(position).isVip < 2) {
			viewHolder.flawyertype.setBackgroundResource(R.drawable.vip1);
			tempPos = 0;
		} else if (datas.get(position).isVip == 2) {
			viewHolder.flawyertype.setBackgroundResource(R.drawable.vip2);
			tempPos = 3;
		} else if (datas.get(position).isVip > 2) {
			viewHolder.flawyertype.setBackgroundResource(R.drawable.vip3);
			tempPos = 5;
		}
		// Both loops are needed because a reused row may still show stars from an earlier lawyer;
		// the first tempPos stars are shown and the rest are hidden.
		for (int i = 0; i < tempPos; i++) {
			viewHolder.gradeList.get(i).setVisibility(View.VISIBLE);
		}
		for (int i = tempPos; i < viewHolder.gradeList.size(); i++) {
			viewHolder.gradeList.get(i).setVisibility(View.GONE);
		}

		viewHolder.flawyernameTxt.setText(datas.get(position).lawyerName);
		viewHolder.fphoneTxt.setText("联系方式：" + datas.get(position).mobile);
		// The specialty line uses domain when it is non-null and non-empty, and otherwise falls
		// back to speName.
		if (datas.get(position).domain != null
				&& !datas.get(position).domain.equals("")) {
			viewHolder.fshanchangTxt.setText(datas.get(position).domain);
		} else {
			viewHolder.fshanchangTxt.setText(datas.get(position).speName);
		}

		return convertView;
	}

	public class ViewHolder {
		RelativeLayout flistback;
		ImageView flawyerphoto, flawyertype, fsmallstar1, fsmallstar2,
				fsmallstar3, fsmallstar4, fsmallstar5;
		LinearLayout flawyercontent;
		TextView flawyernameTxt, fphoneTxt, fshanchangTxt;
		/**
		 * Each holder has its own star list, filled once when its row is inflated.
		 */
		ArrayList<ImageView> gradeList = new ArrayList<ImageView>();
	}
}
