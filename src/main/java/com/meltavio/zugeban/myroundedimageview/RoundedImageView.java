/*
 * Puts the roundedimageview library's view under the app's own package. Its three constructors
 * pass their arguments straight to the library's matching constructors, so layouts can name this
 * class instead.
 */
package com.meltavio.zugeban.myroundedimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's rounded avatar view, drawn by the roundedimageview library.
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
