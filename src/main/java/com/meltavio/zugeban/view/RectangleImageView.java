/*
 * Rectangular shape for a BaseImageView. drawPath clips the canvas to the view's full bounds. When
 * the view is focused or selected, adorn strokes a frame around its edge and then hands off to the
 * view's own adorn.
 */
package com.meltavio.zugeban.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

class RectangleImageView extends BaseShape{
    private Paint paint_adorn;

    public RectangleImageView(BaseImageView view){
        this.paint_adorn = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.view = view;
    }

    @Override
    public void adorn(Canvas canvas) {
        // Focus takes precedence over selection. With neither set, no frame is drawn, but
        // view.adorn still runs.
        if (view.isFocus) {
            paint_adorn.setStrokeWidth(view.outFrameStrokeWidth);
            paint_adorn.setColor(view.focusColor);
            paint_adorn.setStyle(Paint.Style.STROKE);
            canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), paint_adorn);
        } else if (view.isSelected) {
            paint_adorn.setStrokeWidth(view.outFrameStrokeWidth);
            paint_adorn.setColor(view.selectedColor);
            paint_adorn.setStyle(Paint.Style.STROKE);
            canvas.drawRect(0,0, view.getWidth(), view.getHeight(), paint_adorn);
        }
        view.adorn(canvas);
    }
    void drawPath(Canvas canvas){
        Path path = new Path();
        RectF rect = new RectF();
        rect.set(0, 0, view.getWidth(), view.getHeight());
        path.addRect(rect, Path.Direction.CW);
        canvas.clipPath(path);
    };
}
