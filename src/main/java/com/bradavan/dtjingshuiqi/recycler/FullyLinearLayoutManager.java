/*
 * Linear layout manager that measures itself to fit all its items and never scrolls vertically,
 * leaving scrolling to an enclosing scroll view.
 */
package com.bradavan.dtjingshuiqi.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌在ScrollView中时按全部内容测量高度
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
