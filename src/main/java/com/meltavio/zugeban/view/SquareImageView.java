/*
 * Square shape for a BaseImageView: drawPath clips the canvas to the largest square centered in
 * the view, while adorn strokes any focus or selected frame around the full view bounds, not the
 * square, before delegating to the view.
 */
package com.meltavio.zugeban.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

class SquareImageView extends BaseShape {
    private Paint paint_adorn;

    public SquareImageView(BaseImageView view){
        this.paint_adorn = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.view = view;
    }

    @Override
    public void adorn(Canvas canvas) {
        if (view.isFocus) {
            paint_adorn.setStrokeWidth(view.outFrameStrokeWidth);
            paint_adorn.setColor(view.focusColor);
            paint_adorn.setStyle(Paint.Style.STROKE);
            canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), paint_adorn);
        } else if (view.isSelected) {
            paint_adorn.setStrokeWidth(view.outFrameStrokeWidth);
            paint_adorn.setColor(view.selectedColor);
            paint_adorn.setStyle(Paint.Style.STROKE);
            canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), paint_adorn);
        }
        view.adorn(canvas);
    }
    void drawPath(Canvas canvas){
        Path path = new Path();
        RectF rect = new RectF();
        int width = view.getWidth();
        int height = view.getHeight();
        // temp is the offset that centers the square along the longer side; for example, width 300
        // and height 200 give temp 50 and a clip of (50,0)-(250,200). Integer division drops the
        // half pixel when the difference is odd.
        int temp = Math.abs((width-height)/2);
        if(width >= height){
            rect.set(temp,0, temp + view.getHeight(), view.getHeight());
            path.addRect(rect, Path.Direction.CW);
        }else{
            rect.set(0, temp, view.getWidth(), temp + view.getWidth());
            path.addRect(rect, Path.Direction.CW);
        }
        canvas.clipPath(path);
    };
}
