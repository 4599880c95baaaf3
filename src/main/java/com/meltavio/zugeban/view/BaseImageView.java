/*
 * An ImageView whose drawing is clipped to a shape and then decorated. onDraw saves the canvas,
 * has shape set the clip path, draws the image inside it, lets shape draw the focus or selection
 * frame, and restores. The state fields are read by the shape object while it draws. shape has to
 * be assigned before the first draw outside edit mode, because onDraw uses it without a null
 * check.
 */
package com.meltavio.zugeban.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A basic ImageView which offers several shapes for cropping the source image
 * will be displayed.
 */
abstract class BaseImageView extends ImageView implements IDecorate {
	/**
	 * 用于圆角矩形的圆角半径大小(单位像素)
	 */
	public static final int ROUNDRECTANGLERADIUS = 30;

	/**
	 * 用于绘制多边形的边数
	 */
	public static final int POLYGONSIDES = 6;

	/**
	 * 用于圆角矩形,椭圆形的X轴半径
	 */
	protected float rx;
	/**
	 * 用于圆角矩形,椭圆形的Y轴半径
	 */
	protected float ry;
	/**
	 * 规则多边形的第一个顶点与中心点在X轴方向的偏移角度
	 */
	protected float offsetAngle;
	/**
	 * 规则多边形的边数
	 */
	protected int sides;
	/**
	 * 形状的绘画对象
	 */
	protected BaseShape shape;

	/**
	 * Set by every constructor through sharedConstructor.
	 */
	protected Context mContext;

	/**
	 * 指示是否处于焦点状态.默认false
	 */
	protected boolean isFocus;
	// 焦点下显示的颜色.默认白色
	protected int focusColor = Color.WHITE;

	/**
	 * 指示是否处于选中状态.默认false
	 */
	protected boolean isSelected;

	protected int mSvgRawResourceId;

	// 选中状态下显示的颜色.默认纯蓝色
	protected int selectedColor = Color.BLUE;

	// 外框的线条宽度(单位像素),默认6
	protected int outFrameStrokeWidth = 6;

	/**
	 * 颜色可变的图片里面的“箭头”(它总是在右下角.)
	 */
	protected Drawable rightBottomDrawable;

	public BaseImageView(Context context) {
		super(context);
		sharedConstructor(context);
	}

	public BaseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		sharedConstructor(context);
	}

	public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		sharedConstructor(context);
	}

	private void sharedConstructor(Context ctx) {
		mContext = ctx;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onDraw(Canvas canvas) {
		// 裁剪路径需要软件绘制
		if (canvas.isHardwareAccelerated())
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// In edit mode, such as the layout preview, the plain image is drawn and shape is not
		// used.
		if (!isInEditMode()) {
			// Without save and restore, the clip from drawPath would stay on the canvas for
			// whatever is drawn after this view.
			canvas.save();
			shape.drawPath(canvas);

			super.onDraw(canvas);

			shape.adorn(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}

	}

	@Override
	public void adorn(Canvas canvas) {
		if (rightBottomDrawable != null) {
			int l = getWidth() - rightBottomDrawable.getIntrinsicWidth(); // 有多少列像素值可供绘画,则从哪一列开始画
			int t = getHeight() - rightBottomDrawable.getIntrinsicHeight(); // 有多少行像素值可供绘画,则从哪一行开始画
			int r = l + rightBottomDrawable.getIntrinsicWidth();
			int b = t + rightBottomDrawable.getIntrinsicHeight();
			rightBottomDrawable.setBounds(l, t, r, b); // 用于指定右下角图标将要在哪个矩形区域进行绘画.
			rightBottomDrawable.draw(canvas);
		}
	}

	/**
	 * 设置 颜色可变的图片里面的“箭头”(它总是在右下角.)
	 * 
	 * @param rightBottomDrawable
	 *            the rightBottomDrawable to set
	 */
	public void setRightBottomDrawable(Drawable rightBottomDrawable) {
		this.rightBottomDrawable = rightBottomDrawable;
	}

	/**
	 * 设置是否处于焦点状态
	 */
	public void setFocused(boolean focus) {
		// invalidate makes the next onDraw repaint the frame in its new state.
		isFocus = focus;
		invalidate();
	}

	/**
	 * 设置是否处于选中状态
	 */
	public void setShapeSelected(boolean isSelected) {
		this.isSelected = isSelected;
		invalidate();
	}

	/**
	 * 设置焦点边框显示的颜色(值例:R.color.red)
	 */
	public void setFocusedColor(int color) {
		// The argument is a colour resource id that is resolved here, so passing a raw ARGB value
		// would be looked up as a resource id.
		this.focusColor = getResources().getColor(color);
		invalidate();
	}

	/**
	 * 设置选中边框显示的颜色(值例:R.color.red)
	 */
	public void setSelectedColor(int color) {
		this.selectedColor = getResources().getColor(color);
		invalidate();
	}

	/**
	 * 设置外框的线条宽度(单位像素),默认6.颜色可通过setFocusedColor,setSelectedColor来设置
	 */
	public void setFrameStrokeWidth(int strokeWidth) {
		this.outFrameStrokeWidth = strokeWidth;
		invalidate();
	}
}
