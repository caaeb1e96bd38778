/*
 * Shows a paged, pull-to-refresh list of information items and opens InfoDetailActivity for the
 * tapped one. initView creates the presenter, wires the adapter, load-more and refresh listeners,
 * then loads the first page. Each listener sets isReflesh and calls request, which asks the
 * presenter for page. Results arrive in getInfoListSucc and getInfoListFail; these replace or
 * append adapter data, store the response domain and advance page.
 */
package com.bradavan.dtjingshuiqi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.activity.InfoDetailActivity;
import com.bradavan.dtjingshuiqi.adapter.InfoListAdapter;
import com.bradavan.dtjingshuiqi.http.contact.InfoFragmentContact;
import com.bradavan.dtjingshuiqi.http.presenter.InfoFragmentPresenter;
import com.bradavan.dtjingshuiqi.http.result.InfoListResult;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.util.Utils;
import com.bradavan.dtlib.bar.ImmersionBar;

public class InfoFragment extends BaseFragment implements InfoFragmentContact.View {
    private static final String TAG = "InfoFragment";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.info_recycler)
    RecyclerView infoRecycler;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;

    private Activity mActivity;

    /**
     * Next page to request: reset to 1 on refresh and advanced after each errcode 0 response.
     */
    private int page = 1;
    /**
     * True for the first load and swipe refresh, false for load-more; it decides between replacing
     * and appending data.
     */
    private boolean isReflesh = true;
    private InfoListAdapter infoAdapter;
    private InfoFragmentPresenter infoFragmentPresenter;
    /**
     * domain from the last successful response, sent to the detail screen with the item id. It is
     * null until the first success.
     */
    private String domain;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment InfoFragment.
     */
    public static InfoFragment newInstance() {
        Bundle args = new Bundle();
        InfoFragment fragment = new InfoFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_info;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.setTitleBar(getActivity(), toolbar);
    }


    @Override
    protected void initView() {
        // The presenter must exist before the request at the end of initView.
        infoFragmentPresenter = new InfoFragmentPresenter(this);
        infoRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        infoAdapter = new InfoListAdapter();
        infoRecycler.setAdapter(infoAdapter);
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.layout_infolist_empty, (ViewGroup) infoRecycler.getParent(), false);
        infoAdapter.setEmptyView(emptyView);
        infoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With no network, this only stops the spinner; the request is still sent, and the
                // failure callback restores the adapter.
                if (!Utils.isNetworkAvailable(mActivity)) {
                    swipeLayout.setRefreshing(false);
                }
                isReflesh = false;
                request();
            }
        }, infoRecycler);
        infoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InfoListResult.InfoListData infoListData = (InfoListResult.InfoListData) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putString("id", infoListData.id);
                // The detail screen gets only the item id and the stored domain, not the item
                // itself.
                bundle.putString("domain", domain);
                Intent intent = new Intent(mActivity, InfoDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_theme_color));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!Utils.isNetworkAvailable(mActivity)) {
                    swipeLayout.setRefreshing(false);
                }
                // Load-more stays off during a refresh; both result callbacks turn it back on.
                infoAdapter.setEnableLoadMore(false);
                isReflesh = true;
                request();
            }
        });
        // First load: isReflesh starts true, so page 1 is requested.
        request();
    }

    private void request() {
        if (isReflesh) {
            page = 1;
        }
        infoFragmentPresenter.getInfoList(page + "");
    }


    @Override
    public void getInfoListSucc(InfoListResult infoListResult) {
        infoAdapter.setEnableLoadMore(true);
        swipeLayout.setRefreshing(false);
        if (infoListResult.errcode == 0) {
            Log.d(TAG, "getInfoListSucc: " + infoListResult.domain);
            domain = infoListResult.domain;
            // Only a non-empty list reaches the replace-or-append logic.
            if (infoListResult.data != null && infoListResult.data.size() > 0) {
                if (isReflesh) {
                    infoAdapter.setInfoListResult(infoListResult);
                    infoAdapter.setNewData(infoListResult.data);
                } else if (infoListResult.data.size() > 0) {
                    infoAdapter.setInfoListResult(infoListResult);
                    infoAdapter.addData(infoListResult.data);
                }
                // 20 is the page size here: 20 items calls loadMoreComplete, 12 items calls
                // loadMoreEnd.
                if (infoListResult.data.size() < 20) {
                    infoAdapter.loadMoreEnd(isReflesh);
                } else {
                    infoAdapter.loadMoreComplete();
                }
            } else {
                // An empty first page clears the list so the empty view shows. Any empty page ends
                // load-more with its footer hidden.
                if (page == 1) {
                    infoAdapter.setNewData(null);
                }
                infoAdapter.loadMoreEnd(true);
            }
            // page advances on every errcode 0 response, including an empty one.
            ++page;
        } else {
            // Only a load-more in progress is told it failed; the server's errmsg is shown either
            // way.
            if (!isReflesh) {
                infoAdapter.loadMoreFail();
            }
            MyToast.showToast(infoListResult.errmsg);
        }
    }

    @Override
    public void getInfoListFail(String error) {
        infoAdapter.setEnableLoadMore(true);
        swipeLayout.setRefreshing(false);
        if (!isReflesh) {
            infoAdapter.loadMoreFail();
        }
        Log.d(TAG, "getInfoListFail: " + error);
        // A network-error string from resources is shown, while the raw error is only logged.
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    public void onDestroy() {
     // The null check covers a destroy before initView created the presenter.
     if(infoFragmentPresenter!=null){
            infoFragmentPresenter.dispose();
        }
        super.onDestroy();
    }
}
