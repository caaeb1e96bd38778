/*
 * Lists the strings passed to newInstance in a RecyclerView through FilterResetAdapter.
 * newInstance stores filterType and the list in the arguments Bundle, with the list under the key
 * "ctime". initView reads both back and hands the list to the adapter in one addAllData call.
 */
package com.bradavan.dtjingshuiqi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.adapter.FilterResetAdapter;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class FilterFragment extends BaseFragment {
    private ArrayList<String> dataList = null;
    private Context context;
    private FilterResetAdapter filterResetAdapter;
    @BindView(R.id.filter_one_recycler)
    RecyclerView filterOneRecycler;

    private String filterType;

    public FilterFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FilterFragment.
     */
    public static FilterFragment newInstance(String filterType, ArrayList<String> dataList) {
        Bundle args = new Bundle();
        args.putString("filterType", filterType);
        // The list uses the key "ctime", and initView must read it back under the same key.
        args.putStringArrayList("ctime", dataList);
        FilterFragment fragment = new FilterFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_filter;
    }

    @Override
    protected void initView() {
        // The adapter and layout manager take the host Activity as their Context.
        context = getActivity();
        filterResetAdapter = new FilterResetAdapter(context);
        filterOneRecycler.setLayoutManager(new LinearLayoutManager(context));
        filterOneRecycler.setAdapter(filterResetAdapter);
        Bundle bundle = getArguments();
        // A fragment built with the bare constructor has no arguments and leaves the adapter
        // empty. filterType is read but only stored.
        if (bundle != null) {
            filterType = bundle.getString("filterType");
            dataList = bundle.getStringArrayList("ctime");
            filterResetAdapter.addAllData(dataList);
        }
    }

}
