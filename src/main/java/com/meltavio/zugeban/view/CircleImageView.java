/*
 * Clips the target view to a circle centred on it, with a radius of half its width. adorn draws a
 * stroked ring in the focus colour, or in the selection colour if the view is not focused, and
 * then lets the view draw its corner drawable.
 */
package com.meltavio.zugeban.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 圆形裁剪的形状, 半径为宽度的一半
 */
class CircleImageView extends BaseShape {

	
	private Paint paint_adorn = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	public CircleImageView(BaseImageView view) {
		this.view = view;
	}

	@Override
	public void adorn(Canvas canvas) {
		// Focus takes priority over selection, so only one ring is drawn.
		if (view.isFocus) {
			paint_adorn.setStrokeWidth(view.outFrameStrokeWidth);
			paint_adorn.setColor(view.focusColor);
			paint_adorn.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(view.getWidth() / 2, view.getHeight() / 2, view.getWidth() / 2, paint_adorn);
		} else if (view.isSelected) {
			paint_adorn.setStrokeWidth(view.outFrameStrokeWidth);
			paint_adorn.setColor(view.selectedColor);
			paint_adorn.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(view.getWidth() / 2, view.getHeight() / 2, view.getWidth() / 2, paint_adorn);
		}
		view.adorn(canvas);
	}

	@Override
	void drawPath(Canvas canvas) {
		Path pStencil = new Path();
		// The radius comes from the width only. A 200 by 100 view gets a circle of radius 100
		// centred at (100, 50), which is taller than the view.
		pStencil.addCircle(view.getWidth() / 2, view.getHeight() / 2, view.getWidth() / 2, Path.Direction.CW);
		canvas.clipPath(pStencil);
	}
}
