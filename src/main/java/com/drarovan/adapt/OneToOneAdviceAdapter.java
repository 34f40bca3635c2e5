/*
 * Binds a list of one-to-one consultation records to rows of the yiduiyi_list_item layout for a
 * ListView. setData replaces the contents and triggers a redraw, after which the list calls
 * getCount and getView. getView inflates and scales a row only once, keeps its child views in a
 * ViewHolder stored as the row's tag, and on every call fills that holder from the record at the
 * given position. The category passed to setData decides whether a row names the lawyer or the
 * asker, so setData has to run before rows are drawn.
 */
package com.drarovan.adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.faxunp.R;
import com.example.faxunp.data.OneToOneConsultData;
import com.drarovan.sliderUi.StaticData;

import java.util.ArrayList;

public class OneToOneAdviceAdapter extends BaseAdapter {
	

	private Context context;
	private ViewHolder viewHolder;
	/**
	 * setData copies the given records into this list instead of keeping the caller's list, so
	 * later changes to the caller's list show only after another setData call.
	 */
	private ArrayList<OneToOneConsultData> datas = new ArrayList<OneToOneConsultData>();
	private String category;

	/**
	 * Clears the list, refills it element by element and stores category for getView, then
	 * notifies the list view so it redraws with the new count.
	 */
	public void setData(ArrayList<OneToOneConsultData> datas,String category) {
		this.category=category;
		this.datas.clear();
		for (OneToOneConsultData data : datas) {
			this.datas.add(data);
		}
		notifyDataSetChanged();
	}

	public OneToOneAdviceAdapter(Context mContext) {
		context = mContext;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public OneToOneConsultData getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the index, so after setData the same id can refer to a different record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This field only carries the holder of the row being bound; clearing it first keeps an
		// earlier call's holder out.
		viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yiduiyi_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.onetypeTxt = (TextView) convertView
					.findViewById(R.id.onetypeTxt);
			viewHolder.onetitleTxt = (TextView) convertView
					.findViewById(R.id.onetitleTxt);
			viewHolder.onemonthTxt = (TextView) convertView
					.findViewById(R.id.onemonthTxt);
			viewHolder.onetimeTxt = (TextView) convertView
					.findViewById(R.id.onetimeTxt);
			viewHolder.oneaddTxt = (TextView) convertView
					.findViewById(R.id.oneaddTxt);
			viewHolder.onepertypeTxt = (TextView) convertView
					.findViewById(R.id.onepertypeTxt);
			viewHolder.oneaskerTxt = (TextView) convertView
					.findViewById(R.id.oneaskerTxt);
			viewHolder.onetishiTxt = (TextView) convertView
					.findViewById(R.id.onetishiTxt);
			viewHolder.onenumTxt = (TextView) convertView.findViewById(R.id.onenumTxt);
			viewHolder.onelistbackground=(RelativeLayout) convertView.findViewById(R.id.onelistbackground);
			viewHolder.onetopcontent=(LinearLayout) convertView.findViewById(R.id.onetopcontent);
			viewHolder.onebottomcontent=(LinearLayout) convertView.findViewById(R.id.onebottomcontent);
			viewHolder.oneicon=(ImageView) convertView.findViewById(R.id.oneicon);
			viewHolder.onecontentTxt=(TextView) convertView.findViewById(R.id.onecontentTxt);
			//一对一咨询
			StaticData.textViewScale(viewHolder.onetypeTxt, 31f, 117f);
			// Sizing happens only when a row is inflated, so recycled rows keep it; the height is
			// 120 times StaticData.nowscale truncated to int, e.g. 180 when nowscale is 1.5.
			ViewGroup.LayoutParams lp1=viewHolder.onelistbackground.getLayoutParams();
			lp1.height=(int) (120f*StaticData.nowscale);
			viewHolder.onelistbackground.setLayoutParams(lp1);
			StaticData.linearLayoutScale(viewHolder.onetopcontent, 82f, 0f);
			StaticData.linearLayoutScale(viewHolder.onebottomcontent, 30f, 0f);
			StaticData.imageViewScale(viewHolder.oneicon, 16f, 19f);
			
			// Storing the holder as the tag lets the else branch get it back without calling
			// findViewById again.
			convertView.setTag(viewHolder);
		} else {		 
			viewHolder = (ViewHolder) convertView.getTag();
		}

