/*
 * Shows QiaoData messages as rows of the my_message_style layout, each row giving an item's
 * content and its time on two lines. setDatas swaps in the caller's list and triggers a redraw.
 * getView inflates and scales a row once, keeps its views in a ViewHolder tag, then fills the text
 * from the item at the position.
 */
package com.drarovan.adapt;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.faxunp.R;
import com.example.faxunp.data.QiaoData;
import com.drarovan.sliderUi.StaticData;

import java.util.ArrayList;
import java.util.HashMap;

public class QianZaiCaseAdapter extends BaseAdapter {
	

	

	private ArrayList<HashMap<String, String>> messagecontentlist = new ArrayList<HashMap<String, String>>();
	private Context context;
	private ViewHolder viewHolder;

	private ArrayList<QiaoData> datas = new ArrayList<QiaoData>();

	
	public QianZaiCaseAdapter(Context mContext) {
		
		context = mContext;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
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
			// The log lines tell freshly inflated rows apart from recycled ones, with their
			// position.
			Log.d("MyBaseAdapter", "新建convertView,position=" + position);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_message_style, null);
			// Views are looked up and the image scaled only here, on inflation; recycled rows
			// reuse the holder and the size already set.
			viewHolder = new ViewHolder();
			viewHolder.messageimg = (ImageView) convertView
					.findViewById(R.id.messageimg);
			viewHolder.messagecontentTxt = (TextView) convertView
					.findViewById(R.id.messagecontentTxt);
			
			//消息时间轴
			StaticData.imageViewScale(viewHolder.messageimg, 31f, 117f);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			Log.d("MyBaseAdapter", "旧的convertView,position=" + position);
		}
		// Content and time are joined with a newline, so each row shows them on two lines.
		viewHolder.messagecontentTxt.setText(datas.get(position).content + "\n"
				+ datas.get(position).time);
		return convertView;
	}
	
	

	

	public class ViewHolder {
		ImageView messageimg;
		TextView messagecontentTxt;
	}

	/**
	 * The adapter keeps the caller's list itself, not a copy, so later changes to it are seen by
	 * getCount and getView; notifyDataSetChanged makes the list redraw.
	 */
	public void setDatas(ArrayList<QiaoData> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}
}
