/*
 * Shows a device's filter reset history as one tab per filter stage. The device_id extra is read
 * in initView and the history is requested right away, and ResetHistoryPresenter answers through
 * getResetHistorySucc or getResetHistoryFail. A successful, non-empty reply builds a title and a
 * fragment for each entry and hands them to a TabLayoutAdapter behind the ViewPager. An empty list
 * or a non-zero errcode shows the empty-state view instead of the tabs.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.adapter.TabLayoutAdapter;
import com.bradavan.dtjingshuiqi.db.User;
import com.bradavan.dtjingshuiqi.fragment.FilterFragment;
import com.bradavan.dtjingshuiqi.http.contact.ResetHistoryContact;
import com.bradavan.dtjingshuiqi.http.presenter.ResetHistoryPresenter;
import com.bradavan.dtjingshuiqi.http.result.ResetHistoryResult;
import com.bradavan.dtjingshuiqi.util.FilterUtils;
import com.bradavan.dtjingshuiqi.util.MyToast;

import java.util.ArrayList;
import java.util.List;

public class ResetHistoryActivity extends CommonMainBarActivity implements ResetHistoryContact.View {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.rl_no_device)
    RelativeLayout rlNoDevice;
    @BindView(R.id.iv_empty_bg)
    ImageView ivEmptyBg;
    @BindView(R.id.tv_empty_text)
    TextView tvEmptyText;

    private String []titles = new String[]{"第一级滤芯", "第二级滤芯", "第三级滤芯", "第四级滤芯", "第五级滤芯"};
    private List<String> tabIndicators = null;
    private List<Fragment> tabFragments = null;
    private TabLayoutAdapter tabLayoutAdapter;
    private User currentUser = null;
    private String device_id;
    private Context context;
    private ResetHistoryPresenter resetHistoryPresenter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_reset_history;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        initAppBar();
        // getStringExtra gives null when the starting intent lacks this extra; the value goes to
        // the presenter unchanged.
        device_id = getIntent().getStringExtra("device_id");
        currentUser = Application.getInstance().getCurrentUser();
        resetHistoryPresenter = new ResetHistoryPresenter(this);
        resetHistoryPresenter.getResetHistory(device_id);
        // The empty-state image and text are set up front, so they are ready whichever reply
        // branch reveals rlNoDevice.
        ivEmptyBg.setBackgroundResource(R.mipmap.bg_nofilter);
        tvEmptyText.setText(getString(R.string.no_filter_reset_history_text));
    }

    @Override
    protected String setTitle() {
        return getString(R.string.filter_reset_history_text);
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
    public void getResetHistorySucc(ResetHistoryResult resetHistoryResult) {
        if(resetHistoryResult.errcode == 0){
            List<ResetHistoryResult.ResetHistoryData> resetHistoryData = resetHistoryResult.data;
            // Every branch after a reply sets the tabs and the empty view as a pair, so exactly
            // one of them is visible.
            if(resetHistoryData.size() > 0){
                tabLayout.setVisibility(View.VISIBLE);
                rlNoDevice.setVisibility(View.GONE);
                initTab(resetHistoryData);
            }else {
                tabLayout.setVisibility(View.GONE);
                rlNoDevice.setVisibility(View.VISIBLE);
            }
        } else {
            tabLayout.setVisibility(View.GONE);
            rlNoDevice.setVisibility(View.VISIBLE);
            MyToast.showToast(resetHistoryResult.errmsg);
        }

    }

    /**
     * Both lists are filled in step, so the title at index i always belongs to the fragment at
     * index i; each call replaces the earlier lists and adapter.
     */
    private void initTab(List<ResetHistoryResult.ResetHistoryData> resetHistoryData) {
        tabIndicators = new ArrayList<String>();
        tabFragments  = new ArrayList<Fragment>();

        for(int i=0; i<resetHistoryData.size(); i++){
            String filterType = resetHistoryData.get(i).type;
            // The server's type is converted with FilterUtils.numberConvertChinese, and the
            // converted value goes both into the 第…级滤芯 title and into the fragment.
            filterType = FilterUtils.numberConvertChinese(filterType);
            tabIndicators.add("第" + filterType + "级滤芯");
            tabFragments.add(FilterFragment.newInstance(filterType,resetHistoryData.get(i).ctime));
        }

        tabLayoutAdapter = new TabLayoutAdapter(getSupportFragmentManager(), tabFragments, tabIndicators);
        viewPager.setAdapter(tabLayoutAdapter);
        // Scrollable mode lets any number of tabs fit, since the tab count follows the size of the
        // data, not a fixed number.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabTextColors(getResources().getColor(R.color.tab_default_color), getResources().getColor(R.color.white));
        // Called after setAdapter, so the tabs take their titles from the adapter's indicator
        // list.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void getResetHistoryFail(String error) {
        // Only logs; no view visibility changes on this path.
        Log.d(TAG, "getResetHistoryFail: "+error);
    }
}
