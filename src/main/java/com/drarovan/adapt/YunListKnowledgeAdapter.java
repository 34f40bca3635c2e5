/*
 * Fills rows of the yun_list_item layout with knowledge records: the title, the date part of date
 * and the read count. The middle text line is hidden on every bind. setData takes the caller's
 * list and triggers a redraw. getView inflates a row once and keeps its views in a ViewHolder tag,
 * then on each bind fills the row, sets its height and sets its background.
 */
package com.drarovan.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.faxunp.R;
import com.example.faxunp.data.KnowledgeData;
import com.drarovan.sliderUi.StaticData;

import java.util.ArrayList;

public class YunListKnowledgeAdapter extends BaseAdapter {
	

	private Context context;
	private ViewHolder viewHolder;
	private ArrayList<KnowledgeData> datas = new ArrayList<KnowledgeData>();
   
	/**
	 * Holds on to the caller's list rather than a copy, then asks the list view to redraw.
	 */
	public void setData(ArrayList<KnowledgeData> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	public YunListKnowledgeAdapter(Context mContext) {
		context = mContext;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public KnowledgeData getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	 private int pos;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yun_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.yuntitle = (TextView) convertView
					.findViewById(R.id.item_title);
			viewHolder.yuntxt1 = (TextView) convertView
					.findViewById(R.id.item_txt1);
			viewHolder.yuntxt2 = (TextView) convertView
					.findViewById(R.id.item_txt2);
			viewHolder.yuntxt3 = (TextView) convertView
					.findViewById(R.id.item_txt3);
			viewHolder.yunback = (LinearLayout) convertView
					.findViewById(R.id.yunsearchback);
			 
			//法律课堂
			ViewGroup.LayoutParams lp1=viewHolder.yunback.getLayoutParams();
			// This 115-based height is set only on inflation, and the bind step below replaces it
			// every time.
			lp1.height=(int) (115f*StaticData.nowscale);
			viewHolder.yunback.setLayoutParams(lp1);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}


		viewHolder.yuntitle.setText(datas.get(position).title);
		// Only the part of date before the first space is shown, e.g. "D T" shows D.
		viewHolder.yuntxt1.setText("时间："+datas.get(position).date.split(" ")[0]);
		
		// The second line is hidden on every bind and never shown again by this adapter, so rows
		// show only a title, a date and a count.
		viewHolder.yuntxt2.setVisibility(View.GONE);
		viewHolder.yuntxt3.setText("已阅："+datas.get(position).count);
		 
		ViewGroup.LayoutParams lp=viewHolder.yunback.getLayoutParams();
		// Set on every bind, so every row ends at 93 times StaticData.nowscale truncated to int,
		// e.g. 139 when nowscale is 1.5 (139.5 truncated).
		lp.height=(int) (93f*StaticData.nowscale);
		viewHolder.yunback.setLayoutParams(lp); 
		convertView.setTag(viewHolder);
		// Uses yunlistback3.
		viewHolder.yunback.setBackgroundResource(R.drawable.yunlistback3);
		return convertView;
	}

	public class ViewHolder {
		LinearLayout yunback;
		TextView yuntitle;
		TextView yuntxt1;
		TextView yuntxt2;
		TextView yuntxt3;
	}

}
