/*
 * Rounded-rectangle shape for a BaseImageView: drawPath clips the canvas to the view bounds using
 * the view's rx and ry corner radii, and adorn only delegates to the view.
 */
package com.meltavio.zugeban.view;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

class RoundRectangleImageView extends BaseShape {

    public RoundRectangleImageView(BaseImageView view){
        this.view = view;
    }

    void drawPath(Canvas canvas){
        Path path = new Path();
        RectF rect = new RectF();
        rect.set(0, 0, view.getWidth(), view.getHeight());
        path.addRoundRect(rect,view.rx,view.ry, Path.Direction.CW);
        canvas.clipPath(path);
    };

    @Override
    public void adorn(Canvas canvas) {
        view.adorn(canvas);
    }

}
