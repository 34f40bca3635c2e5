/*
 * Fills a list of promoted items from maps with the keys "title", "pic", "url" and "isnew". The
 * map list is passed to the constructor and kept as the same object, and a null list counts as
 * zero rows. getView inflates and scales a row only when there is no view to reuse, and keeps its
 * views in a ViewHolder stored as the row's tag. Each bind sets the title, loads the picture
 * through Universal Image Loader, stores the item's url on the image view, and shows or hides the
 * new-item badge. The loader options show the nopic stub while loading, cache on disk and in
 * memory, and stretch the image to the view's exact size.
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
import com.drarovan.sliderUi.StaticData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;

public class HotListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, Object>> hotcontentlist;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * The list is kept by reference, so changes the caller makes to it appear in rows the next
	 * time they are bound.
	 */
	public HotListAdapter(Context context,
			ArrayList<HashMap<String, Object>> hotcontentlist) {
		this.hotcontentlist = hotcontentlist;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.nopic).cacheOnDisc().cacheInMemory()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	@SuppressWarnings("deprecation")
	@Override
	public int getCount() {

		// A null list gives zero rows here; getItem and getView have no null check and rely on
		// this count to stop the list view from asking.
		return hotcontentlist == null ? 0 : hotcontentlist.size();
	}

	@SuppressWarnings("deprecation")
	@Override
	public Object getItem(int arg0) {
		return hotcontentlist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	private ViewHolder viewHolder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder = null;
		if (convertView == null) {
			Log.d("MyBaseAdapter", "新建convertView,position=" + position);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.hot_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.hotimage = (ImageView) convertView
					.findViewById(R.id.hotimagepic);
			viewHolder.isNew = (ImageView) convertView
					.findViewById(R.id.hotisnew);
			viewHolder.hottitle = (TextView) convertView
					.findViewById(R.id.hottitleTxt);
			// Design sizes are multiplied by nowscale; for example, the image width of 465 at
			// nowscale 2 becomes 930 px.
			ViewGroup.LayoutParams lp = viewHolder.hotimage.getLayoutParams();
			lp.height = (int) (StaticData.nowscale * 165);
			lp.width = (int) (StaticData.nowscale * 465);
			viewHolder.hotimage.setLayoutParams(lp);

			ViewGroup.LayoutParams lp1 = viewHolder.isNew.getLayoutParams();
			lp1.height = (int) (StaticData.nowscale * 30);
			lp1.width = (int) (StaticData.nowscale * 64);
			viewHolder.isNew.setLayoutParams(lp1);
			convertView.setTag(viewHolder);

			ViewGroup.LayoutParams lp2 = viewHolder.hottitle.getLayoutParams();
			lp2.height = (int) (StaticData.nowscale * 37);
			lp2.width = (int) (StaticData.nowscale * 465);
			viewHolder.hottitle.setLayoutParams(lp2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			Log.d("MyBaseAdapter", "旧的convertView,position=" + position);
		}
		viewHolder.hottitle.setText((String) hotcontentlist.get(position).get(
				"title"));
		// The loader's memory cache is emptied before every row, so each displayImage call loads
		// from the disk cache or the network.
		imageLoader.clearMemoryCache();
		imageLoader.displayImage(
				(String) hotcontentlist.get(position).get("pic"),
				viewHolder.hotimage, options);
		// The url goes on the image view's own tag, apart from the row view's tag that holds the
		// ViewHolder.
		viewHolder.hotimage.setTag((String) hotcontentlist.get(position).get(
				"url"));
		// "isnew" must be present and non-null; only the exact string "true" shows the badge, and
		// the else branch hides it again when a row is reused.
		if (hotcontentlist.get(position).get("isnew").equals("true")) {
			viewHolder.isNew.setVisibility(View.VISIBLE);
		} else {
			viewHolder.isNew.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView hotimage;
		TextView hottitle;
		ImageView isNew;
	}

}
