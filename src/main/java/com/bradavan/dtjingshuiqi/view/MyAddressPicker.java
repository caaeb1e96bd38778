/*
 * A province, city and county picker on the LinkagePicker base. The base asks for each level's
 * names by the indices already chosen, and onLinkagePicked maps the final indices back to beans
 * for the listener. Null city or county lists become empty ones so iteration never fails.
 */
package com.bradavan.dtjingshuiqi.view;

import android.app.Activity;

import com.bradavan.dtjingshuiqi.http.result.AddressZoneResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.qqtheme.framework.picker.LinkagePicker;

/**
 * 省市区选择
 */
public class MyAddressPicker extends LinkagePicker {
    /**
     * Held as passed in, and picker indices are read straight into it.
     */
    private final List<AddressZoneResult.ProvinceBean> provinces;
    private OnAddressPickListener listener;

    public interface OnAddressPickListener {
        void onAddressPicked(AddressZoneResult.ProvinceBean province, AddressZoneResult.CityBean city,
                             AddressZoneResult.CountyBean county);
    }

    public MyAddressPicker(Activity activity, List<AddressZoneResult.ProvinceBean> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    private List<AddressZoneResult.CityBean> cities(int province) {
        List<AddressZoneResult.CityBean> list = provinces.get(province).getCity();
        return list == null ? Collections.<AddressZoneResult.CityBean>emptyList() : list;
    }

    private List<AddressZoneResult.CountyBean> counties(int province, int city) {
        List<AddressZoneResult.CityBean> list = cities(province);
        // No cities means no counties; otherwise city must be a valid index into the province's
        // list.
        List<AddressZoneResult.CountyBean> counties = list.isEmpty() ? null : list.get(city).getCounty();
        return counties == null ? Collections.<AddressZoneResult.CountyBean>emptyList() : counties;
    }

    @Override
    protected List<String> firstNames() {
        List<String> names = new ArrayList<>();
        for (AddressZoneResult.ProvinceBean bean : provinces) names.add(bean.getName());
        return names;
    }

    @Override
    protected List<String> secondNames(int first) {
        List<String> names = new ArrayList<>();
        for (AddressZoneResult.CityBean bean : cities(first)) names.add(bean.getName());
        return names;
    }

    @Override
    protected List<String> thirdNames(int first, int second) {
        List<String> names = new ArrayList<>();
        for (AddressZoneResult.CountyBean bean : counties(first, second)) names.add(bean.getName());
        return names;
    }

    @Override
    protected void onLinkagePicked(int first, int second, int third) {
        // There is no callback when the chosen city has no counties.
        if (listener != null && !counties(first, second).isEmpty()) {
            listener.onAddressPicked(provinces.get(first), cities(first).get(second), counties(first, second).get(third));
        }
    }
}
