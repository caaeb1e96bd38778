/*
 * Shows the signed-in user's saved addresses in a paged list with pull-to-refresh and load-more,
 * and lets the user add, edit or delete entries. List and delete requests go through
 * MyAddrPresenter, which is built with this activity and answers through the MyAddrContact.View
 * callbacks below. The fields isReflesh and page are shared between request() and those callbacks,
 * and decide whether a returned page replaces the list or is appended to it. Every onResume asks
 * for page 1 again, so coming back from the add or edit screen reloads the list. currPosition
 * carries the tapped row from the delete click to the delete-success callback.
 */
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.adapter.MyAddrAdapter;
import com.bradavan.dtjingshuiqi.db.User;
import com.bradavan.dtjingshuiqi.dialogUtils.ConfirmDialog;
import com.bradavan.dtjingshuiqi.http.contact.MyAddrContact;
import com.bradavan.dtjingshuiqi.http.presenter.MyAddrPresenter;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.UserAddrResult;
import com.bradavan.dtjingshuiqi.util.MyToast;

import java.util.List;

public class MyAddrActivity extends CommonMainBarActivity implements MyAddrContact.View {
    @BindView(R.id.addr_recycler)
    RecyclerView addrRecycler;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.ll_add_addr)
    LinearLayout llAddAddr;
    private MyAddrAdapter myAddrAdapter;
    private Context context;
    private List<UserAddrResult.UserAddrData> dataList = null;

    private User currentUser = null;

    //页码
    private int page = 1;

    //加载还是刷新
    private boolean isReflesh = true;
    private MyAddrPresenter myAddrPresenter;

    /**
     * Row index saved when a row's edit or delete area is tapped, so delUserAddrSucc knows which
     * row to remove; only the latest tap is kept.
     */
    private int currPosition;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_addr;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        initAppBar();

        myAddrPresenter = new MyAddrPresenter(this);

        currentUser = Application.getInstance().getCurrentUser();

        addrRecycler.setLayoutManager(new LinearLayoutManager(context));
        myAddrAdapter = new MyAddrAdapter(context);
        addrRecycler.setAdapter(myAddrAdapter);

        //自定义显示的View
        View emptyView = getLayoutInflater().inflate(R.layout.layout_common_device_empty, (ViewGroup) addrRecycler.getParent(), false);
        // The adapter shows this view whenever it holds no rows, so an empty first load shows this
        // layout instead of a blank list.
        myAddrAdapter.setEmptyView(emptyView);

        //加载更多
        myAddrAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more leaves page as it is, so request() asks for the next page and the
                // callback appends the result.
                isReflesh = false;
                request();
            }
        }, addrRecycler);

        // Fires for the edit and delete areas inside a row; position indexes the adapter's current
        // data, so the row's address id is read from there.
        myAddrAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            currPosition = position;

            UserAddrResult.UserAddrData data = (UserAddrResult.UserAddrData) adapter.getData().get(position);

            switch (view.getId()) {
                case R.id.ll_edit:
                    Intent intent = new Intent(context, AddrManageActivity.class);
                    // "Edit" together with the address id tells AddrManageActivity to open an
                    // existing address; onResume reloads the list when the user returns.
                    intent.putExtra("Type", "Edit");
                    intent.putExtra("id", data.id);
                    startActivity(intent);
                    break;
                case R.id.ll_del:
                    ConfirmDialog confirmDialog = new ConfirmDialog(context);
                    TextView tv_title = (TextView) confirmDialog.findViewById(R.id.tv_tip_title);
                    tv_title.setText(R.string.confirm_delete_address);
                    confirmDialog.setOnResultListener(new ConfirmDialog.OnResultListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            // The address is deleted only after confirmation; the result comes
                            // back in delUserAddrSucc or delUserAddrFail.
                            myAddrPresenter.delUserAddr(data.id);
                        }
                    }).show();
                    break;
                default:
                    break;
            }
        });

        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_theme_color));
        //刚进入自动刷新
        swipeLayout.setRefreshing(true);
        swipeLayout.setOnRefreshListener(() -> {
            // Load-more stays off until a list response turns it back on, so a page append cannot
            // start while the refresh is running.
            myAddrAdapter.setEnableLoadMore(false);
            isReflesh = true;
            request();
        });

        currentUser = Application.getInstance().getCurrentUser();
    }

    @Override
    protected String setTitle() {
        return getString(R.string.my_addr_text);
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
    protected void onResume() {
        super.onResume();

        //请求数据
        isReflesh = true;
        // This also runs on first display, so it is the initial load that the refresh spinner set
        // in initView is waiting for.
        request();
    }

    /**
     * Builds a list request from the shared state: a refresh resets page to 1 first, while a
     * load-more sends the current counter, e.g. "3" after two successful pages.
     */
    private void request() {
        if (isReflesh) {
            page = 1;
        }
        myAddrPresenter.getUserAddrList("" + page);
    }

    @OnClick({R.id.ll_add_addr})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_add_addr:
                Intent intent = new Intent(context, AddrManageActivity.class);
                intent.putExtra("Type", "Add");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void showDialog(String message) {
        showProgressDialog(message, true, true);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    @Override
    public void getUserAddrListSucc(UserAddrResult userAddrResult) {
        // Both outcomes of a list request clear the refresh spinner and turn load-more back on.
        myAddrAdapter.setEnableLoadMore(true);
        swipeLayout.setRefreshing(false);

        if (userAddrResult.errcode == 0) {
            // The counter moves forward on every successful reply. For example, a refresh sends
            // "1", success makes page 2, and the next load-more sends "2".
            page++;
            if (userAddrResult.data != null && userAddrResult.data.size() > 0) {
                if (isReflesh) {
                    myAddrAdapter.setNewData(userAddrResult.data);
                } else {
                    if (userAddrResult.data.size() > 0) {
                        myAddrAdapter.addData(userAddrResult.data);
                    }
                }
                myAddrAdapter.loadMoreComplete();
            } else {
                // A null or empty page ends paging, and passing true makes the adapter hide the
                // load-more footer. On a refresh the rows already shown stay as they are.
                myAddrAdapter.loadMoreEnd(true);
            }
        } else {
            // Only a load-more has a footer that can show a failure; a failed refresh just stops
            // the spinner and shows the toast.
            if (!isReflesh) {
                myAddrAdapter.loadMoreFail();
            }
            MyToast.showToast(userAddrResult.errmsg);
        }
    }

    @Override
    public void getUserAddrListFail(String error) {
        Log.d(TAG, "getUserAddrListFail: " + error);
        myAddrAdapter.setEnableLoadMore(true);
        swipeLayout.setRefreshing(false);
        if (!isReflesh) {
            myAddrAdapter.loadMoreFail();
        }
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    public void delUserAddrSucc(BaseResult baseResult) {
        if (baseResult.errcode == 0) {
            MyToast.showToast(R.string.delete_device_done);
            // Sets the counter back to 1 so a later request starts again from the first page.
            page = 1;
            // Removes the row locally instead of reloading, using the index saved when the delete
            // area was tapped.
            myAddrAdapter.remove(currPosition);
        } else {
            MyToast.showToast(baseResult.errmsg);
        }
    }

    @Override
    public void delUserAddrFail(String error) {
        Log.d(TAG, "delUserAddrFail: " + error);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter's pending work before the activity is torn down.
        myAddrPresenter.dispose();
        super.onDestroy();
    }
}
