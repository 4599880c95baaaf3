/*
 * Draws the image through a swappable shape object chosen by number. Each constructor starts with
 * the rectangle after the base view is set up, and changeShapeType can switch shapes later,
 * redrawing each time.
 */
package com.meltavio.zugeban.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ImageView of BaseImageView's shapes: 0 rectangle (the default), 1 circle, 2 round
 * rectangle, 3 square.
 */
public class ShapeImageView extends BaseImageView {

	public ShapeImageView(Context context) {
		super(context);
		changeShapeType(0);
	}

	public ShapeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		changeShapeType(0);
	}

	public ShapeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		changeShapeType(0);
	}

	/**
	 * Any number other than 1, 2 or 3, negatives included, falls to the rectangle. Only case 2
	 * sets the corner radii, and it does so before its shape object is made; the other cases leave
	 * rx and ry as they were.
	 */
	public void changeShapeType(int type) {
		switch (type) {
		case 1:
			shape = new CircleImageView(this);
			break;
		case 2:
			rx = ry = ROUNDRECTANGLERADIUS;
			shape = new RoundRectangleImageView(this);
			break;
		case 3:
			shape = new SquareImageView(this);
			break;
		default:
			shape = new RectangleImageView(this);
			break;
		}
		// Asks for a redraw so the new shape shows without waiting for another layout pass.
		invalidate();
	}
}
