/*
 * Draws a horizontal bar as two rounded rectangles: a full-width background and a foreground whose
 * width follows progress out of 100. Each setter stores its value and calls invalidate(), so
 * onDraw repaints.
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
 * 圆角横向进度条，进度 0-100
 */
public class CustomProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int progressColor = Color.parseColor("#1E9BF0");
    private int bgColor = Color.parseColor("#E5E5E5");

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height turns each end into a semicircle.
        float radius = getHeight() / 2f;
        paint.setColor(bgColor);
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, paint);
        paint.setColor(progressColor);
        // On a 300 px wide bar, progress 40 fills 120 px, and at 0 the bar has zero width.
        canvas.drawRoundRect(new RectF(0, 0, getWidth() * progress / 100f, getHeight()), radius, radius, paint);
    }
}
