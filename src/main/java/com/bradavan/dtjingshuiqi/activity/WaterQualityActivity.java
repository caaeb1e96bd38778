/*
 * Shows a fixed water-quality table. Five rows are built from hardcoded parallel arrays: parameter
 * name, raw-water value, purified-water value and unit. They are listed in a RecyclerView under an
 * inflated header. Everything happens once in initView, which turns each array index into one
 * WaterQualityResult and hands the finished list to the adapter.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.adapter.WaterQualityAdatper;
import com.bradavan.dtjingshuiqi.http.result.WaterQualityResult;

import java.util.ArrayList;
import java.util.List;

public class WaterQualityActivity extends CommonMainBarActivity {

    @BindView(R.id.quality_recycler)
    RecyclerView qualityRecycler;

    private Context context;
    /**
     * Row labels. The four arrays are read by the same index, so they must stay equal in length
     * and order. The loop's bound comes from this array's length.
     */
    private String[] waterStatus = {"TOC", "COD", "浊度", "色度", "温度"};
    private String[] rawWater = {"50.0", "45.0", "28.0", "10.0", "16.0"};
    private String[] pureWater = {"10.0", "2.0", "3.0", "4.0", "5.0"};
    private String[] waterUnit = {"mg/L", "mg/L", "mg/L", "mg/L", "°C",};

    private List<WaterQualityResult> dataList;
    private WaterQualityAdatper waterQualityAdatper;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_water_quality;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        initAppBar();

        qualityRecycler.setLayoutManager(new LinearLayoutManager(context));

        dataList = new ArrayList<>();
        // Index i of every array becomes one row; for example, i = 0 pairs "TOC" with 50.0 raw,
        // 10.0 purified and "mg/L".
        for (int i = 0; i < waterStatus.length; i++) {
            WaterQualityResult qualityResult = new WaterQualityResult();
            qualityResult.waterStatus = waterStatus[i];
            qualityResult.rawWaterVal = rawWater[i];
            qualityResult.pureWaterVal = pureWater[i];
            qualityResult.waterUnit = waterUnit[i];
            dataList.add(qualityResult);
        }
        qualityRecycler.setLayoutManager(new LinearLayoutManager(context));
        waterQualityAdatper = new WaterQualityAdatper();
        // The header is added before the adapter is attached and the data is set, so it sits above
        // the five rows.
        waterQualityAdatper.addHeaderView(getHeaderView());
        qualityRecycler.setAdapter(waterQualityAdatper);
        waterQualityAdatper.setNewData(dataList);
    }

    @Override
    protected String setTitle() {
        return getString(R.string.water_quality_text);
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

    private View getHeaderView() {
        // Inflating against the RecyclerView's parent lets the header's layout params resolve.
        // Passing false keeps it from being attached to that parent, leaving its placement to the
        // adapter.
        View view = getLayoutInflater().inflate(R.layout.header_water_quality,
                (ViewGroup) qualityRecycler.getParent(), false);

        return view;
    }
}
