/*
 * Builds and shows the app's bottom pickers for sex, birth date, region and device model. Each is
 * styled the same way: the theme colour for lines, text and submit, and the plain text colour for
 * cancel. The sex and birth pickers preselect from the current user held by the Application, so a
 * user must be loaded first. The region and device pickers take their option lists from the caller
 * and preselect only when all three names are given. The caller's listener receives the choice.
 */
package com.bradavan.dtjingshuiqi.util;

import android.app.Activity;
import android.text.TextUtils;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.db.User;
import com.bradavan.dtjingshuiqi.http.result.AddressZoneResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceInfoListResult;
import com.bradavan.dtjingshuiqi.view.DeviceInfoPicker;
import com.bradavan.dtjingshuiqi.view.MyAddressPicker;

import java.util.Calendar;
import java.util.List;

/**
 *
 * 单选工具类，减少代码的编写
 *
 */
public class PickWidgetUtils {

    /**
     * 选择性别
     *
     * @param act
     * @param listener
     */
    public void selectSex(Activity act, OptionPicker.OnOptionPickListener listener) {
        // user.sex is treated as one-based: 1 selects index 0 (the male string) and 2 selects
        // index 1 (the female string). The initial 0 is overwritten at once.
        int defaultIndex = 0;
        User user = Application.getInstance().getCurrentUser();
        defaultIndex = user.sex ;
        OptionPicker picker = new OptionPicker(act, new String[]{
                act.getResources().getString(R.string.male_text), act.getResources().getString(R.string.female_text)
        });
        picker.setSelectedIndex(defaultIndex - 1);
        picker.setLineColor(act.getResources().getColor(R.color.main_theme_color));
        picker.setTextColor(act.getResources().getColor(R.color.main_theme_color));
        picker.setCancelTextColor(act.getResources().getColor(R.color.text_color));
        picker.setSubmitTextColor(act.getResources().getColor(R.color.main_theme_color));
        picker.setOnOptionPickListener(listener);
        picker.show();
    }

