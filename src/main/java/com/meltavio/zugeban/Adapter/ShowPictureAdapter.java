/*
 * Shows the pictures of an album, one image per row, from each bean's image field. Rows appear
 * only after setData is called, which swaps in the list and asks the attached list view to redraw.
 * Until then the count is zero, so no row is ever asked for.
 */
package com.meltavio.zugeban.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltavio.zugeban.Bean.PicturesAlbumDetailBean;
import com.meltavio.zugeban.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 相册照片: one picture a row.
 */
public class ShowPictureAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<PicturesAlbumDetailBean> datas;

	public ShowPictureAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the whole list rather than adding to it. Passing null empties the view, because
	 * getCount treats null as zero rows.
	 */
	public void setData(List<PicturesAlbumDetailBean> data) {
		datas = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.picture_item, parent, false);
		}
		// Each bind loads the bean's image URL into the row, so a recycled view shows its new
		// position's picture.
		ImageLoader.getInstance().displayImage(datas.get(position).image, (ImageView) convertView);
		return convertView;
	}
}
