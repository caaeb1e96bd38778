/*
 * Serves pager pages straight from a fragment list supplied by the caller, so page count and order
 * follow that list; TabLayoutAdapter extends it with titles.
 */
package com.bradavan.dtjingshuiqi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 押金：已付、待付两页
 */
public class DepositFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public DepositFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Keeps the caller's list itself, so later changes to that list show up here.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