    /**
     * 选择日期，首先从用户信息中选择。如果用户信息中为空的话，默认以当前年份减20年为起点，5月5日为起点。
     *
     * @param act
     * @param listener
     */
    public void selectBirth(Activity act, DatePicker.OnYearMonthDayPickListener listener) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int defaultYear = year - 20;
        int defaultMonth = 5;
        int defaultDay = 5;
        User user = Application.getInstance().getCurrentUser();
        // birth is split on hyphens into year, month and day, assigned in that order. If the month
        // fails to parse, the parsed year is kept while month and day stay at 5. A value with no
        // hyphen sets the year, then throws on index 1.
        if (null != user.birth) {
            try {
                defaultYear = Integer.parseInt(user.birth.split("-")[0]);
                defaultMonth = Integer.parseInt(user.birth.split("-")[1]);
                defaultDay = Integer.parseInt(user.birth.split("-")[2]);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        DatePicker picker = new DatePicker(act);
        picker.setTextColor(act.getResources().getColor(R.color.main_theme_color));
        picker.setSubmitTextColor(act.getResources().getColor(R.color.main_theme_color));
        picker.setLineColor(act.getResources().getColor(R.color.main_theme_color));
        picker.setCancelTextColor(act.getResources().getColor(R.color.text_color));
        // Selectable years run from 99 years before the current year through the current year, 100
        // years in all. The default of current year minus 20 always lies inside that range, but a
        // stored birth year is passed to setSelectedItem unchanged.
        picker.setRange(year - 99, year);//年份范围
        picker.setSelectedItem(defaultYear, defaultMonth, defaultDay);
        picker.setOnDatePickListener(listener);
        picker.show();
    }



    /**
     * 选择地区，省市区都不为空时预先选中
     *
     * @param act
     * @param listener
     */
    public void selectDistrict(Activity act, String province, String city, String area, List<AddressZoneResult.ProvinceBean> data, MyAddressPicker.OnAddressPickListener listener) {
        MyAddressPicker mMyAddressPicker = new MyAddressPicker(act,data);
        mMyAddressPicker.setTextColor(act.getResources().getColor(R.color.main_theme_color));
        mMyAddressPicker.setSubmitTextColor(act.getResources().getColor(R.color.main_theme_color));
        mMyAddressPicker.setLineColor(act.getResources().getColor(R.color.main_theme_color));
        mMyAddressPicker.setCancelTextColor(act.getResources().getColor(R.color.text_color));

        mMyAddressPicker.setOnAddressPickListener(listener);

        // Preselection happens only when province, city and area are all non-empty; otherwise the
        // picker opens at its own default.
        if(!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(area)){
            mMyAddressPicker.setSelectedItem(province, city, area);
        }
        mMyAddressPicker.show();
    }

    /**
     * Same styling and listener as the overload above, but it never preselects anything.
     */
    public void selectDistrict(Activity act, List<AddressZoneResult.ProvinceBean> data , MyAddressPicker.OnAddressPickListener listener) {

        MyAddressPicker mMyAddressPicker = new MyAddressPicker(act,data);
        mMyAddressPicker.setTextColor(act.getResources().getColor(R.color.main_theme_color));
        mMyAddressPicker.setSubmitTextColor(act.getResources().getColor(R.color.main_theme_color));
        mMyAddressPicker.setLineColor(act.getResources().getColor(R.color.main_theme_color));
        mMyAddressPicker.setCancelTextColor(act.getResources().getColor(R.color.text_color));

        mMyAddressPicker.setOnAddressPickListener(listener);
        mMyAddressPicker.show();
    }

    /**
     * Device pickers use text size 14, and brand, series and type are preselected only when all
     * three are non-empty.
     */
    public void selectDevieInfo(Activity act,String brandName,String seriesName,String typeName,List<DeviceInfoListResult.DeviceBrandBean> deviceInfo, DeviceInfoPicker.OnDeviceInfoPickListener listener) {
        DeviceInfoPicker mDeviceInfoPicker = new DeviceInfoPicker(act, deviceInfo);
        mDeviceInfoPicker.setTextSize(14);
        mDeviceInfoPicker.setTextColor(act.getResources().getColor(R.color.main_theme_color));
        mDeviceInfoPicker.setSubmitTextColor(act.getResources().getColor(R.color.main_theme_color));
        mDeviceInfoPicker.setLineColor(act.getResources().getColor(R.color.main_theme_color));
        mDeviceInfoPicker.setCancelTextColor(act.getResources().getColor(R.color.text_color));
        mDeviceInfoPicker.setOnDeviceInfoPickListener(listener);

        if(!TextUtils.isEmpty(brandName) && !TextUtils.isEmpty(seriesName) && !TextUtils.isEmpty(typeName)){
            mDeviceInfoPicker.setSelectedItem(brandName, seriesName, typeName);
        }
        mDeviceInfoPicker.show();
    }
    /**
     * Same as the overload above but always opens without preselection.
     */
    public void selectDevieInfo(Activity act, List<DeviceInfoListResult.DeviceBrandBean> deviceInfo, DeviceInfoPicker.OnDeviceInfoPickListener listener) {

        DeviceInfoPicker mDeviceInfoPicker = new DeviceInfoPicker(act,deviceInfo);
        mDeviceInfoPicker.setTextSize(14);
        mDeviceInfoPicker.setTextColor(act.getResources().getColor(R.color.main_theme_color));
        mDeviceInfoPicker.setSubmitTextColor(act.getResources().getColor(R.color.main_theme_color));
        mDeviceInfoPicker.setLineColor(act.getResources().getColor(R.color.main_theme_color));
        mDeviceInfoPicker.setCancelTextColor(act.getResources().getColor(R.color.text_color));

        mDeviceInfoPicker.setOnDeviceInfoPickListener(listener);
        mDeviceInfoPicker.show();
    }

}
