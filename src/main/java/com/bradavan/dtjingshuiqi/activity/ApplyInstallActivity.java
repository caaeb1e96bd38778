/*
 * Screen for requesting installation of a device. The user enters a name, phone and detailed
 * address, picks province, city and district and a device brand, series and type, can add
 * feedback, and submits through ApplyInstallPresenter. The region tree and the device tree are
 * each fetched once through the presenter and cached in addrData and brandBeanList. The View
 * callbacks getZoneSucc and getDeviceInfoSucc store that data and open the pickers, whose
 * listeners fill the selection fields that commit() checks one at a time before calling
 * applyInstall. The presenter lives from initView until onDestroy.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.contact.ApplyInstallContract;
import com.bradavan.dtjingshuiqi.http.presenter.ApplyInstallPresenter;
import com.bradavan.dtjingshuiqi.http.result.AddressZoneResult;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceInfoListResult;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.util.PickWidgetUtils;
import com.bradavan.dtjingshuiqi.util.StringUtils;
import com.bradavan.dtjingshuiqi.view.DeviceInfoPicker;
import com.bradavan.dtjingshuiqi.view.MyAddressPicker;
import com.bradavan.dtjingshuiqi.view.MyEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请安装
 */

public class ApplyInstallActivity extends CommonMainBarActivity implements ApplyInstallContract.View {

