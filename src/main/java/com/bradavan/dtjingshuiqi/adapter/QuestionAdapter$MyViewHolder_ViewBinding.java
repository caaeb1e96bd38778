package com.bradavan.dtjingshuiqi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradavan.dtjingshuiqi.R;

public class QuestionAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private QuestionAdapter.MyViewHolder target;

    @UiThread
    public QuestionAdapter$MyViewHolder_ViewBinding(QuestionAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuestionAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvQuestion = null;
    }
}
