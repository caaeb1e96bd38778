/*
 * Replacement for AndroidPicker (cn.qqtheme.framework.picker): picks one of several options.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

public class OptionPicker extends WheelPicker {
    private final String[] options;
    private int selectedIndex = 0;
    /**
     * The wheel is Android's NumberPicker, where AndroidPicker draws its own WheelView.
     */
    private NumberPicker wheel;
    private OnOptionPickListener listener;

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    public OptionPicker(Activity activity, String[] options) {
        super(activity);
        this.options = options;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View makeCenterView() {
        wheel = makeWheel(options, selectedIndex);
        return wheel;
    }

    @Override
    protected void onSubmit() {
        if (listener != null) listener.onOptionPicked(wheel.getValue(), options[wheel.getValue()]);
    }
}
