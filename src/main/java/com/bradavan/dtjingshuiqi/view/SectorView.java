/*
 * Draws a ring gauge: a full grey circle with a coloured arc over it, starting at the top and
 * sweeping the stored fraction of 360 degrees.
 */
package com.bradavan.dtjingshuiqi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滤芯剩余的圆环，扫过的比例 0-1
 */
public class SectorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float sweep;

    public SectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setSweepAngle(float fraction) {
        // Clamped to 0..1, so values outside the range draw as empty or full.
        sweep = Math.max(0f, Math.min(1f, fraction));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the smaller side, and the oval is inset by it so the stroke
        // stays inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        RectF oval = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(oval, 0, 360, false, paint);
        // The arc turns red when less than a tenth remains.
        paint.setColor(sweep < 0.1f ? Color.parseColor("#FF5A5A") : Color.parseColor("#1E9BF0"));
        // -90 starts the arc at twelve o'clock, and 0.25 sweeps 90 degrees clockwise.
        canvas.drawArc(oval, -90, 360 * sweep, false, paint);
    }
}
