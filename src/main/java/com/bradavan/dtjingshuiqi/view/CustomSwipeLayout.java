/*
 * A pull-to-refresh layout that stops intercepting once a gesture turns out to be horizontal,
 * leaving it to child views. The down position is recorded, each move is measured against it, and
 * the horizontal decision holds until the gesture ends.
 */
package com.bradavan.dtjingshuiqi.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 下拉刷新，横向滑动(如轮播图)时不拦截
 */
public class CustomSwipeLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean horizontalDrag;

    public CustomSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the gesture is marked horizontal, none of its later moves reach the refresh
                // logic.
                if (horizontalDrag) return false;
                float dx = Math.abs(ev.getX() - startX);
                // A move counts as horizontal past the touch slop and wider than tall; with a slop
                // of 16, dx 30 and dy 10 qualifies.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - startY)) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            default:
                // Up, cancel and other actions clear the flag before the superclass sees them.
                horizontalDrag = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
