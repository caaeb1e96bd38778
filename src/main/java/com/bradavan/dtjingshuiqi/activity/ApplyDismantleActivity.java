/*
 * Screen for requesting removal of a device. The user picks a brand, series and type from a
 * three-level picker, picks a problem from a popup list, can add feedback, and submits. Clicks ask
 * ApplyDismantlePresenter for data, and the presenter answers through the
 * ApplyDismantleContract.View callbacks, which open the pickers. Picker listeners write brandName,
 * seriesName, typeName and questionId, and commit() checks these before sending. The presenter is
 * created in initView and disposed in onDestroy, so the click handlers rely on initView having
 * run.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.contact.ApplyDismantleContract;
import com.bradavan.dtjingshuiqi.http.presenter.ApplyDismantlePresenter;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceInfoListResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceProblemResult;
import com.bradavan.dtjingshuiqi.util.MyPopupUtils;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.util.PickWidgetUtils;
import com.bradavan.dtjingshuiqi.util.StringUtils;
import com.bradavan.dtjingshuiqi.view.DeviceInfoPicker;
import com.bradavan.dtjingshuiqi.view.MyEditText;

import java.util.List;

/**
 * 申请拆机
 */

public class ApplyDismantleActivity extends CommonMainBarActivity implements ApplyDismantleContract.View {

    private Context context;

    @BindView(R.id.tv_device_info)
    TextView tvDeviceInfo;
    @BindView(R.id.tv_problem)
    TextView tvProblem;
    @BindView(R.id.et_feedback)
    MyEditText etFeedback;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_commit)
    TextView tvCommit;

    private ApplyDismantlePresenter applyDismantlePresenter;
    private PickWidgetUtils pickWidgetUtils;
    private MyPopupUtils myPopupUtils;

    /**
     * Last problem list returned by the server; it is replaced on every problem click because that
     * click always fetches again.
     */
    private List<DeviceProblemResult.DeviceProblemData> problemDataList;
    /**
     * Device tree cached after the first successful fetch; while it is null, a device-info click
     * goes to the server, and afterwards the cached list is reused with no network call.
     */
    private List<DeviceInfoListResult.DeviceBrandBean> brandBeanList;

    /**
     * Current device selection, null until the picker reports a choice; handed back to the picker
     * when it is reopened from the cache, and required non-empty by commit().
     */
    private String brandName;
    private String seriesName;
    private String typeName;
    /**
     * Id of the problem chosen in the popup; commit() refuses to submit while it is empty.
     */
    private String questionId;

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
            // At 200 characters or more, each further edit shows the limit toast, but the counter
            // still gets the real length, so 200 shows as "200" together with the toast.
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
        return R.layout.activity_apply_dismantle;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initAppBar();
        etFeedback.addTextChangedListener(textWatcher);
        pickWidgetUtils = new PickWidgetUtils();
        // The presenter gets this Activity as its View and later calls back into it; onDestroy
        // disposes it.
        applyDismantlePresenter = new ApplyDismantlePresenter(this);
    }

    @Override
    protected String setTitle() {
        return getString(R.string.apply_for_teardown_text);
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

    @OnClick({R.id.tv_device_info, R.id.tv_problem, R.id.tv_commit})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_device_info:
                // First click fetches the list, and getDeviceInfoSucc opens the picker when it
                // arrives; later clicks go straight to the cached list.
                if (brandBeanList == null){
                    applyDismantlePresenter.getDeviceInfo();
                }else {
                    selectCacheDeviceInfo(brandBeanList);
                }
                break;
            case R.id.tv_problem:
                // Problems are fetched on every click, and the popup is opened in
                // getDeviceProblemSucc.
                applyDismantlePresenter.getDeviceProblem();
                break;
            case R.id.tv_commit:
                commit();
                break;
        }
    }

    /**
     * Reopens the device picker from the cached list, passing the current names; on a pick it
     * stores the three names and shows them joined by "、", e.g. names A, B, C display as "A、B、C".
     */
    private void selectCacheDeviceInfo(List<DeviceInfoListResult.DeviceBrandBean> brandBeanList){
        pickWidgetUtils.selectDevieInfo(ApplyDismantleActivity.this, brandName, seriesName, typeName, brandBeanList, new DeviceInfoPicker.OnDeviceInfoPickListener() {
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
     * MyPopupUtils is created on first use and then reused. The item listener closes the popup and
     * reads the tapped row from the adapter's own data, so questionId and the shown name come from
     * the list the popup displayed.
     */
    private void selectProblemDialog(List<DeviceProblemResult.DeviceProblemData> problemLists) {
        if (myPopupUtils == null) {
            myPopupUtils = new MyPopupUtils(this);
        }
        myPopupUtils.selectProblemDialog(problemLists, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                myPopupUtils.dialogDismiss();
                List<DeviceProblemResult.DeviceProblemData> dataList = adapter.getData();
                questionId = dataList.get(position).id;
                tvProblem.setText(dataList.get(position).name);
            }
        });
    }

    /**
     * Validates in a fixed order, device first and then problem, and reports only the first
     * missing item. Feedback is trimmed and may be empty.
     */
    private void commit() {
        if (StringUtils.isEmpty(brandName) || StringUtils.isEmpty(seriesName) || StringUtils.isEmpty(typeName)) {
            MyToast.showToast(getString(R.string.select_device_info_text));
        } else if (StringUtils.isEmpty(questionId)) {
            MyToast.showToast(getString(R.string.select_problem_text));
        } else {
            String feedback = etFeedback.getText().toString().trim();
            applyDismantlePresenter.applyDismantle(brandName, seriesName, typeName, questionId, feedback);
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
    public void getDeviceProblemSucc(DeviceProblemResult deviceProblemResult) {
        // errcode 0 means success; an empty problem list opens nothing and shows no message.
        if (deviceProblemResult.errcode == 0){
            problemDataList = deviceProblemResult.data;
            if (problemDataList.size() > 0) selectProblemDialog(problemDataList);
        }else {
            MyToast.showToast(deviceProblemResult.errmsg);
        }
    }

    @Override
    public void getDeviceInfoSucc(DeviceInfoListResult deviceInfoListResult) {
        // On success the list is cached so later clicks use selectCacheDeviceInfo; this first
        // picker opens without a previous selection.
        if (deviceInfoListResult.getErrcode() == 0){
            brandBeanList = deviceInfoListResult.getData();
            pickWidgetUtils.selectDevieInfo(ApplyDismantleActivity.this, brandBeanList, new DeviceInfoPicker.OnDeviceInfoPickListener() {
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
    public void applyDismantle(BaseResult baseResult) {
        // The server message is shown in both cases; only success closes the screen.
        if (baseResult.errcode == 0){
            MyToast.showToast(baseResult.errmsg);
            finish();
        }else {
            MyToast.showToast(baseResult.errmsg);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears the Activity down.
        applyDismantlePresenter.dispose();
        super.onDestroy();
    }
}
