/*
 * Replacement for AndroidPicker (cn.qqtheme.framework.picker): picks a year, month and day, given as two-digit strings.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePicker extends WheelPicker {
    private int startYear = 1970;
    private int endYear = Calendar.getInstance().get(Calendar.YEAR);
    private int selectedYear = startYear;
    private int selectedMonth = 1;
    private int selectedDay = 1;
    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;
    private OnYearMonthDayPickListener listener;

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public DatePicker(Activity activity) {
        super(activity);
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    /**
     * The wheels here are plain Android NumberPickers rather than the library's own WheelView.
     */
    private static NumberPicker numberWheel(Activity activity, int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(Math.max(min, Math.min(max, value)));
        return wheel;
    }

    private void updateDays() {
        int days = new GregorianCalendar(yearWheel.getValue(), monthWheel.getValue() - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        dayWheel.setMaxValue(days);
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        yearWheel = numberWheel(activity, startYear, endYear, selectedYear);
        monthWheel = numberWheel(activity, 1, 12, selectedMonth);
        dayWheel = numberWheel(activity, 1, 31, selectedDay);
        updateDays();
        yearWheel.setOnValueChangedListener((p, o, n) -> updateDays());
        monthWheel.setOnValueChangedListener((p, o, n) -> updateDays());
        layout.addView(yearWheel);
        layout.addView(monthWheel);
        layout.addView(dayWheel);
        return layout;
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onDatePicked(String.valueOf(yearWheel.getValue()), String.format("%02d", monthWheel.getValue()),
                    String.format("%02d", dayWheel.getValue()));
        }
    }
}
