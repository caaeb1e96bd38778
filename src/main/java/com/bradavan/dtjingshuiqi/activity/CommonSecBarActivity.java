/*
 * Adds hideKeyboard to the common title-bar activity base; it closes the soft keyboard for the
 * given view's window and does nothing if the input service is missing.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 第二种通用标题栏的Activity基类，可收起软键盘
 */
public abstract class CommonSecBarActivity extends CommonMainBarActivity {

    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
