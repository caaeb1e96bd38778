/*
 * Replacement for AndroidPicker (cn.qqtheme.framework.picker): three linked wheels, where the second lists the
 * children of the first choice and the third the children of the second; the subclass names the levels.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public abstract class LinkagePicker extends WheelPicker {
    private int firstIndex;
    private int secondIndex;
    private int thirdIndex;
    private NumberPicker firstWheel;
    private NumberPicker secondWheel;
    private NumberPicker thirdWheel;

    public LinkagePicker(Activity activity) {
        super(activity);
    }

    protected abstract List<String> firstNames();

    protected abstract List<String> secondNames(int first);

    protected abstract List<String> thirdNames(int first, int second);

    /**
     * 按名称预先选中
     */
    public void setSelectedItem(String first, String second, String third) {
        firstIndex = Math.max(0, firstNames().indexOf(first));
        secondIndex = Math.max(0, secondNames(firstIndex).indexOf(second));
        thirdIndex = Math.max(0, thirdNames(firstIndex, secondIndex).indexOf(third));
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        // Each level here is an Android NumberPicker made by makeWheel, not the library's
        // WheelView.
        firstWheel = makeWheel(firstNames().toArray(new String[0]), firstIndex);
        secondWheel = makeWheel(secondNames(firstIndex).toArray(new String[0]), secondIndex);
        thirdWheel = makeWheel(thirdNames(firstIndex, secondIndex).toArray(new String[0]), thirdIndex);
        firstWheel.setOnValueChangedListener((p, o, n) -> {
            setValues(secondWheel, secondNames(n).toArray(new String[0]), 0);
            setValues(thirdWheel, thirdNames(n, 0).toArray(new String[0]), 0);
        });
        secondWheel.setOnValueChangedListener((p, o, n) ->
                setValues(thirdWheel, thirdNames(firstWheel.getValue(), n).toArray(new String[0]), 0));
        layout.addView(firstWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(secondWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(thirdWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return layout;
    }

    @Override
    protected void onSubmit() {
        onLinkagePicked(firstWheel.getValue(), secondWheel.getValue(), thirdWheel.getValue());
    }

    protected abstract void onLinkagePicked(int first, int second, int third);
}
