/*
 * Lets the user share a device with another account by phone number, lists the existing shares
 * page by page, and cancels a share after a confirmation dialog. All server work goes through
 * SharePresenter, which answers through the matching Succ and Fail methods. The page and isReflesh
 * pair drives a load-more list: load-more asks for the next page and appends it, while the first
 * load, a successful share and a successful cancel each reset to page 1 and replace the list. Two
 * intent extras are read: "deviceId" keys the share-list request and "id" keys the share request.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.adapter.ShareAdapter;
import com.bradavan.dtjingshuiqi.db.User;
import com.bradavan.dtjingshuiqi.dialogUtils.ConfirmDialog;
import com.bradavan.dtjingshuiqi.http.contact.ShareContact;
import com.bradavan.dtjingshuiqi.http.presenter.SharePresenter;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.ShareListResult;
import com.bradavan.dtjingshuiqi.recycler.FullyLinearLayoutManager;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.util.StringUtils;

/**
 * 设备分享
 */

public class ShareActivity extends CommonSecBarActivity implements ShareContact.View {
    @BindView(R.id.et_share_mobile)
    EditText etShareMobile;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.share_recycler)
    RecyclerView shareRecycler;
    private Context context;
    private SharePresenter sharePresenter;
    private ShareAdapter shareAdapter;
    private User currentUser = null;
    private String id, deviceId;
    private int page = 1;
    /**
     * Fixed page size used to detect the last page, because the list reply carries only the items.
     */
    private final int PAGE_SIZE = 20;
    private boolean isReflesh = true;
    private ConfirmDialog confirmDialog;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_share;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        initAppBar();
        id = getIntent().getStringExtra("id");
        deviceId = getIntent().getStringExtra("deviceId");
        currentUser = Application.getInstance().getCurrentUser();
        sharePresenter = new SharePresenter(this);
        shareRecycler.setLayoutManager(new FullyLinearLayoutManager(context));
        // Nested scrolling is off, so the list does not scroll on its own inside its parent
        // layout.
        shareRecycler.setNestedScrollingEnabled(false);
        shareAdapter = new ShareAdapter();
        shareRecycler.setAdapter(shareAdapter);
        setEmptyView();
        shareAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is looked up before the switch so that the confirm listener captures the
                // share that was tapped.
                ShareListResult.ShareListData shareListData = (ShareListResult.ShareListData) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_cancel_share:
                        // The dialog is built and given its title only once, then reused on later
                        // taps.
                        if (confirmDialog == null) {
                            confirmDialog = new ConfirmDialog(context);
                            confirmDialog.setTitle(getString(R.string.cancel_share_text));
                        }
                        // The listener is replaced on every tap, so confirming always cancels the
                        // share of the row tapped most recently.
                        confirmDialog.setOnResultListener(new ConfirmDialog.OnResultListener() {
                            @Override
                            public void onConfirm() {
                                sharePresenter.cancelShareDevice(shareListData.id);
                            }

                            @Override
                            public void onCancel() {
                            }
                        })
                                .show();
                        break;
                    default:
                        break;
                }

            }
        });

        shareAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isReflesh = false;
                request();
            }
        }, shareRecycler);

        request();
    }

    private void request() {
        // A refresh always starts again from page 1; load-more keeps the page that the last
        // success advanced to.
        if (isReflesh) page = 1;
        sharePresenter.getShareList(deviceId, "" + page);
    }

    private void setEmptyView() {
        View emptyView = getLayoutInflater().inflate(R.layout.layout_share_history_empty,
                (ViewGroup) shareRecycler.getParent(), false);
        shareAdapter.setEmptyView(emptyView);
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

    @OnClick({R.id.tv_share})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share:
                // The trimmed input is checked first for emptiness and then for phone format; only
                // a valid number reaches the presenter.
                String mobileStr = etShareMobile.getText().toString().trim();
                if (StringUtils.isEmpty(mobileStr)) {
                    MyToast.showToast(getResources().getString(R.string.input_phone_tip_text));
                } else if (!StringUtils.isMobilePhone(mobileStr)) {
                    MyToast.showToast(getResources().getString(R.string.error_invalid_phone_text));
                } else {
                    sharePresenter.shareDevice(id, mobileStr);
                }
                break;

            default:
                break;
        }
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
    public void getShareListSucc(ShareListResult shareListResult) {
        shareAdapter.setEnableLoadMore(true);
        if (shareListResult.errcode == 0) {
            // The page is advanced before the data is checked, so even an empty successful reply
            // moves the counter on.
            page++;
            int size = 0;
            // Null data counts as zero items. A refresh then passes null to setNewData, a
            // load-more appends nothing, and because 0 is below PAGE_SIZE loading ends.
            if (shareListResult.data == null) {
                size = 0;
            } else {
                size = shareListResult.data.size();
            }
            if (isReflesh) {
                shareAdapter.setNewData(shareListResult.data);
            } else {
                if (size > 0) {
                    shareAdapter.addData(shareListResult.data);
                }
            }
            // Example: 20 items leave load-more open for the next page, while 13 items end it.
            if (size < PAGE_SIZE) {
                shareAdapter.loadMoreEnd(isReflesh);
            } else {
                shareAdapter.loadMoreComplete();
            }
        } else {
            if (!isReflesh) {
                shareAdapter.loadMoreFail();
            }
            MyToast.showToast(shareListResult.errmsg);
        }
    }

    @Override
    public void getShareListFail(String error) {
        Log.d(TAG, "getShareListFail: " + error);
        shareAdapter.setEnableLoadMore(true);
        if (!isReflesh) {
            shareAdapter.loadMoreFail();
        }
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    public void shareDeviceSucc(BaseResult baseResult) {
        if (baseResult.errcode == 0) {
            // Clears the input and reloads from page 1 so the new share appears in the list.
            etShareMobile.setText("");
            MyToast.showToast(getString(R.string.share_success_text));
            isReflesh = true;
            request();
        } else {
            MyToast.showToast(baseResult.errmsg);
        }
    }

    @Override
    public void shareDeviceFail(String error) {
        Log.d(TAG, "shareDeviceFail: " + error);
    }

    @Override
    public void cancelShareDeviceSucc(BaseResult baseResult) {
        if (baseResult.errcode == 0) {
            MyToast.showToast(getString(R.string.cancel_share_succ_text));
            // Reloads from page 1 so the cancelled share drops out of the list.
            isReflesh = true;
            request();
        } else {
            MyToast.showToast(baseResult.errmsg);
        }
    }

    @Override
    public void cancelShareDeviceFail(String error) {
        Log.d(TAG, "cancelShareDeviceFail: " + error);
    }

    @Override
    protected void onDestroy() {
        sharePresenter.dispose();
        super.onDestroy();
    }
}
