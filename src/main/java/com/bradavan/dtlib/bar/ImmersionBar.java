/*
 * Configures the status bar through a builder: with() makes a new instance, the chained setters
 * only record options, and init() applies them all to the Activity's window. init sets the bar
 * colour, picks layout flags, sets fitsSystemWindows on the content root, can switch to
 * resize-on-keyboard, and pads a title bar.
 */
package com.bradavan.dtlib.bar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：状态栏颜色、深色字体、标题栏让出状态栏高度、键盘顶起布局
 */
public class ImmersionBar {
    private final Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean darkFont = false;
    private boolean fitsSystemWindows = false;
    private boolean keyboardEnable = false;
    private View titleBar;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /**
     * 标题栏加上状态栏的高度，内容下移
     */
    public static void setTitleBar(Activity activity, View view) {
        int statusBarHeight = statusBarHeight(activity);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only a fixed positive height grows; wrap_content and match_parent are negative and rely
        // on the extra padding alone.
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            view.setLayoutParams(params);
        }
        // Padding adds to the current value, so a second call on the same view shifts it down
        // again.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int statusBarHeight(Activity activity) {
        // Reads the framework's status_bar_height dimension, giving 0 when it is not found.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        // Takes a colour resource id and resolves it, not a raw colour value.
        this.statusBarColor = activity.getResources().getColor(colorRes);
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        this.keyboardEnable = enable;
        return this;
    }

    /**
     * statusBarFlag is not read, and the view is only padded when init() runs.
     */
    public ImmersionBar titleBar(View view, boolean statusBarFlag) {
        this.titleBar = view;
        return this;
    }

    public ImmersionBar transparentBar() {
        this.statusBarColor = Color.TRANSPARENT;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        // This flag is needed for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (!fitsSystemWindows) {
            // Without fitsSystemWindows, the content lays out beneath the status bar.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dark status bar icons need Android M or later; on older versions darkFont has no
            // effect.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        // The first child of the content frame is the Activity's own root view.
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildAt(0) != null) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (titleBar != null) {
            setTitleBar(activity, titleBar);
            // Cleared so that calling init() again does not pad the title bar twice.
            titleBar = null;
        }
    }

    public void destroy() {
        titleBar = null;
    }
}
