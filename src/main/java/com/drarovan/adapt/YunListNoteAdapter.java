/*
 * Fills rows of the yun_list_item layout with note records: the title, the date part of DateTime,
 * the category and the read count. setData takes the caller's list and triggers a redraw. getView
 * inflates a row once, sizes it from StaticData.nowscale, keeps its views in a ViewHolder tag, and
 * then binds the record at the position.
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
import com.example.faxunp.data.NoteData;
import com.drarovan.sliderUi.StaticData;

import java.util.ArrayList;

public class YunListNoteAdapter extends BaseAdapter {
	

	private Context context;
	private ViewHolder viewHolder;
	private ArrayList<NoteData> datas = new ArrayList<NoteData>();
   
	/**
	 * The caller's list becomes the adapter's list directly; nothing is copied.
	 */
	public void setData(ArrayList<NoteData> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	public YunListNoteAdapter(Context mContext) {
		context = mContext;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public NoteData getItem(int position) {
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
			 
			//维权须知
			ViewGroup.LayoutParams lp1=viewHolder.yunback.getLayoutParams();
			// The height is 115 times StaticData.nowscale truncated to int; it is applied only
			// when the row is first inflated.
			lp1.height=(int) (115f*StaticData.nowscale);
			viewHolder.yunback.setLayoutParams(lp1);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}


		viewHolder.yuntitle.setText(datas.get(position).Title);
		// Shows only the text before the first space of DateTime, e.g. "D T" gives D.
		viewHolder.yuntxt1.setText("时间："+datas.get(position).DateTime.split(" ")[0]);
		viewHolder.yuntxt2.setText("类别："+datas.get(position).Category);
		viewHolder.yuntxt3.setText("已阅："+datas.get(position).Count);
		// Visibility of the read count is set to visible on every bind, so a recycled row always
		// shows it.
		viewHolder.yuntxt3.setVisibility(View.VISIBLE);
		 
		// The background is applied on each bind.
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
