/*
 * Shows a list of city names, one text row each, from a private copy that setData replaces whole
 * and then announces to the list view. getView reuses a recycled row when it is given one and
 * always sets the text again, so a reused row never keeps an older name.
 */
package com.drarovan.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.faxunp.R;

import java.util.ArrayList;

/**
 * 城市搜索结果，每行一个城市名。
 */
public class SearchCityListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> datas = new ArrayList<String>();

	public SearchCityListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public String getItem(int arg0) {
		return datas.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position serves as the row id, so an id does not stay with a name across setData.
		return arg0;
	}

	/**
	 * 复制一份再刷新，调用方会清空并重填它传进来的同一个列表。
	 */
	public void setData(ArrayList<String> datas) {
		this.datas.clear();
		this.datas.addAll(datas);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_seachcity, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.item_seachcity_name);
		name.setText(datas.get(position));
		return convertView;
	}
}
