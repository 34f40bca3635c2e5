/*
 * Shows case entries from LawCaseData in a list, one row per entry from the adapter's own list.
 * setData replaces that list and tells the list view to redraw. getCount, getItem and getItemId
 * all index into the same list, with the position used as the id. getView inflates the row layout
 * only when there is no view to reuse; it hides the type label, the reply hint, the reply count
 * and the reply icon, sizes parts by the StaticData scale, and keeps the looked-up views in a
 * ViewHolder stored as the row's tag. A reused row gets its holder back from the tag, and both
 * paths then fill in the case's text.
 */
package com.drarovan.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.faxunp.R;
import com.example.faxunp.data.LawCaseData;
import com.drarovan.sliderUi.StaticData;

import java.util.ArrayList;

public class EntrustCaseListAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Adapter-owned list; setData copies the caller's element references into it, so later edits
	 * to the caller's list object do not change the row count.
	 */
	private ArrayList<LawCaseData> datas = new ArrayList<LawCaseData>();
	
	public EntrustCaseListAdapter(Context context){
		this.context = context;
	}

	@Override
	public int getCount() {
		
		return datas.size();
	}

	@Override
	public LawCaseData getItem(int arg0) {
		
		return datas.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		
		return arg0;
	}

	public void setData(ArrayList<LawCaseData> datas){
		// Clearing first makes setData a full replacement, never an append; an empty input leaves
		// zero rows.
		this.datas.clear();
		for(LawCaseData data:datas){
			this.datas.add(data);
		}
		// Without this notification the list view would keep drawing the old rows and count.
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
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views are looked up once here.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.legal_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.legaltype = (TextView)convertView.findViewById(R.id.legaltypeTxt);
			// The type label stays hidden in this list, although its size and background are still
			// set further down.
			viewHolder.legaltype.setVisibility(View.GONE);
			viewHolder.legaltitle = (TextView)convertView.findViewById(R.id.legaltitleTxt);
			viewHolder.legalmonth = (TextView)convertView.findViewById(R.id.legalmonthTxt);
			viewHolder.legaltime = (TextView)convertView.findViewById(R.id.legaltimeTxt);
			viewHolder.legaladd = (TextView)convertView.findViewById(R.id.legaladdTxt);
			viewHolder.legalcontent = (TextView)convertView.findViewById(R.id.legalcontenTxt);
			viewHolder.legalasker = (TextView)convertView.findViewById(R.id.legalaskerTxt);
			viewHolder.isAsk = (TextView)convertView.findViewById(R.id.legaltishiTxt); //是否已回复
			viewHolder.isAsk.setVisibility(View.GONE);
			viewHolder.replyNum = (TextView)convertView.findViewById(R.id.replaynumTxt);
			viewHolder.replyNum.setVisibility(View.GONE);
			viewHolder.weituotyepe = (TextView) convertView.findViewById(R.id.textView5);
			viewHolder.legallistbackground = (RelativeLayout)convertView.findViewById(R.id.legallistbackground);
			viewHolder.legaltopcontent = (LinearLayout)convertView.findViewById(R.id.legaltopcontent);
			viewHolder.legalbottomcontent = (LinearLayout)convertView.findViewById(R.id.legalbottomcontent);
			viewHolder.replayicon = (ImageView) convertView.findViewById(R.id.replayicon);
			viewHolder.replayicon.setVisibility(View.GONE);
			// Sizes are given in design units and multiplied by StaticData.nowscale; for example,
			// with nowscale 1.5 the background height below becomes (int)(1.5*202) = 303 px.
			StaticData.textViewScale(viewHolder.legaltype, 31, 117);
			ViewGroup.LayoutParams lp1 = viewHolder.legallistbackground.getLayoutParams();
			lp1.height = (int) (StaticData.nowscale*202);
			viewHolder.legallistbackground.setLayoutParams(lp1);
			StaticData.linearLayoutScale(viewHolder.legaltopcontent, 172, 0);
			StaticData.linearLayoutScale(viewHolder.legalbottomcontent, 30, 0);
			StaticData.imageViewScale(viewHolder.replayicon, 16, 19);
			// Storing the holder as the tag lets the reuse branch skip every findViewById call.
			convertView.setTag(viewHolder);		
			}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.legaltitle.setText(datas.get(position).title);
		// A non-empty caseTime must contain at least one space, because times[1] is read; text
		// before the first space goes to legalmonth and the next part goes to legaltime.
		if(!datas.get(position).caseTime.equals("")){
			String times[] = datas.get(position).caseTime.split(" ");
			viewHolder.legalmonth.setText(times[0]);
			viewHolder.legaltime.setText(times[1]);
		}else{
			// A recycled row must not keep the previous case's date.
			viewHolder.legalmonth.setText("");
			viewHolder.legaltime.setText("");
		}
		// String.valueOf writes "null" if cityIdStr is null, instead of throwing.
		viewHolder.legaladd.setText(String.valueOf(datas.get(position).cityIdStr));
		
		String content = datas.get(position).intro;
		viewHolder.legalcontent.setText(content);
		// This fixed label appears in front of the requester's name.
		viewHolder.weituotyepe.setText("委托者：");
		viewHolder.legalasker.setText(datas.get(position).userName);
	
		
		// The label background cycles through six drawables by position; for example, position 7
		// gives 7%6 = 1, so legaltype2 is used.
		if(position%6==0){
			viewHolder.legaltype.setBackgroundResource(R.drawable.legaltype1);
		}else if(position%6==1){
			viewHolder.legaltype.setBackgroundResource(R.drawable.legaltype2);
		}else if(position%6==2){
			viewHolder.legaltype.setBackgroundResource(R.drawable.legaltype3);
		}else if(position%6==3){
			viewHolder.legaltype.setBackgroundResource(R.drawable.legaltype4);
		}else if(position%6==4){
			viewHolder.legaltype.setBackgroundResource(R.drawable.legaltype5);
		}else if(position%6==5){
			viewHolder.legaltype.setBackgroundResource(R.drawable.legaltype6);
		}
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views so they are found once per inflated row, not on every bind.
	 */
	public class ViewHolder{
		TextView legaltype;
		TextView legaltitle;
		TextView legalmonth;
		TextView legaltime;
		TextView legaladd;
		TextView legalcontent;
		TextView legalasker;
		TextView isAsk;
		TextView replyNum;
		RelativeLayout legallistbackground;
		TextView weituotyepe;
		LinearLayout legaltopcontent,legalbottomcontent;
		ImageView replayicon;
		}

}
