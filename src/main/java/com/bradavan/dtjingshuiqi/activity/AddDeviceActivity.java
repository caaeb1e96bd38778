/*
 * Device-adding screen that walks the user through picking a brand, then a series, then a model,
 * each from a popup list. The presenter fetches each list, filtered by the earlier choices, and
 * calls back through the AddDeviceContact.View methods below. The three TextViews are the only
 * record of what has been chosen. Next step checks all three are filled, then asks the presenter
 * for the connection type. It saves the device type and model id in preferences and opens either
 * the classic connect screen or the scan screen. The scan screen first needs camera permission on
 * Marshmallow and later.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.contact.AddDeviceContact;
import com.bradavan.dtjingshuiqi.http.presenter.AddDevicePresenter;
import com.bradavan.dtjingshuiqi.http.result.DeviceBrandResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceModelResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceSeriesResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceTypeResult;
import com.bradavan.dtjingshuiqi.util.MyPopupUtils;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.util.PreferencesUtils;
import com.bradavan.dtjingshuiqi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * ClassName:AddDeviceActivity
 * PackageName:com.bradavan.dtjingshuiqi.activity
 */

public class AddDeviceActivity extends CommonSecBarActivity implements EasyPermissions.PermissionCallbacks, AddDeviceContact.View {

    @BindView(R.id.tv_device_brand)
    TextView tvDeviceBrand;
    @BindView(R.id.tv_device_series)
    TextView tvDeviceSeries;
    @BindView(R.id.tv_device_model)
    TextView tvDeviceModel;
    @BindView(R.id.tv_next_step)
    TextView tvNextStep;


