/*
 * Builds and shows a drop-down with reset and history entries at the window's top right, just
 * below the anchor view. The window is kept in a field so that dismissPopup can close it.
 */
package com.bradavan.dtjingshuiqi.dialogUtils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bradavan.dtjingshuiqi.R;

/**
 * 净水器页标题栏右侧的下拉菜单：滤芯复位、复位记录
 */
public class MyPopupUtil {
    private PopupWindow popupWindow;

    public void showLocationPopup(Context context, View parent, View anchor, View.OnClickListener resetListener,
                                  View.OnClickListener historyListener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_filter_menu, null);
        contentView.findViewById(R.id.tv_filter_reset).setOnClickListener(resetListener);
        contentView.findViewById(R.id.tv_reset_history).setOnClickListener(historyListener);
        // The last argument, true, makes the popup focusable, so it receives touches and the back
        // key while open.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // The y offset is the anchor's top in the window plus its height; an anchor at y=100 that
        // is 50 tall puts the menu at 150.
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.END, 0, location[1] + anchor.getHeight());
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
