/*
 * Callback contract for an item click, receiving the clicked view and its position.
 */
package com.bradavan.dtjingshuiqi.listener;

import android.view.View;

//Item点击事件监听器
//View表示的是当前所点击的Item的视图,int表示的是点击Item的位置
public interface OnItemClickListener {
    void onItemClick(View view, int postion);
}
