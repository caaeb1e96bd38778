/*
 * A three-level picker over brand, series and type beans. The LinkagePicker base asks for each
 * level's names by the indices already chosen, and hands the final three indices to
 * onLinkagePicked, which maps them back to beans for the listener. The helpers turn null child
 * lists into empty ones so the name methods can always iterate.
 */
package com.bradavan.dtjingshuiqi.view;

import android.app.Activity;

import com.bradavan.dtjingshuiqi.http.result.DeviceInfoListResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.qqtheme.framework.picker.LinkagePicker;

/**
 * 设备品牌、系列、型号选择
 */
public class DeviceInfoPicker extends LinkagePicker {
    /**
     * Held as passed in, and picker indices are read straight into it.
     */
    private final List<DeviceInfoListResult.DeviceBrandBean> brands;
    private OnDeviceInfoPickListener listener;

    public interface OnDeviceInfoPickListener {
        void onDeviceInfoPick(DeviceInfoListResult.DeviceBrandBean brand, DeviceInfoListResult.DeviceSeriesBean series,
                              DeviceInfoListResult.DeviceTypeBean type);
    }

    public DeviceInfoPicker(Activity activity, List<DeviceInfoListResult.DeviceBrandBean> brands) {
        super(activity);
        this.brands = brands;
    }

    public void setOnDeviceInfoPickListener(OnDeviceInfoPickListener listener) {
        this.listener = listener;
    }

    private List<DeviceInfoListResult.DeviceSeriesBean> series(int brand) {
        List<DeviceInfoListResult.DeviceSeriesBean> list = brands.get(brand).getSeries();
        return list == null ? Collections.<DeviceInfoListResult.DeviceSeriesBean>emptyList() : list;
    }

    private List<DeviceInfoListResult.DeviceTypeBean> types(int brand, int series) {
        List<DeviceInfoListResult.DeviceSeriesBean> list = series(brand);
        // An empty series list gives no types without indexing; otherwise series must be a valid
        // index.
        List<DeviceInfoListResult.DeviceTypeBean> types = list.isEmpty() ? null : list.get(series).getTypes();
        return types == null ? Collections.<DeviceInfoListResult.DeviceTypeBean>emptyList() : types;
    }

    @Override
    protected List<String> firstNames() {
        List<String> names = new ArrayList<>();
        for (DeviceInfoListResult.DeviceBrandBean bean : brands) names.add(bean.getName());
        return names;
    }

    @Override
    protected List<String> secondNames(int first) {
        List<String> names = new ArrayList<>();
        for (DeviceInfoListResult.DeviceSeriesBean bean : series(first)) names.add(bean.getName());
        return names;
    }

    @Override
    protected List<String> thirdNames(int first, int second) {
        List<String> names = new ArrayList<>();
        for (DeviceInfoListResult.DeviceTypeBean bean : types(first, second)) names.add(bean.getName());
        return names;
    }

    @Override
    protected void onLinkagePicked(int first, int second, int third) {
        // There is no callback when the chosen series has no types, since there is no third bean
        // to pass.
        if (listener != null && !types(first, second).isEmpty()) {
            listener.onDeviceInfoPick(brands.get(first), series(first).get(second), types(first, second).get(third));
        }
    }
}