    private Context context;

    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.et_detail_addr)
    EditText etDetailAddr;
    @BindView(R.id.tv_device_info)
    TextView tvDeviceInfo;
    @BindView(R.id.et_feedback)
    MyEditText etFeedback;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_commit)
    TextView tvCommit;

    private ApplyInstallPresenter applyInstallPresenter;
    private PickWidgetUtils pickWidgetUtils;

    private List<String> problemLists;
    /**
     * Region tree cached after the first successful getZone; null means not yet loaded, so
     * address() asks the server.
     */
    private List<AddressZoneResult.ProvinceBean> addrData = null;
    /**
     * Device tree cached after the first successful fetch; while it is null, a device-info click
     * goes to the server.
     */
    private List<DeviceInfoListResult.DeviceBrandBean> brandBeanList;

    /**
     * Current device selection, null until the device picker reports a choice; commit() needs all
     * three.
     */
    private String brandName;
    private String seriesName;
    private String typeName;

    /**
     * Region names and ids, written together by the address picker. Only the names are sent, and
     * they are passed back when the picker is reopened from the cache.
     */
    private String province;
    private String province_code;
    private String city;
    private String city_code;
    private String district;
    private String district_code;

    /**
     * Keeps the character counter under the feedback field in step with each edit; only
     * afterTextChanged does any work.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // At 200 characters or more, each edit shows the limit toast while the counter still
            // gets the real length; a length of zero is handled separately so the counter reads
            // "0" after clearing.
            if (editable.length() >=200) {
                MyToast.showToast("最大输入字数为200");
                tvCount.setText("" + editable.length());
            }else if(editable.length() > 0){
                tvCount.setText("" + editable.length());
            }else if(editable.length() == 0){
                tvCount.setText("0");
            }
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_apply_install;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        initAppBar();
        // The presenter gets this Activity as its View and calls back into it with results.
        applyInstallPresenter = new ApplyInstallPresenter(this);
        pickWidgetUtils = new PickWidgetUtils();
        initProblemList();
        etFeedback.addTextChangedListener(textWatcher);
    }

    @Override
    protected String setTitle() {
        return getString(R.string.apply_for_installation_text);
    }

    @Override
    protected String setRightText() {
        return null;
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @OnClick({R.id.tv_addr, R.id.tv_device_info, R.id.tv_commit})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_addr:
                address();
                break;
            case R.id.tv_device_info:
                // First click fetches the list, and getDeviceInfoSucc opens the picker; later
                // clicks reuse the cache.
                if (brandBeanList == null){
                    applyInstallPresenter.getDeviceInfo();
                }else {
                    selectCacheDeviceInfo(brandBeanList);
                }
                break;
            case R.id.tv_commit:
                commit();
                break;
        }
    }

    /**
     * Fills problemLists with a fixed marker string first, followed by three labels from string
     * resources.
     */
    private void initProblemList() {
        problemLists = new ArrayList<>();
        problemLists.add("problem_header");
        problemLists.add(getString(R.string.water_problem_text));
        problemLists.add(getString(R.string.cannot_open_device_text));
        problemLists.add(getString(R.string.other_problem_text));
    }

    /**
     * Fetches the region tree on first use, and getZoneSucc opens the picker once it arrives;
     * later calls reopen the picker from the cache.
     */
    private void address(){
        if (addrData == null){
            applyInstallPresenter.getZone();
        }else {
            pickAddr();
        }
    }

    /**
     * Reopens the address picker from the cache with the current names. On a pick, all six name
     * and id fields are overwritten, and the label shows the three names joined with no separator.
     */
    private void pickAddr(){
        pickWidgetUtils.selectDistrict(this, province, city, district, addrData, new MyAddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(AddressZoneResult.ProvinceBean provinces, AddressZoneResult.CityBean citys, AddressZoneResult.CountyBean countys) {
                province = provinces.getName();
                province_code = provinces.getId();
                city = citys.getName();
                city_code = citys.getId();
                district = countys.getName();
                district_code = countys.getId();
                tvAddr.setText(province + city + district);
            }
        });
    }

    /**
     * Reopens the device picker from the cached list with the current names; on a pick it stores
     * the three names and shows them joined by "、".
     */
    private void selectCacheDeviceInfo(List<DeviceInfoListResult.DeviceBrandBean> brandBeanList){
        pickWidgetUtils.selectDevieInfo(ApplyInstallActivity.this, brandName, seriesName, typeName, brandBeanList, new DeviceInfoPicker.OnDeviceInfoPickListener() {
            @Override
            public void onDeviceInfoPick(DeviceInfoListResult.DeviceBrandBean deviceBrandBean, DeviceInfoListResult.DeviceSeriesBean deviceSeriesBean, DeviceInfoListResult.DeviceTypeBean deviceTypeBean) {
                brandName = deviceBrandBean.getName();
                seriesName = deviceSeriesBean.getName();
                typeName = deviceTypeBean.getName();
                tvDeviceInfo.setText(deviceBrandBean.getName() + "、" + deviceSeriesBean.getName() + "、" + deviceTypeBean.getName());
            }
        });
    }

    /**
     * Checks fields in a fixed order: device, username, phone, region, detailed address. Only the
     * first failure is shown and nothing is sent. Text is trimmed, so input of only spaces counts
     * as empty. The phone is checked only for being empty, and feedback is the only optional
     * field.
     */
    private void commit() {

        if (StringUtils.isEmpty(brandName) || StringUtils.isEmpty(seriesName) || StringUtils.isEmpty(typeName)) {
            MyToast.showToast(getString(R.string.select_device_info_text));
        } else {
            String username = etUsername.getText().toString().trim();
            if (StringUtils.isEmpty(username)) {
                MyToast.showToast(getString(R.string.input_username_text));
            } else {
                String phone = etPhone.getText().toString().trim();
                if (StringUtils.isEmpty(phone)) {
                    MyToast.showToast(getString(R.string.input_your_phone_text));
                } else {
                    if (StringUtils.isEmpty(province) || StringUtils.isEmpty(city) || StringUtils.isEmpty(district)) {
                        MyToast.showToast(getString(R.string.select_addr_text));
                    } else {
                        String detailAddr = etDetailAddr.getText().toString().trim();
                        if (StringUtils.isEmpty(detailAddr)) {
                            MyToast.showToast(getString(R.string.input_your_addr_text));
                        } else {
                            String feedback = etFeedback.getText().toString().trim();
                            // Argument order differs from the screen: address parts first, then
                            // device, then contact details and feedback.
                            applyInstallPresenter.applyInstall(province, city, district, detailAddr, brandName, seriesName, typeName, username, phone, feedback);
                        }

                    }
                }
            }
        }
    }

    @Override
    public void showDialog(String text) {
        showProgressDialog(text, true,true);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    @Override
    public void getZoneSucc(AddressZoneResult addressZoneResult) {
        // errcode 0 means success; the tree is cached here so later address clicks skip the
        // network, and this first picker opens without a previous selection.
        if (addressZoneResult.getErrcode() == 0){
            addrData = addressZoneResult.getData();
            pickWidgetUtils.selectDistrict(this, addrData, new MyAddressPicker.OnAddressPickListener() {
                @Override
                public void onAddressPicked(AddressZoneResult.ProvinceBean provinces, AddressZoneResult.CityBean citys, AddressZoneResult.CountyBean countys) {
                    province = provinces.getName();
                    province_code = provinces.getId();
                    city = citys.getName();
                    city_code = citys.getId();
                    district = countys.getName();
                    district_code = countys.getId();
                    tvAddr.setText(province + city + district);
                }
            });
        }else {
            MyToast.showToast(addressZoneResult.getErrmsg());
        }
    }

    @Override
    public void getDeviceInfoSucc(DeviceInfoListResult deviceInfoListResult) {
        if (deviceInfoListResult.getErrcode() == 0){
            // The list is cached so later device clicks use selectCacheDeviceInfo.
            brandBeanList = deviceInfoListResult.getData();
            pickWidgetUtils.selectDevieInfo(ApplyInstallActivity.this, brandBeanList, new DeviceInfoPicker.OnDeviceInfoPickListener() {
                @Override
                public void onDeviceInfoPick(DeviceInfoListResult.DeviceBrandBean deviceBrandBean, DeviceInfoListResult.DeviceSeriesBean deviceSeriesBean, DeviceInfoListResult.DeviceTypeBean deviceTypeBean) {
                    brandName = deviceBrandBean.getName();
                    seriesName = deviceSeriesBean.getName();
                    typeName = deviceTypeBean.getName();
                    tvDeviceInfo.setText(deviceBrandBean.getName() + "、" + deviceSeriesBean.getName() + "、" + deviceTypeBean.getName());
                }
            });
        }else {
            MyToast.showToast(deviceInfoListResult.getErrmsg());
        }
    }

    @Override
    public void applyInstallSucc(BaseResult baseResult) {
        // The server message is shown in both cases; only success closes the screen.
        if (baseResult.errcode==0){
            MyToast.showToast(baseResult.errmsg);
            finish();
        }else {
            MyToast.showToast(baseResult.errmsg);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears the Activity down.
        applyInstallPresenter.dispose();
        super.onDestroy();
    }
}
