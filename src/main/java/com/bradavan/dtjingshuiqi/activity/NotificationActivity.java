/*
 * Shows a paged list of notifications with pull-to-refresh, load-more, a detail screen on tap and
 * deletion after a confirm dialog. initView wires the RecyclerView, adapter, click, load-more and
 * refresh listeners, then creates the presenter and issues the first request. request() sends the
 * current page number to the presenter, and results come back through the View callbacks. There,
 * the shared flag isReflesh decides whether a page replaces or extends the list, and page advances
 * only on a successful response. Deletion stores the tapped row in currPosition so the success
 * callback can remove it.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.content.Context;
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
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.adapter.NotificationAdapter;
import com.bradavan.dtjingshuiqi.dialogUtils.ConfirmDialog;
import com.bradavan.dtjingshuiqi.http.contact.NotificationContact;
import com.bradavan.dtjingshuiqi.http.presenter.NotificationPresenter;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.NotificationResult;
import com.bradavan.dtjingshuiqi.util.MyToast;

public class NotificationActivity extends CommonMainBarActivity implements NotificationContact.View {

    @BindView(R.id.notify_recycler)
    RecyclerView notifyRecycler;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;

    private Context context;
    private NotificationAdapter notificationAdapter; // 消息列表适配器
    private NotificationPresenter notificationPresenter; // 消息列表Presenter
    /**
     * Next page number to request, starting at 1; it is reset to 1 for a refresh and increased by
     * one after each successful list response.
     */
    private int page = 1;
    /**
     * Page length the responses are compared against: a response with fewer items than this is
     * treated as the last page.
     */
    private final int PAGE_SIZE = 20;
    /**
     * True while the pending list request is a refresh (first load or pull-down) and false for
     * load-more; the callbacks read it to choose between replacing and appending, and whether to
     * report a load-more failure.
     */
    private boolean isReflesh = true;

    private ConfirmDialog confirmDialog = null;
    /**
     * Row of the item whose delete button was last tapped, used by delNotificationSucc to remove
     * that row from the adapter.
     */
    private int currPosition;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_notification;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;

        initAppBar();

        notifyRecycler.setLayoutManager(new LinearLayoutManager(context));
        notificationAdapter = new NotificationAdapter();
        notifyRecycler.setAdapter(notificationAdapter);

        // Inflated with the RecyclerView's parent for layout params but not attached, so the
        // adapter can show it while the list has no items.
        View emptyView = this.getLayoutInflater().inflate(R.layout.layout_newslist_empty,
                (ViewGroup) notifyRecycler.getParent(), false);
        notificationAdapter.setEmptyView(emptyView);
        notificationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                currPosition = position;
                final NotificationResult.NotificationData notificationData = (NotificationResult.NotificationData) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.ll_notification: // 设备通知消息
                        // Passes the id and URL to the detail screen, which fetches the detail by
                        // id and opens the URL in a web view, each only when non-empty.
                        Bundle bundle = new Bundle();
                        bundle.putString("notificationId", notificationData.getId());
                        bundle.putString("notificationUrl", notificationData.getUrl());

                        NotificationActivity.this.startActivity(NotificationDetailActivity.class, bundle);
                        break;
                    case R.id.tv_delete: // 删除当前消息
                        // The dialog is built once and reused, but its listener is replaced on
                        // every tap so that onConfirm deletes the item tapped this time.
                        if (confirmDialog == null) {
                            confirmDialog = new ConfirmDialog(context);
                            confirmDialog.setTitle("是否删除消息");
                        }
                        confirmDialog.setOnResultListener(new ConfirmDialog.OnResultListener() {
                            @Override
                            public void onConfirm() {
                                notificationPresenter.delNotification(notificationData.id);
                            }
                            @Override
                            public void onCancel() {

                            }
                        }).show();
                        break;
                }

            }
        });
        notificationAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more keeps the current page number instead of resetting it to 1.
                isReflesh = false;
                request();
            }
        }, notifyRecycler);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_theme_color));
        // Shows the spinner for the initial request made at the end of initView; both list
        // callbacks stop it.
        swipeLayout.setRefreshing(true);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off during a refresh so the two cannot run at once; both
                // list callbacks switch it back on.
                notificationAdapter.setEnableLoadMore(false);
                isReflesh = true;
                request();
            }
        });

        // The presenter has to exist before request() runs, since request() calls it directly.
        notificationPresenter = new NotificationPresenter(this);
        request();
    }

    private void request() {
        // For example, after one successful refresh page is 2, so a load-more asks for "2"; a
        // later refresh sends "1" again.
        if (isReflesh) {
            page = 1;
        }

        notificationPresenter.getNotificationList("" + page);
    }

    @Override
    protected String setTitle() {
        return getString(R.string.message_list_text);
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
    public void getNotificationListSucc(NotificationResult notificationResult) {
        // Load-more is re-enabled and the spinner stopped whatever the errcode, ending the state
        // set up by onRefresh.
        notificationAdapter.setEnableLoadMore(true);
        swipeLayout.setRefreshing(false);
        int len = 0;
        if (notificationResult.errcode == 0) {
            // page moves on only for errcode 0, so a page that failed is requested again next
            // time.
            page++;
            if(notificationResult.data != null){
                len = notificationResult.data.size();
            }
            if (isReflesh) {
                notificationAdapter.setNewData(notificationResult.data);
            } else {
                // Empty load-more pages are not appended.
                if (len > 0) {
                    notificationAdapter.addData(notificationResult.data);
                }
            }

            // Fewer than PAGE_SIZE items, such as 12 of 20 or a null list counted as 0, marks the
            // end of the data; isReflesh is passed so the end is reported differently after a
            // refresh than after a load-more.
            if (len < PAGE_SIZE) {
                notificationAdapter.loadMoreEnd(isReflesh);
            } else {
                notificationAdapter.loadMoreComplete();
            }
        } else {
            // Only a load-more attempt is marked failed; a refresh with a non-zero errcode leaves
            // the current list as it was.
            if (!isReflesh) {
                notificationAdapter.loadMoreFail();
            }
        }

    }

    @Override
    public void getNotificationListFail(String error) {
        notificationAdapter.setEnableLoadMore(true);
        swipeLayout.setRefreshing(false);
        if (!isReflesh) {
            notificationAdapter.loadMoreFail();
        }
        Log.d(TAG, "getNotificationListFail: " + error);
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
    public void delNotificationSucc(BaseResult baseResult) {
        if(baseResult.errcode == 0){
            // Marks later list responses as refreshes until a load-more request clears the flag
            // again.
            isReflesh = true;
            // The row is removed locally by the stored position; no new list request is made.
            notificationAdapter.remove(currPosition);
        }else{
            MyToast.showToast(baseResult.errmsg);
        }
    }

    @Override
    public void delNotificationFail(String error) {
        Log.d(TAG, "delNotificationFail: " + error);
    }

    @Override
    protected void onDestroy() {
        // The presenter is disposed before the superclass teardown runs.
        notificationPresenter.dispose();
        super.onDestroy();
    }
}
