/*
 * Shows legal consultation entries from ConsultSquareDate. setData replaces the adapter's list and
 * tells the list view to redraw, and getCount, getItem and getItemId index into that list with the
 * position as the id. getView inflates and scales the row layout only when there is no view to
 * reuse, and keeps its views in a ViewHolder stored as the row's tag. Each bind fills in the
 * specialty label, with a background that cycles by position, plus the title, date and time, city,
 * intro, asker, reply count and read state.
 */
package com.drarovan.adapt;

import android.content.Context;
import android.graphics.Color;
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
import com.example.faxunp.data.ConsultSquareDate;
import com.drarovan.sliderUi.StaticData;

import java.util.ArrayList;

public class LegalListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ConsultSquareDate> datas = new ArrayList<ConsultSquareDate>();
	private String type;

	public LegalListAdapter(Context context, String type) {
		this.context = context;
		this.type = type;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public ConsultSquareDate getItem(int arg0) {

		return datas.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	public void setData(ArrayList<ConsultSquareDate> datas) {
		// Clearing before adding makes each call a full replacement; an empty input leaves zero
		// rows.
		this.datas.clear();
		for (ConsultSquareDate consultSquareDate : datas) {
			this.datas.add(consultSquareDate);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Holder for the row being bound in the current getView call; it is reset at the start of
	 * every call.
	 */
	private ViewHolder viewHolder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder = null;
		if (convertView == null) {
			Log.d("MyBaseAdapter", "新建convertView,position=" + position);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.legal_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.legaltype = (TextView) convertView
					.findViewById(R.id.legaltypeTxt);
			viewHolder.legaltitle = (TextView) convertView
					.findViewById(R.id.legaltitleTxt);
			viewHolder.legalmonth = (TextView) convertView
					.findViewById(R.id.legalmonthTxt);
			viewHolder.legaltime = (TextView) convertView
					.findViewById(R.id.legaltimeTxt);
			viewHolder.legaladd = (TextView) convertView
					.findViewById(R.id.legaladdTxt);
			viewHolder.legalcontent = (TextView) convertView
					.findViewById(R.id.legalcontenTxt);
			viewHolder.legalasker = (TextView) convertView
					.findViewById(R.id.legalaskerTxt);
			viewHolder.isAsk = (TextView) convertView
					.findViewById(R.id.legaltishiTxt); // 是否已回复
			viewHolder.replyNum = (TextView) convertView
					.findViewById(R.id.replaynumTxt);
			viewHolder.legallistbackground = (RelativeLayout) convertView
					.findViewById(R.id.legallistbackground);
			viewHolder.legaltopcontent = (LinearLayout) convertView
					.findViewById(R.id.legaltopcontent);
			viewHolder.legalbottomcontent = (LinearLayout) convertView
					.findViewById(R.id.legalbottomcontent);
			viewHolder.replayicon = (ImageView) convertView
					.findViewById(R.id.replayicon);
			// Design sizes are multiplied by nowscale; for example, at nowscale 1.5 the background
			// height becomes (int)(1.5*202) = 303 px.
			StaticData.textViewScale(viewHolder.legaltype, 31, 117);
			ViewGroup.LayoutParams lp1 = viewHolder.legallistbackground
					.getLayoutParams();
			lp1.height = (int) (StaticData.nowscale * 202);
			viewHolder.legallistbackground.setLayoutParams(lp1);
			StaticData.linearLayoutScale(viewHolder.legaltopcontent, 172, 0);
			StaticData.linearLayoutScale(viewHolder.legalbottomcontent, 30, 0);
			StaticData.imageViewScale(viewHolder.replayicon, 16, 19);
			// Storing the holder as the tag lets the reuse branch skip every findViewById call.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			Log.d("MyBaseAdapter", "旧的convertView,position=" + position);
		}
		viewHolder.legaltype.setText(datas.get(position).specialtyName);
		viewHolder.legaltitle.setText(datas.get(position).title);
		// A non-empty datetime must contain a space, because times[1] is read; text before the
		// first space goes to legalmonth and the next part goes to legaltime.
		if (!datas.get(position).datetime.equals("")) {
			String times[] = datas.get(position).datetime.split(" ");
			viewHolder.legalmonth.setText(times[0]);
			viewHolder.legaltime.setText(times[1]);
		}
		viewHolder.legaladd.setText(String.valueOf(datas.get(position).cityIdName));
		// 还原被转义的尖括号
		String content = datas.get(position).intro.replace("&amp;lt;", "<").replace("&amp;gt;", ">");
		viewHolder.legalcontent.setText(content);
		String name = datas.get(position).userName;
		// A null or empty userName falls back to the account value.
		if (name == null || name.equals("")) {
			name = datas.get(position).account;
		}
		viewHolder.legalasker.setText(name);
		// String.valueOf turns the reply count into its decimal text.
		viewHolder.replyNum.setText(String.valueOf(datas.get(position).replies));

		// The label background cycles through six drawables by position; for example, position 13
		// gives 13%6 = 1, so legaltype2 is used.
		if (position % 6 == 0) {
			viewHolder.legaltype.setBackgroundResource(R.drawable.legaltype1);
		} else if (position % 6 == 1) {
			viewHolder.legaltype.setBackgroundResource(R.drawable.legaltype2);
		} else if (position % 6 == 2) {
			viewHolder.legaltype.setBackgroundResource(R.drawable.legaltype3);
		} else if (position % 6 == 3) {
			viewHolder.legaltype.setBackgroundResource(R.drawable.legaltype4);
		} else if (position % 6 == 4) {
			viewHolder.legaltype.setBackgroundResource(R.drawable.legaltype5);
		} else if (position % 6 == 5) {
			viewHolder.legaltype.setBackgroundResource(R.drawable.legaltype6);
		}

		// 是否已回复
		if (datas.get(position).isread.equals("0")) {
			viewHolder.isAsk.setVisibility(View.VISIBLE);
			viewHolder.replayicon
					.setBackgroundResource(R.drawable.replyiconred);
			viewHolder.replyNum.setTextColor(Color.parseColor("#fc7075"));
		} else {
			viewHolder.isAsk.setVisibility(View.GONE);
			viewHolder.replayicon
					.setBackgroundResource(R.drawable.repleyicon);
			viewHolder.replyNum.setTextColor(Color.parseColor("#9ea0a6"));
		}

		return convertView;
	}

	/**
	 * Caches the row's child views so each is found once per inflated row.
	 */
	public class ViewHolder {
		TextView legaltype, legaltitle, legalmonth, legaltime, legaladd,
				legalcontent, legalasker, isAsk, replyNum;
		RelativeLayout legallistbackground;
		LinearLayout legaltopcontent, legalbottomcontent;
		ImageView replayicon;
	}
}
