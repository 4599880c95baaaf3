/*
 * A popup with two picture-source choices. Both choices report to the same click listener, which
 * tells them apart by view id. The popup spans the full width and wraps its content's height.
 */
package com.meltavio.zugeban.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.meltavio.zugeban.R;

/**
 * 选择图片的弹出框: from the album (my_pic_photo) or the camera (my_pic_cama); both call the given
 * listener.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		// Inflates with no parent, so the popup's own width and height below decide its size. The
		// final true makes it focusable.
		super(LayoutInflater.from(context).inflate(R.layout.layout_select_pic, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		getContentView().findViewById(R.id.my_pic_photo).setOnClickListener(itemsOnClick);
		getContentView().findViewById(R.id.my_pic_cama).setOnClickListener(itemsOnClick);
		// Lets a touch outside the popup dismiss it.
		setOutsideTouchable(true);
	}
}
