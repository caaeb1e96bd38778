/*
 * Shows a paged, pull-to-refresh list of deposit records for category "2" and opens a payment
 * screen for a tapped record. initView sets up the list, adapter, swipe layout and presenter.
 * Resume, refresh and load-more each call request(), and results return through
 * getDepositeListSucc or getDepositeListFail. The isReflesh flag, set before every request,
 * chooses between restarting at page 1 with the list replaced, or continuing from page with
 * results appended. page grows only on success.
 */
package com.bradavan.dtjingshuiqi.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.activity.PayDepositActivity;
import com.bradavan.dtjingshuiqi.adapter.DepositListAdapter;
import com.bradavan.dtjingshuiqi.http.contact.DepositContact;
import com.bradavan.dtjingshuiqi.http.presenter.DepositPresenter;
import com.bradavan.dtjingshuiqi.http.result.DepositResult;
import com.bradavan.dtjingshuiqi.util.MyToast;

public class DepositTwoFragment extends BaseFragment implements DepositContact.View {

    @BindView(R.id.deposit_recycler)
    RecyclerView depositRecycler;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;

    private DepositPresenter depositPresenter;
    private DepositListAdapter depositListAdapter;
    private Context context;
    private int page = 1;
    /**
     * A response shorter than this marks the end of paging.
     */
    private final int PAGE_SIZE = 20;
    /**
     * Shared by request() and both callbacks. The value set by the latest trigger controls how its
     * response is handled.
     */
    private boolean isReflesh = true;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_deposit_two;
    }

    @Override
    protected void initView() {
        context = getActivity();
        depositRecycler.setLayoutManager(new LinearLayoutManager(context));
        depositListAdapter = new DepositListAdapter();
        depositRecycler.setAdapter(depositListAdapter);
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.layout_common_device_empty, (ViewGroup) depositRecycler.getParent(), false);
        depositListAdapter.setEmptyView(emptyView);

        depositListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more keeps the current page and appends the rows it receives.
                isReflesh = false;
                request();
            }
        }, depositRecycler);

        depositListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Assumes the adapter holds only DepositData items.
                DepositResult.DepositData depositData = (DepositResult.DepositData) adapter.getData().get(position);
                Intent intent = new Intent(context, PayDepositActivity.class);
                intent.putExtra("depositData", depositData);
                startActivity(intent);
            }
        });

        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_theme_color));
        // The spinner shows straight away since onResume triggers the first request.
        swipeLayout.setRefreshing(true);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops load-more from starting while a refresh is in flight. The success and fail
                // callbacks re-enable it.
                depositListAdapter.setEnableLoadMore(false);
                isReflesh = true;
                request();
            }
        });

        // Must be set before onResume runs request().
        depositPresenter = new DepositPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from the first page.
        isReflesh = true;
        request();
    }

    private void request() {
        if (isReflesh) {
            // A refresh resets to page 1, and load-more sends the page left by the last success.
            page = 1;
        }
        // "2" selects this list's category, and the page goes out as text.
        depositPresenter.getDepositList("2", page + "");
    }

    @Override
    public void getDepositeListSucc(DepositResult depositResult) {
        depositListAdapter.setEnableLoadMore(true);
        swipeLayout.setRefreshing(false);
        if (depositResult.errcode == 0) {
            // For example, after page 3 succeeds, page is 4 for the next load-more.
            page++;
            int dataSize = 0;
            if (depositResult.data != null) {
                dataSize = depositResult.data.size();
            }
            if (isReflesh) {
                // Replacing the list on a refresh lets an empty response show the empty view.
                depositListAdapter.setNewData(depositResult.data);
            } else {
                if (dataSize > 0) {
                    depositListAdapter.addData(depositResult.data);
                }
            }
            // For example, 20 rows keeps paging open, while 12 rows ends it. On a refresh, true
            // hides the end footer.
            if (dataSize < PAGE_SIZE) {
                depositListAdapter.loadMoreEnd(isReflesh);
            } else {
                depositListAdapter.loadMoreComplete();
            }
        } else {
            // The footer failure state applies only to load-more. page stays put, so a retry
            // fetches the same page.
            if (!isReflesh) {
                depositListAdapter.loadMoreFail();
            }
            MyToast.showToast(depositResult.errmsg);
        }
    }

    @Override
    public void getDepositeListFail(String error) {
        Log.d(TAG, "getDepositeListFail: ");
        // Restores load-more after a refresh disabled it.
        depositListAdapter.setEnableLoadMore(true);
        swipeLayout.setRefreshing(false);
        if (!isReflesh) {
            depositListAdapter.loadMoreFail();
        }
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    public void onDestroy() {
        // Releases the presenter before the fragment's own teardown.
        depositPresenter.dispose();
        super.onDestroy();
    }
}