    private Context context;
    /**
     * The same request code ties requestPermissions to the checks in onPermissionsGranted and
     * onPermissionsDenied.
     */
    private final int REQUEST_PERMISSION = 99;
    private AddDevicePresenter addDevicePresenter;
    /**
     * These three values tell selectDeviceInfoDialog's click handler which TextView a picked item
     * fills.
     */
    private int BRAND_TYPE = 1;
    private int SERIES_TYPE = 2;
    private int MODEL_TYPE = 3;
    private String deviceType;
    private MyPopupUtils myPopupUtils;
    private String model_id;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_device;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initAppBar();
        context = this;
        addDevicePresenter = new AddDevicePresenter(this);
    }

    @Override
    protected String setTitle() {
        return null;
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

    @OnClick({R.id.tv_device_brand, R.id.tv_device_series, R.id.tv_device_model, R.id.tv_next_step})
    void viewClick(View v) {
        // Both values are read up front because the series and model cases need them; trimming
        // makes whitespace-only text count as empty.
        String brandName = tvDeviceBrand.getText().toString().trim();
        String brandSeries = tvDeviceSeries.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_device_brand:
                //获取品牌
                addDevicePresenter.getDeviceBrand();
                break;
            case R.id.tv_device_series:
                // A series list can only be fetched for a chosen brand.
                if (StringUtils.isEmpty(brandName)) {
                    MyToast.showToast("请选择品牌");
                    return;
                } else {//获取系列
                    addDevicePresenter.getDeviceSeries(brandName);
                }
                break;
            case R.id.tv_device_model:
                // A model list needs both a brand and a series, checked in that order.
                if (StringUtils.isEmpty(brandName)) {
                    MyToast.showToast("请选择品牌");
                    return;
                } else if (StringUtils.isEmpty(brandSeries)) {
                    MyToast.showToast("请选择系列");
                    return;
                } else {//获取型号
                    addDevicePresenter.getDeviceModel(brandName, brandSeries);
                }
                break;
            case R.id.tv_next_step:
                //下一步获取连接类型
                getDeivceType();
                break;
            default:
                break;
        }
    }

    /**
     * 获取设备连接类型
     */
    private void getDeivceType() {
        // Checks run brand, then series, then model, and the first empty one shows its message and
        // stops. Example: brand set but series blank shows input_device_text02, and no request is
        // sent.
        String brand = tvDeviceBrand.getText().toString().trim();
        if (StringUtils.isEmpty(brand)) {
            MyToast.showToast(getResources().getString(R.string.input_device_text01));
            return;
        } else {
            String series = tvDeviceSeries.getText().toString().trim();
            if (StringUtils.isEmpty(series)) {
                MyToast.showToast(getResources().getString(R.string.input_device_text02));
                return;
            } else {
                String model = tvDeviceModel.getText().toString().trim();
                if (StringUtils.isEmpty(model)) {
                    MyToast.showToast(getResources().getString(R.string.input_device_text03));
                    return;
                } else {//获取设备连接类型
                    addDevicePresenter.getDeviceType(brand, series, model);
                }
            }
        }
    }

    @Override
    public void showDialog(String text) {
        showProgressDialog(text,true,true);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    @Override
    public void getDeviceBrandSucc(DeviceBrandResult deviceBrandResult) {
        // errcode 0 means success; any other code shows the server's errmsg. A null or empty name
        // array opens no popup and shows nothing.
        if (deviceBrandResult.errcode == 0) {
            String[] brandNames = deviceBrandResult.data.brand_names;
            if (brandNames != null && brandNames.length > 0) {
                //展示弹窗
                brandNameLists = new ArrayList<>();
                //添加头布局
                brandNameLists.add("brand_header");
                for (String brandName : brandNames) {
                    brandNameLists.add(brandName);
                }
                selectDeviceInfoDialog(BRAND_TYPE, brandNameLists);
            }
        } else {
            MyToast.showToast(deviceBrandResult.errmsg);
        }
    }

    /**
     * Each list is rebuilt on every successful fetch, replacing the previous one.
     */
    private List<String> brandNameLists;
    private List<String> seriesNameLists;
    private List<String> modelNameLists;

    @Override
    public void getDeviceSeriesSucc(DeviceSeriesResult deviceSeriesResult) {
        if (deviceSeriesResult.errcode == 0) {
            String[] seriesNames = deviceSeriesResult.data.series_names;
            if (seriesNames != null && seriesNames.length > 0) {
                //展示弹窗
                seriesNameLists = new ArrayList<>();
                //添加头布局
                seriesNameLists.add("series_header");
                for (String seriesName : seriesNames) {
                    seriesNameLists.add(seriesName);
                }
                selectDeviceInfoDialog(SERIES_TYPE, seriesNameLists);
            }
        } else {
            MyToast.showToast(deviceSeriesResult.errmsg);
        }
    }

    @Override
    public void getDeviceModelSucc(DeviceModelResult deviceModelResult) {
        if (deviceModelResult.errcode == 0) {
            String[] modelNames = deviceModelResult.data.model_names;
            if (modelNames != null && modelNames.length > 0) {
                //展示弹窗
                modelNameLists = new ArrayList<>();
                //添加头布局
                modelNameLists.add("model_header");
                for (String modelName : modelNames) {
                    modelNameLists.add(modelName);
                }
                selectDeviceInfoDialog(MODEL_TYPE, modelNameLists);
            }
        } else {
            MyToast.showToast(deviceModelResult.errmsg);
        }
    }

    @Override
    public void getDeviceTypeSucc(DeviceTypeResult deviceTypeResult) {
        if (deviceTypeResult.errcode == 0) {
            DeviceTypeResult.DeviceTypeData deviceTypeData = deviceTypeResult.data;
            // On success the data object is expected to be non-null.
            deviceType = deviceTypeData.type;
            model_id = deviceTypeData.model_id;

            //保存设备类型和型号ID
            PreferencesUtils.putString(context, "device_type", deviceType);
            PreferencesUtils.putString(context, "model_id", model_id);

            // Connect type 1 opens the classic connect screen, and types 3 and 4 open the scan
            // screen. Any other value, such as 2, leaves the user on this screen with no message.
            if (deviceTypeData.connect_type == 1) {
                //传统连接
                Intent intent = new Intent(this, DeviceConnectActivity.class);
                startActivity(intent);
            } else if (deviceTypeData.connect_type == 3 || deviceTypeData.connect_type == 4) {
                //扫码连接
                if (isMarshmallow()) {
                    String[] permissions = {Manifest.permission.CAMERA};
                    if (EasyPermissions.hasPermissions(this, permissions)) {
                        Intent intent = new Intent(context, DeviceScanActivity.class);
                        startActivity(intent);
                    } else {
                        // The request returns asynchronously through onRequestPermissionsResult,
                        // which forwards to onPermissionsGranted or onPermissionsDenied.
                        EasyPermissions.requestPermissions(this, "相机权限", REQUEST_PERMISSION, Manifest.permission.CAMERA);
                    }
                } else {
                    Intent intent = new Intent(context, DeviceScanActivity.class);
                    startActivity(intent);
                }

            }

        } else {
            MyToast.showToast(deviceTypeResult.errmsg);
        }
    }

    /**
     * A single popup helper is created once and reused. The list parameter carries brand, series
     * or model names, depending on type.
     */
    private void selectDeviceInfoDialog(int type, final List<String> brandNameLists) {
        if (myPopupUtils == null) {
            myPopupUtils = new MyPopupUtils(this);
        }
        myPopupUtils.selectDeviceDialog(brandNameLists, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 is the header row, so tapping it neither closes the popup nor changes
                // any selection.
                if (position != 0) {
                    myPopupUtils.dialogDismiss();
                    List<String> dataList = adapter.getData();
                    // A new brand clears series and model, and a new series clears model, because
                    // each later choice depends on the earlier ones.
                    if (type == BRAND_TYPE) {
                        tvDeviceSeries.setText("");
                        tvDeviceModel.setText("");
                        tvDeviceBrand.setText(dataList.get(position));
                    } else if (type == SERIES_TYPE) {
                        tvDeviceModel.setText("");
                        tvDeviceSeries.setText(dataList.get(position));
                    } else if (type == MODEL_TYPE) {
                        tvDeviceModel.setText(dataList.get(position));
                    }
                }

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers the granted and denied callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Granting camera access continues straight to the scan screen the user was heading for.
        if (requestCode == REQUEST_PERMISSION) {
            //跳转活动
            Intent intent = new Intent(context, DeviceScanActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_PERMISSION) {
            MyToast.showToast("请求相机权限失败");
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy, while the activity still exists.
        addDevicePresenter.dispose();
        super.onDestroy();
    }
}
