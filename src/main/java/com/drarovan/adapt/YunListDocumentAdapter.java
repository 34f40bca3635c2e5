/*
 * Fills rows of the yun_list_item layout with document records: the title, the date part of
 * DateTime, the category and the read count. setData takes the caller's list and triggers a
 * redraw. getView inflates a row once, sizes it from StaticData.nowscale, keeps its views in a
 * ViewHolder tag, then binds the record at the position.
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
import com.example.faxunp.data.DocumentData;
import com.drarovan.sliderUi.StaticData;

import java.util.ArrayList;

public class YunListDocumentAdapter extends BaseAdapter {
	

	private Context context;
	private ViewHolder viewHolder;
	private ArrayList<DocumentData> datas = new ArrayList<DocumentData>();
   
	/**
	 * The caller's list is kept as is, not copied, so later changes to it show up on the next
	 * redraw.
	 */
	public void setData(ArrayList<DocumentData> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	public YunListDocumentAdapter(Context mContext) {
		context = mContext;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public DocumentData getItem(int position) {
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
			 
			//文档列表
			ViewGroup.LayoutParams lp1=viewHolder.yunback.getLayoutParams();
			// The height becomes 115 times StaticData.nowscale truncated to int, e.g. 115 when
			// nowscale is 1.0; it runs only on inflation, so recycled rows keep it.
			lp1.height=(int) (115f*StaticData.nowscale);
			viewHolder.yunback.setLayoutParams(lp1);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.yuntitle.setText(datas.get(position).Title);
		// split(" ")[0] keeps the text before the first space, so "D T" shows D, and a value with
		// no space is shown whole.
		viewHolder.yuntxt1.setText("时间："+datas.get(position).DateTime.split(" ")[0]);
		viewHolder.yuntxt2.setText("类别："+datas.get(position).Category);
		// Count goes through String.valueOf, so setText gets its text form.
		viewHolder.yuntxt3.setText("已阅："+String.valueOf(datas.get(position).Count));
		
		// The tag is set again on every bind; a recycled row already carries the same holder.
		convertView.setTag(viewHolder);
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
