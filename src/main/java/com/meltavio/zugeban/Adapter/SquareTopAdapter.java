/*
 * Lists square categories as text rows and marks one chosen row. The chosen flag lives on the
 * beans themselves. setSelectItem rewrites that flag on every bean and asks the list to redraw,
 * and getView paints each row from its bean's flag.
 */
package com.meltavio.zugeban.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavio.zugeban.Bean.SquareTopBean;
import com.meltavio.zugeban.R;

import java.util.List;

/**
 * 广场分类: the chosen category shows white on purple.
 */
public class SquareTopAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<SquareTopBean> datas;

	public SquareTopAdapter(Context context, List<SquareTopBean> datas) {
		inflater = LayoutInflater.from(context);
		this.datas = datas;
	}

	/**
	 * Marks the item at position as the only chosen one.
	 */
	public void setSelectItem(int position) {
		// Every bean is written, not just the old and new choice, so exactly one stays chosen. For
		// example, position 2 of 4 leaves items 0, 1 and 3 false and item 2 true. A position
		// outside the list leaves none chosen.
		for (int i = 0; i < datas.size(); i++) {
			datas.get(i).isSelected = i == position;
		}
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
			convertView = inflater.inflate(R.layout.square_top_item, parent, false);
		}
		TextView textView = (TextView) convertView;
		SquareTopBean data = datas.get(position);
		textView.setText(data.name);
		// The selected state, text color and background are all set on every bind. A recycled view
		// would otherwise keep the colors of the row it last showed.
		textView.setSelected(data.isSelected);
		textView.setTextColor(textView.getResources().getColor(data.isSelected ? R.color.white : R.color.grey));
		textView.setBackgroundResource(data.isSelected ? R.color.C704f96 : R.color.translucent);
		return convertView;
	}
}
