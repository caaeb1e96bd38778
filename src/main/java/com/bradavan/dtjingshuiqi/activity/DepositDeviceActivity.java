/*
 * Two-tab deposit screen that pairs a RadioGroup with a ViewPager holding DepositOneFragment and
 * DepositTwoFragment. Checking a radio button moves the pager to the matching index, and selecting
 * a page checks the radio child at that same index. The order of radio_group's children must
 * therefore match the fragment list order. It loads no data itself, and back simply closes it.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.adapter.DepositFragmentAdapter;
import com.bradavan.dtjingshuiqi.fragment.DepositOneFragment;
import com.bradavan.dtjingshuiqi.fragment.DepositTwoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：我的押金
 */

public class DepositDeviceActivity extends CommonMainBarActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * List order fixes pager positions 0 and 1, which onCheckedChanged and DepositPager both rely
     * on.
     */
    private List<Fragment> fragmentList = null;
    private DepositFragmentAdapter depositFragmentAdapter = null;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_deposit_device;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initAppBar();
        fragmentList = new ArrayList<>();
        fragmentList.add(new DepositOneFragment());
        fragmentList.add(new DepositTwoFragment());
        // The two listeners call each other, but the loop stops because moving the pager to the
        // page it is already on selects no new page.
        radioGroup.setOnCheckedChangeListener(this);
        depositFragmentAdapter = new DepositFragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(depositFragmentAdapter);
        viewPager.addOnPageChangeListener(new DepositDeviceActivity.DepositPager());
        // Starts on the first fragment, matching index 0 in the radio group.
        viewPager.setCurrentItem(0);
    }

    @Override
    protected String setTitle() {
        return getString(R.string.select_device_text);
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
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each known radio id to a pager index; any other id is ignored.
        switch (checkedId) {
            case R.id.pay_deposit_radio:
                viewPager.setCurrentItem(0);
                break;
            case R.id.need_pay_deposit_radio:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * ViewPager切换监听
     */
    private class DepositPager implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
