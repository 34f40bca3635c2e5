/*
 * Fills rows of the yun_list_item layout with court case records: the title, the date part of
 * dateTime, the judge name and the read count. setData takes the caller's list and triggers a
 * redraw. getView inflates a row once, sets its height from StaticData.nowscale, keeps the views
 * in a ViewHolder tag, and then binds the record at the position.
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
import com.example.faxunp.data.CaseData;
import com.drarovan.sliderUi.StaticData;

import java.util.ArrayList;

public class YunListCaseAdapter extends BaseAdapter {
	

	private Context context;
	private ViewHolder viewHolder;
	private ArrayList<CaseData> datas = new ArrayList<CaseData>();
   
	/**
	 * Keeps the given list itself rather than copying it, then tells the list view to redraw.
	 */
	public void setData(ArrayList<CaseData> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	public YunListCaseAdapter(Context mContext) {
		context = mContext;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public CaseData getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	 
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
			 
			//判例
			ViewGroup.LayoutParams lp1=viewHolder.yunback.getLayoutParams();
			// The height is 115 times StaticData.nowscale truncated to int, e.g. 172 when nowscale
			// is 1.5 (172.5 truncated); it is set only on inflation, so recycled rows keep it.
			lp1.height=(int) (115f*StaticData.nowscale);
			viewHolder.yunback.setLayoutParams(lp1);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.yuntitle.setText(datas.get(position).title);
		// Only the text before the first space of dateTime is shown, e.g. "D T" shows D; a
		// dateTime with no space is shown whole.
		viewHolder.yuntxt1.setText("审结时间："+datas.get(position).dateTime.split(" ")[0]);
		viewHolder.yuntxt2.setText("审理法官："+datas.get(position).lawyerName);
		viewHolder.yuntxt3.setText("已阅："+datas.get(position).count);
		// The background is set on every bind, not only on inflation.
		viewHolder.yunback.setBackgroundResource(R.drawable.yunlistback4);
		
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
