/*
 * Lists image URLs as rows, each row a single image loaded by the shared ImageLoader. The adapter
 * reuses row views, so each bind hands the view its position's URL anew. The list given to the
 * constructor is kept as is, and the count, item and id all index straight into it.
 */
package com.meltavio.zugeban.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltavio.zugeban.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 我的相册: one picture a row, from its URL.
 */
public class MyPictureAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<String> imageUrls;

	public MyPictureAdapter(Context context, ArrayList<String> imageUrls) {
		inflater = LayoutInflater.from(context);
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a new row is inflated; a recycled one is reused. The cast below needs
			// picture_item's root view to be an ImageView.
			convertView = inflater.inflate(R.layout.picture_item, parent, false);
		}
		// Runs on every bind, new or recycled, so a reused view is pointed at the URL of its
		// current position.
		ImageLoader.getInstance().displayImage(imageUrls.get(position), (ImageView) convertView);
		return convertView;
	}
}
