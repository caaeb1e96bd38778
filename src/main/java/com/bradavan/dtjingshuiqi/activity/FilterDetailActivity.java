/*
 * Loads one device's filter records and shows them on a ViewPager whose pages are lists, one
 * flow-based and one time-based. The device id and filter type come from the launching intent. The
 * presenter's reply arrives in getFilterDetailSucc, which builds one page per kind the type asks
 * for and hands the pages to FilterPagerAdapter. When both kinds are shown, the radio group and
 * the pager keep each other's position in step. Error replies and request failures switch to the
 * no-filter empty state.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.adapter.DetailFilterFlowAdapter;
import com.bradavan.dtjingshuiqi.adapter.DetailFilterTimeAdapter;
import com.bradavan.dtjingshuiqi.adapter.FilterPagerAdapter;
import com.bradavan.dtjingshuiqi.db.User;
import com.bradavan.dtjingshuiqi.http.contact.FilterDetailContact;
import com.bradavan.dtjingshuiqi.http.presenter.FilterDetailPresenter;
import com.bradavan.dtjingshuiqi.http.result.FilterDetailBean;
import com.bradavan.dtjingshuiqi.http.result.FilterDetailResult;
import com.bradavan.dtjingshuiqi.util.FilterUtils;
import com.bradavan.dtjingshuiqi.util.MyToast;

import java.util.ArrayList;
import java.util.List;

public class FilterDetailActivity extends CommonMainBarActivity implements RadioGroup.OnCheckedChangeListener, FilterDetailContact.View {

    @BindView(R.id.iv_empty_bg)
    ImageView ivEmptyBg;
    @BindView(R.id.tv_empty_text)
    TextView tvEmptyText;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private Context context;
    private User currentUser = null;
    private String device_id;
    private FilterDetailPresenter filterDetailPresenter;
    private FilterDetailBean filterDetailBean;

    private DetailFilterFlowAdapter filterFlowAdapter;
    private DetailFilterTimeAdapter filterTimeAdapter;
    /**
     * Pages for the pager, rebuilt on each successful reply in the order the init*Pager methods
     * are called.
     */
    private List<View> viewList;
    /**
     * 1 builds the flow page only, 2 the time page only, and 3 both pages with the radio group
     * shown. Any other value builds no page at all.
     */
    private int filter_type;

    /**
     * Values passed to setFilterData. Only 1 is tested there, so any other value builds a time
     * list.
     */
    private int TYPE_FLOW = 1;
    private int TYPE_TIME = 2;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_filter_detail;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        initAppBar();
        device_id = getIntent().getStringExtra("device_id");
        // The extra is sent as a string and parsed here. A missing or non-numeric value makes
        // parseInt throw NumberFormatException.
        filter_type = Integer.parseInt(getIntent().getStringExtra("filter_type"));
        currentUser = Application.getInstance().getCurrentUser();
        filterDetailPresenter = new FilterDetailPresenter(this);
        // Sent once, on creation. The result arrives through getFilterDetailSucc or
        // getFilterDetailFail.
        filterDetailPresenter.getFilterDetail(device_id);

        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected String setTitle() {
        return getString(R.string.filter_detail_text);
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
    public void getFilterDetailSucc(FilterDetailResult result) {
        if(result.errcode == 0){
            viewList = new ArrayList<>();

            Log.d(TAG, "filter_type: " + filter_type);
            // An empty reply shows the empty-state layout, but the pages are still built below.
            if(result.data.size() > 0){
                rlNoData.setVisibility(View.GONE);
            }else{
                rlNoData.setVisibility(View.VISIBLE);
            }
            // The bean is filled by FilterUtils from the same result the pages are built from.
            filterDetailBean = new FilterDetailBean();
            if(filter_type == 1){
                FilterUtils.setFilterDetailByFlow(filterDetailBean, result);
                initFlowFilterPager(result);
            }else if(filter_type == 2){
                FilterUtils.setFilterDetailByTime(filterDetailBean, result);
                initTimeFilterPager(result);
            }else if(filter_type == 3){
                radioGroup.setVisibility(View.VISIBLE);
                FilterUtils.setFilterDetailByFlow(filterDetailBean, result);
                FilterUtils.setFilterDetailByTime(filterDetailBean, result);

                initTimeFilterPager(result);
                initFlowFilterPager(result);
            }

            // Set only after all pages are in viewList. With an unknown filter_type the adapter
            // gets an empty list.
            viewPager.setAdapter(new FilterPagerAdapter(context, viewList));
            viewPager.addOnPageChangeListener(new FilterDetailPager());
            viewPager.setCurrentItem(0);

        }else{
            refleshNoDataUI();
            MyToast.showToast(result.errmsg);
        }
    }

    @Override
    public void getFilterDetailFail(String msg) {
        refleshNoDataUI();
        Log.d(TAG, "getFilterDetailFail: " + msg);
    }

    /**
     * Shared by error replies and request failures. It shows the empty layout with the no-filter
     * image and text and hides the radio group.
     */
    private void refleshNoDataUI() {
        rlNoData.setVisibility(View.VISIBLE);
        ivEmptyBg.setBackgroundResource(R.mipmap.bg_nofilter);
        tvEmptyText.setText(getString(R.string.no_filter_detail_text));
        radioGroup.setVisibility(View.GONE);
    }

    private void initTimeFilterPager(FilterDetailResult result) {
        View contentView = View.inflate(context, R.layout.item_filter_detail, null);
        setFilterData(TYPE_TIME, contentView, result);

        viewList.add(contentView);
    }

    private void initFlowFilterPager(FilterDetailResult result) {
        View contentView = View.inflate(context, R.layout.item_filter_detail, null);
        setFilterData(TYPE_FLOW, contentView, result);
        viewList.add(contentView);
    }


    /**
     * Each call makes a fresh adapter, so with type 3 each page owns its adapter while the field
     * keeps only the last one. Both adapters receive the same result.data list.
     */
    private void setFilterData(int type, View contentView, FilterDetailResult result) {
        if(type == 1){
            RecyclerView recyclerView = contentView.findViewById(R.id.filter_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            filterFlowAdapter = new DetailFilterFlowAdapter();
            recyclerView.setAdapter(filterFlowAdapter);
            filterFlowAdapter.setNewData(result.data);

        }else{
            RecyclerView recyclerView = contentView.findViewById(R.id.filter_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            filterTimeAdapter = new DetailFilterTimeAdapter();
            recyclerView.setAdapter(filterTimeAdapter);
            filterTimeAdapter.setNewData(result.data);
        }
    }



    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Radio ids map to the fixed page order set in getFilterDetailSucc: time at 0, flow at 1.
        switch (i){
            case R.id.time_radio:

                viewPager.setCurrentItem(0);
                break;
            case R.id.flow_radio:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Mirrors pager swipes back onto the radio group by checking the button at the same child
     * index. The group's first two children must therefore be RadioButtons, in time then flow
     * order, for the cast and the mapping to hold.
     */
    private class FilterDetailPager implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switch (position){
                case 0:
                    RadioButton radioButton0 = (RadioButton) radioGroup.getChildAt(0);
                    radioButton0.setChecked(true);
                    break;
                case 1:
                    RadioButton radioButton1 = (RadioButton) radioGroup.getChildAt(1);
                    radioButton1.setChecked(true);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the activity's own teardown.
        filterDetailPresenter.dispose();
        super.onDestroy();
    }
}
