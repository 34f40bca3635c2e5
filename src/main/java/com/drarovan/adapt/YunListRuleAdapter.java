/*
 * Fills rows of the yun_list_item layout with rule records: the title, the date part of
 * promulgatedTime, the issuing unit and the read count. setData takes the caller's list and
 * triggers a redraw. getView inflates a row once, sizes it from StaticData.nowscale, keeps its
 * views in a ViewHolder tag, and then binds the record at the position.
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
import com.example.faxunp.data.RuleData;
import com.drarovan.sliderUi.StaticData;

import java.util.ArrayList;

public class YunListRuleAdapter extends BaseAdapter {
	

	private Context context;
	private ViewHolder viewHolder;
	private ArrayList<RuleData> datas = new ArrayList<RuleData>();
    
	/**
	 * Stores the caller's list by reference, then asks the list view to redraw.
	 */
	public void setData(ArrayList<RuleData> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	public YunListRuleAdapter(Context mContext) {
		context = mContext;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public RuleData getItem(int position) {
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
			 
			//制度
			ViewGroup.LayoutParams lp1=viewHolder.yunback.getLayoutParams();
			// The height is 115 times StaticData.nowscale truncated to int, e.g. 230 when nowscale
			// is 2.0; it is applied only on inflation.
			lp1.height=(int) (115f*StaticData.nowscale);
			viewHolder.yunback.setLayoutParams(lp1);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.yuntitle.setText(datas.get(position).title);
		// Only the text before the first space of promulgatedTime is shown, e.g. "D T" shows D;
		// with no space the whole value appears.
		viewHolder.yuntxt1.setText("颁发时间："+datas.get(position).promulgatedTime.split(" ")[0]);
		viewHolder.yuntxt2.setText("颁发部门："+datas.get(position).promulgatedUnit);
		viewHolder.yuntxt3.setText("已阅："+datas.get(position).count);
		// The background is applied on every bind.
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
