package com.meltavio.zugeban.view;

import android.graphics.Canvas;

/**
 * Shape描述图形的类型与范围。在这里，执行Path画路径与 抠图。 而其它推图逻辑交由子类响应的功能函数完成
 */
abstract class BaseShape implements IDecorate {
	/** 对应的目标BaseImageView */
	protected BaseImageView view;

	/**
	 * 抠图时，指定Path画路径。并在这里完成与BaseImageView相关抠图的逻辑，其它推图逻辑交由BaseImageView相应的功能函数完成 <br>
	 * 参 canvas 画布
	 */
	abstract void drawPath(Canvas canvas);
}
