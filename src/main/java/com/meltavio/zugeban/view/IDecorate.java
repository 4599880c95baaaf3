package com.meltavio.zugeban.view;

import android.graphics.Canvas;

/**
 * 图形的修饰绘制接口
 */
interface IDecorate {

	/**
	 * 描画对应的修饰品或点缀物之类的
	 * 
	 * @param canvas
	 *            画布
	 */
	void adorn(Canvas canvas);
}
