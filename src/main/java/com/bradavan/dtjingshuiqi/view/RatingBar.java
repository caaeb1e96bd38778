/*
 * Builds a row of five star TextViews in the constructor. Tapping star n colours stars 1..n and
 * reports n to the listener. setStar only recolours, so setting a rating from code fires no
 * callback.
 */
package com.bradavan.dtjingshuiqi.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 五星评分，点击第n颗星评n分
 */
public class RatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private OnRatingChangeListener listener;

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            // Copied into a final local so each click lambda keeps its own 1-based value.
            final int star = i + 1;
            TextView view = new TextView(context);
            view.setText("★");
            view.setTextSize(28);
            view.setPadding(6, 0, 6, 0);
            view.setOnClickListener(v -> {
                setStar(star);
                if (listener != null) listener.onRatingChange(star);
            });
            addView(view);
        }
        // Every star starts grey.
        setStar(0);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public void setStar(float starCount) {
        // Star i (0-based) lights when i < starCount, so 3 lights three stars and 2.5 also lights
        // three.
        for (int i = 0; i < STAR_COUNT; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < starCount ? Color.parseColor("#FFB400") : Color.parseColor("#DDDDDD"));
        }
    }
}
