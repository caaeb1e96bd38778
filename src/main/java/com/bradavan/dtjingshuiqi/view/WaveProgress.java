/*
 * Fills a translucent white sine wave down to the bottom edge. It holds no state and does not
 * animate.
 */
package com.bradavan.dtjingshuiqi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水质面板背后的水波
 */
public class WaveProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(60, 255, 255, 255));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float waterLine = getHeight() * 0.7f;
        float amplitude = getHeight() / 20f;
        Path path = new Path();
        path.moveTo(0, waterLine);
        // Points fall every 8 px; if the width is not a multiple of 8, the path goes straight from
        // the last point to the bottom-right corner.
        for (int x = 0; x <= getWidth(); x += 8) {
            // One full sine period spans the width, with an amplitude of a twentieth of the height
            // around a line at 70% height.
            path.lineTo(x, (float) (waterLine + amplitude * Math.sin(2 * Math.PI * x / getWidth())));
        }
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
