/*
 * An edit text whose gravity is set to top-start after the superclass constructor, so text starts
 * at the top-left even if XML gave another gravity.
 */
package com.bradavan.dtjingshuiqi.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 多行输入框，文字从左上角开始
 */
public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.TOP | Gravity.START);
    }
}
