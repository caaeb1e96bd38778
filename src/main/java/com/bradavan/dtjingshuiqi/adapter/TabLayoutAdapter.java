/*
 * Extends the fragment pager with page titles taken by position from a parallel list, which must
 * have at least as many entries as the fragment list.
 */
package com.bradavan.dtjingshuiqi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 带标题的分页，每个滤芯一页
 */
public class TabLayoutAdapter extends DepositFragmentAdapter {
    private final List<String> titles;

    public TabLayoutAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
