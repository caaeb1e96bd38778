package com.bradavan.dtjingshuiqi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.adapter.DeviceListAdapter;
import com.bradavan.dtjingshuiqi.db.User;
import com.bradavan.dtjingshuiqi.dialogUtils.ConfirmDialog;
import com.bradavan.dtjingshuiqi.http.contact.DeviceListContact;
import com.bradavan.dtjingshuiqi.http.presenter.DeviceListPresenter;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceListResult;
import com.bradavan.dtjingshuiqi.util.MyToast;

public class DeviceListActivity extends CommonMainBarActivity implements DeviceListContact.View{

    @BindView(R.id.device_list)
    RecyclerView deviceList;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;

    private Context context;
    private DeviceListPresenter deviceListPresenter;
    private DeviceListAdapter deviceListAdapter;
    private ConfirmDialog confirmDialog;
    private final int DEVICE_EDIT_CODE = 0x01;

    private int page = 1;
    private final int PAGE_SIZE = 20;
    private User currentUser = null;
    private boolean isReflesh = true;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_device_list;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        initAppBar();
        deviceList.setLayoutManager(new LinearLayoutManager(context));
        deviceListAdapter = new DeviceListAdapter();
        deviceList.setAdapter(deviceListAdapter);

        View emptyView = getLayoutInflater().inflate(R.layout.layout_common_device_empty, (ViewGroup) deviceList.getParent(), false);
        deviceListAdapter.setEmptyView(emptyView);

        deviceListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isReflesh = false;
                request();
            }
        }, deviceList);

        deviceListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final DeviceListResult.DeviceListData deviceListData = (DeviceListResult.DeviceListData) adapter.getData().get(position);
                currPosition = position;
                currentMac = deviceListData.mac;
                Log.d(TAG, "currentMac: "+currentMac);
                switch (view.getId()) {
                    case R.id.img_share_device:
                        Intent intent = new Intent(context, ShareActivity.class);
                        intent.putExtra("id", deviceListData.id);
                        intent.putExtra("deviceId", deviceListData.device_id);
                        startActivity(intent);
                        break;
                    case R.id.ll_edit:
                        //编辑设备，名称、自定义地址等，只有管理员可修改
                        if (deviceListData.admin_uid.equals(currentUser.uid)) {
                            Intent editIntent = new Intent(context, DeviceEditActivity.class);
                            editIntent.putExtra("device_id", deviceListData.device_id);
                            startActivityForResult(editIntent, DEVICE_EDIT_CODE);
                        } else {
                            MyToast.showToast(getResources().getString(R.string.permission_denied_text));
                        }
                        break;
                    case R.id.ll_delete:
                        if (confirmDialog == null) {
                            confirmDialog = new ConfirmDialog(context);
                            confirmDialog.setTitle(getResources().getString(R.string.delete_device_text));
                        }

                        confirmDialog.setOnResultListener(new ConfirmDialog.OnResultListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                deviceListPresenter.unbindingDevice(deviceListData.device_id);
                            }
                        }).show();
                        break;
                }
            }
        });

        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_theme_color));
        swipeLayout.setRefreshing(true);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                deviceListAdapter.setEnableLoadMore(false);
                isReflesh = true;
                request();
            }
        });

        currentUser = Application.getInstance().getCurrentUser();
        deviceListPresenter = new DeviceListPresenter(this);
        request();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void request() {
        if (isReflesh) {
            page = 1;
        }

        deviceListPresenter.getDeviceList(page + "");
    }

    @Override
    protected String setTitle() {
        return getString(R.string.device_list_text);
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

    @Override
    public void showDialog(String text) {
        showProgressDialog(text, true, true);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    @Override
    public void getDeviceListSucc(DeviceListResult deviceListResult) {
        deviceListAdapter.setEnableLoadMore(true);
        swipeLayout.setRefreshing(false);
        page ++;
        if (deviceListResult.errcode == 0) {
            int dataSize = 0;
            if (deviceListResult.data != null) {
                dataSize = deviceListResult.data.size();
            }

            if (isReflesh) {
                deviceListAdapter.setNewData(deviceListResult.data);
            } else {
                if (dataSize > 0) {
                    deviceListAdapter.addData(deviceListResult.data);
                }
            }

            if (deviceListResult.data != null) {
                for (DeviceListResult.DeviceListData deviceListData : deviceListResult.data) {
                    DeviceManager.subscribeDevice(deviceListData.mac);
                }
            }

            if (dataSize < PAGE_SIZE) {
                //数据全部加载完毕
                deviceListAdapter.loadMoreEnd(isReflesh);
            } else {
                //成功获取更多数据
                deviceListAdapter.loadMoreComplete();
            }

        } else {
            if (!isReflesh) {
                deviceListAdapter.loadMoreFail();
            }
            MyToast.showToast(deviceListResult.errmsg);
        }
    }

    @Override
    public void getDeviceListFail(String error) {
        Log.d(TAG, "getDeviceListFail: "+error);
        deviceListAdapter.setEnableLoadMore(true);
        swipeLayout.setRefreshing(false);

    }

    private int currPosition;
    private String currentMac;

    @Override
    public void unbindingDeviceSucc(BaseResult baseResult) {
        if (baseResult.errcode == 0) {
            DeviceManager.unsubscribeDevice(currentMac);
            isReflesh = true;
            //需要更新UI
            deviceListAdapter.remove(currPosition);
        } else {
            MyToast.showToast(baseResult.errmsg);
        }
    }

    @Override
    public void unbindDeviceFail(String error) {
        Log.d(TAG, "unbindDeviceFail: "+ error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DEVICE_EDIT_CODE && resultCode == RESULT_OK) {
            /**
             * 设备信息修改成功，重新获取下列表
             */
            isReflesh = true;
            request();
        }
    }

    @Override
    protected void onDestroy() {
        deviceListPresenter.dispose();
        super.onDestroy();
    }

}
