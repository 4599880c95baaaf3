/*
 * A header bar that inflates its layout into itself and reads the headerTitle and showBack XML
 * attributes. It exposes title setters and the back button so a screen can attach its own click
 * handling.
 */
package com.meltavio.zugeban.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavio.zugeban.R;

/**
 * 自定义Toolbar(即actionBar)
 * 
 */
public class CustomActionBar extends RelativeLayout {
	private Button mBtnBack;
	private TextView mTxtTitle;
	private View mContentView;

	public CustomActionBar(Context context) {
		this(context, null);
	}

	public CustomActionBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * initViews has to run first, because the attribute step calls setters that need the title and
	 * back views.
	 */
	public CustomActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
		obtainStyledAttributes(getContext().obtainStyledAttributes(attrs, R.styleable.CustomActionBar));
	}

	private void initViews() {
		// When this is the root, inflate attaches the layout and returns this, so the lookups
		// below search the bar's own children.
		mContentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_header, this);
		mTxtTitle = (TextView) mContentView.findViewById(R.id.txt_title);
		mBtnBack = (Button) mContentView.findViewById(R.id.btn_back);
		// Every bar gets the same fixed id, so other views can position themselves relative to it.
		setId(R.id.actionbar);
	}

	private void obtainStyledAttributes(TypedArray attributes) {
		if (attributes != null) {
			final String title = attributes.getString(R.styleable.CustomActionBar_headerTitle);
			// When showBack is not set, the back button is shown.
			final boolean displayBackButtonEnabled = attributes.getBoolean(R.styleable.CustomActionBar_showBack, true);
			setTitle(title);
			setDisplayBackButtonEnabled(displayBackButtonEnabled);
			// Recycling releases the TypedArray, so it must come after every value has been read.
			attributes.recycle();
		}
	}

	/**
	 * 设置标题-文本内容
	 */
	public void setTitle(String title) {
		// A null title, for example when no headerTitle attribute is given, leaves the layout's
		// own text in place.
		if (mTxtTitle != null && title != null) {
			mTxtTitle.setText(title);
		}
	}

	/**
	 * 设置标题-文本内容
	 */
	public void setTitle(int resId) {
		if (mTxtTitle != null) {
			mTxtTitle.setText(resId);
		}
	}

	/**
	 * 显示后退键
	 */
	public void setDisplayBackButtonEnabled(boolean isEnabled) {
		if (mBtnBack != null) {
			mBtnBack.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * 返回界面按钮
	 * @return actionBar上的返回按钮
	 */
	public Button getBack(){
		return mBtnBack;
	}

}
