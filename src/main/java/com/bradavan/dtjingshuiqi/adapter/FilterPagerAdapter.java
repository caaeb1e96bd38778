/*
 * Pages a fixed list of prebuilt views in a ViewPager. The object for each page is the view
 * itself.
 */
package com.bradavan.dtjingshuiqi.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FilterPagerAdapter extends PagerAdapter {
    private Context context;
    private List<View> dataList;

    public FilterPagerAdapter(Context context, List<View> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own view, so an identity check is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡

        View model = null;

        // An empty list yields a bare View that is never added to the container.
        if (dataList.size() == 0) {

            model = new View(context);

        } else {

            // The index wraps, so with 3 views, position 4 maps to view 1. A view can have only
            // one parent, so it is removed from its current ViewPager first, because adding a view
            // that already has a parent throws IllegalStateException. Both the container and the
            // parent must be ViewPagers, or the casts fail.
            if (dataList.get(position % dataList.size()).getParent() != null) {

                ((ViewPager) dataList.get(position % dataList.size()).getParent()).removeView(dataList.get(position % dataList.size()));

            }

            ((ViewPager) container).addView(dataList.get(position % dataList.size()), 0);

            model = dataList.get(position % dataList.size());

        }

        return model;

    }
}
