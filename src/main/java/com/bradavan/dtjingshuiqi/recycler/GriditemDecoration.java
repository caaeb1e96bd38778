/*
 * Adds spacing around grid cells: edge columns get edgeSpace on their outer side and half of
 * hSpace toward neighbours, and first-row items get topSpace above while later rows get vSpace.
 */
package com.bradavan.dtjingshuiqi.recycler;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距：外边距(左右、上下)与格子之间的横向、纵向间距
 */
public class GriditemDecoration extends RecyclerView.ItemDecoration {
    private final int edgeSpace;
    private final int topSpace;
    private final int hSpace;
    private final int vSpace;

    public GriditemDecoration(int edgeSpace, int topSpace, int hSpace, int vSpace) {
        this.edgeSpace = edgeSpace;
        this.topSpace = topSpace;
        this.hSpace = hSpace;
        this.vSpace = vSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any layout manager other than a grid counts as a single column.
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        // With 3 spans, position 4 is in column 1, so it gets hSpace/2 on both sides and vSpace on
        // top.
        int column = position % spanCount;
        outRect.left = column == 0 ? edgeSpace : hSpace / 2;
        outRect.right = column == spanCount - 1 ? edgeSpace : hSpace / 2;
        outRect.top = position < spanCount ? topSpace : vSpace;
    }
}