			// The type tag background cycles through six drawables by position, e.g. position 7
			// gives 7 % 6 = 1 and legaltype2, and position 12 gives 0 and legaltype1.
			if(position%6==0){
				viewHolder.onetypeTxt.setBackgroundResource(R.drawable.legaltype1);
			}else if(position%6==1){
				viewHolder.onetypeTxt.setBackgroundResource(R.drawable.legaltype2);
			}else if(position%6==2){
				viewHolder.onetypeTxt.setBackgroundResource(R.drawable.legaltype3);
			}else if(position%6==3){
				viewHolder.onetypeTxt.setBackgroundResource(R.drawable.legaltype4);
			}else if(position%6==4){
				viewHolder.onetypeTxt.setBackgroundResource(R.drawable.legaltype5);
			}else if(position%6==5){
				viewHolder.onetypeTxt.setBackgroundResource(R.drawable.legaltype6);
			}
	        String stype="";
			// A null reference and the text "null" both count as missing. The code falls back to
			// pspecialtyName, and hides the tag when neither is set.
			if(datas.get(position).specialtyName!=null&&!datas.get(position).specialtyName.equals("null"))
			{stype=datas.get(position).specialtyName; 
			viewHolder.onetypeTxt.setVisibility(View.VISIBLE);}
			else
			{if(datas.get(position).pspecialtyName!=null&&!datas.get(position).pspecialtyName.equals("null"))
			{stype=datas.get(position).pspecialtyName; 
			viewHolder.onetypeTxt.setVisibility(View.VISIBLE);}
			else
			{stype="";
			viewHolder.onetypeTxt.setVisibility(View.GONE);
			}
			}
			viewHolder.onetypeTxt.setText(stype);
			viewHolder.onetitleTxt.setText(datas.get(position).title);
			// datetime is split on spaces: the first piece goes to the month field and the second
			// to the time field, e.g. "A B" shows A and B; an empty datetime leaves both fields as
			// they were.
			if(!datas.get(position).datetime.equals(""))
			{String[] times=datas.get(position).datetime.split(" ");
			viewHolder.onemonthTxt.setText(times[0]);
			viewHolder.onetimeTxt.setText(times[1]);}
			viewHolder.oneaddTxt.setText(datas.get(position).cityIdStr);
			
			// Category "1" shows lawyerName under the lawyer label; any other value shows account
			// under the asker label.
			if(category.equals("1"))
			{viewHolder.oneaskerTxt.setText(datas.get(position).lawyerName);
			viewHolder.onepertypeTxt.setText("咨询律师：");}
			else
			{viewHolder.oneaskerTxt.setText(datas.get(position).account);
			viewHolder.onepertypeTxt.setText("咨询者：");}
			String isread;
			// isRead wins; the lowercase isread field is used only when isRead is empty.
			if(datas.get(position).isRead.equals(""))
			{isread=datas.get(position).isread;}
			else{
			isread=datas.get(position).isRead; }
			// "0" marks an unread reply, which shows the hint and uses the highlight icon and
			// count colour; any other value hides the hint and uses the plain icon and colour.
			if(isread.equals("0"))
			{
				viewHolder.onetishiTxt.setVisibility(View.VISIBLE);
				viewHolder.oneicon.setBackgroundResource(R.drawable.replyiconred);
				viewHolder.onenumTxt.setTextColor(Color.parseColor("#fc7075"));
			}
			else{
				viewHolder.onetishiTxt.setVisibility(View.GONE);
				viewHolder.oneicon.setBackgroundResource(R.drawable.repleyicon);
				viewHolder.onenumTxt.setTextColor(Color.parseColor("#9ea0a6"));
			}
			viewHolder.onenumTxt.setText(String.valueOf(datas.get(position).answerCount));
		return convertView;
	}

	/**
	 * Holds the row's child views so that binding needs no view-tree search; the fields are filled
	 * only when a row is inflated.
	 */
	public class ViewHolder {
		TextView onetypeTxt;//类型（法律知识问答）
		TextView onetitleTxt;//标题
		TextView onemonthTxt;//月
		TextView onetimeTxt;//时间
		TextView oneaddTxt;//地址
		TextView onepertypeTxt;//咨询律师：或咨询者：
		TextView oneaskerTxt;//律师名字或者咨询者
		TextView onetishiTxt;//回复提示
		TextView onenumTxt;//回答次数
		RelativeLayout onelistbackground;//listview背景
		LinearLayout onetopcontent;//上面一块布局容器
		LinearLayout onebottomcontent;//下面一块内容布局容器
		ImageView oneicon;//回复图标
		TextView onecontentTxt;//问题内容
	}
}
