/*
 * Shows the water filters of one device as swipeable pages, with a dot indicator and an ad image
 * that follows the selected page, and lets the user reset a filter. initView reads the device and
 * mode extras and asks the presenter for the filter list and the ads, whose replies come back
 * through the callbacks below. Each page's reset button opens a confirm dialog that either resets
 * at once or opens the scanner, first asking for camera permission when needed. A scan result
 * triggers a verified reset, and its success reloads the filter list, which rebuilds the pages.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.adapter.FilterPagerAdapter;
import com.bradavan.dtjingshuiqi.db.User;
import com.bradavan.dtjingshuiqi.dialogUtils.FilterResetDialog;
import com.bradavan.dtjingshuiqi.http.contact.FilterResetContact;
import com.bradavan.dtjingshuiqi.http.presenter.FilterResetPresenter;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.FilterAdvResult;
import com.bradavan.dtjingshuiqi.http.result.FilterResetResult;
import com.bradavan.dtjingshuiqi.util.FilterUtils;
import com.bradavan.dtjingshuiqi.util.MiscUtil;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.util.StringUtils;
import com.bradavan.dtjingshuiqi.util.ViewUtil;
import com.bradavan.dtjingshuiqi.view.SectorView;
import com.bradavan.dtjingshuiqi.view.TransformerViewPager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 滤芯重置
 */

public class FilterResetActivity extends CommonMainBarActivity implements EasyPermissions.PermissionCallbacks,
        FilterResetContact.View {

    @BindView(R.id.view_pager_container)
    RelativeLayout viewPagerContainer;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.ll_point)
    LinearLayout llPoint;
    @BindView(R.id.img_adver)
    ImageView imgAdver;

    private Context context;
    /**
     * One indicator per filter, rebuilt by initDots; index i matches pager position i.
     */
    private ImageView[] dots;

    /**
     * Filled in initView; its widthPixels sets the gap between pages.
     */
    private DisplayMetrics dm;

    /**
     * Matched in onActivityResult to recognise the scanner's reply.
     */
    private final int SCAN_CODE = 1;
    /**
     * Matched in the EasyPermissions callbacks for the camera request.
     */
    private final int REQUEST_PERMISSION = 99;

    /**
     * Set to the size of the filter list before initDots so the dots array has one slot per page.
     */
    private int FILTER_COUNT = 0;

    /**
     * Intent extras: filter_verify "0" selects the direct reset path, and filter_type "1", "2" or
     * "3" selects which percentage a page shows.
     */
    private String device_id,filter_verify,filter_type;

    /**
     * Page views in server order; created in getResetFilterSucc just before initPagerView appends
     * to it, so initPagerView must not run before that.
     */
    private List<View> viewList = null;
    private User currentUser = null;
    private FilterResetPresenter filterResetPresenter;

    /**
     * Filter type strings, filled in step with viewList so index i describes page i.
     */
    private List<String> resetFilter = null;

    /**
     * Link of the ad now shown; an empty value makes the ad click do nothing.
     */
    private String imageUrl;

    /**
     * Null until getFilterAdvSucc runs, which makes onPageSelected skip the ad update.
     */
    private List<FilterAdvResult.FilterAdvData> filterAdvData = null;
    private String advDomain;

    /**
     * Filter whose reset is waiting for the camera permission answer; read back in
     * onPermissionsGranted.
     */
    private FilterResetResult.FilterResetData currentResetData;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_filter_reset;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        initAppBar();

        dm = new DisplayMetrics();
        //获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        device_id = getIntent().getStringExtra("device_id");
        filter_verify = getIntent().getStringExtra("filter_verify");
        filter_type = getIntent().getStringExtra("filter_type");

        currentUser = Application.getInstance().getCurrentUser();

        // Both requests start here; ads arriving before the pages are shown for getCurrentItem(),
        // and ads arriving after are picked up on the next page change.
        filterResetPresenter = new FilterResetPresenter(FilterResetActivity.this);
        filterResetPresenter.getResetFilter(device_id);
        filterResetPresenter.getFilterAdv("0");

        imgAdver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // changAdvDisplay clears imageUrl when no ad matches, so the click only opens
                // WebActivity while a linked ad is shown.
                if(!StringUtils.isEmpty(imageUrl)){
                    Intent intent = new Intent(context,WebActivity.class);
                    intent.putExtra("image_url",imageUrl);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected String setTitle() {
        return getString(R.string.filter_reset_text);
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

    /**
     * Clears any dots from an earlier load and builds FILTER_COUNT new ones sharing one
     * LayoutParams with 2 dp side margins; the first starts selected to agree with
     * setCurrentItem(0) in initFilterPager.
     */
    private void initDots() {
        llPoint.removeAllViews();
        dots = new ImageView[FILTER_COUNT];
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams.leftMargin = MiscUtil.dipToPx(context, 2);
        mParams.rightMargin = MiscUtil.dipToPx(context, 2);
        for (int i = 0; i < FILTER_COUNT; i++) {
            dots[i] = new ImageView(context);
            dots[i].setLayoutParams(mParams);
            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.pager_selected_dot);
            } else {
                dots[i].setBackgroundResource(R.drawable.pager_default_dot);
            }
            llPoint.addView(dots[i]);
        }
    }

    @SuppressLint("SetTextI18n")
    private void initPagerView(FilterResetResult.FilterResetData filterResetData) {
        View contentView = View.inflate(context,R.layout.item_filter_pager,null);
        SectorView circleView = (SectorView)contentView.findViewById(R.id.circle_view);
        TextView tvFilterName = (TextView)contentView.findViewById(R.id.tv_filter_name);
        TextView tvFilterPercent = (TextView)contentView.findViewById(R.id.tv_filter_percent);
        TextView tvFilterTime = (TextView)contentView.findViewById(R.id.tv_filter_time);
        TextView tvFilterReset = (TextView)contentView.findViewById(R.id.tv_filter_reset);

        // The title reads "第N级滤芯" with the filter's type turned into a Chinese numeral by
        // FilterUtils.
        String filterType = FilterUtils.numberConvertChinese(filterResetData.type);
        tvFilterName.setText("第"+filterType+"级滤芯");

        // With an empty or unknown filter_type, or an empty percent string, the ring and percent
        // keep their layout defaults; percent strings are parsed as floats and divided by 100 for
        // setSweepAngle, e.g. "45" gives 0.45.
        if(!StringUtils.isEmpty(filter_type)){
            if(filter_type.equals("1")){// 按流量计算
                if(!StringUtils.isEmpty(filterResetData.flow_percent)){
                    float flowPercent = Float.parseFloat(filterResetData.flow_percent);
                    flowPercent = flowPercent / 100;
                    circleView.setSweepAngle(flowPercent);
                    tvFilterPercent.setText(filterResetData.flow_percent);
                }
            }else if(filter_type.equals("2")){// 按时间计算
                if(!StringUtils.isEmpty(filterResetData.time_percent)){
                    float timePercent = Float.parseFloat(filterResetData.time_percent);
                    Log.d(TAG, "timePercent: "+timePercent);
                    timePercent = timePercent / 100;
                    circleView.setSweepAngle(timePercent);
                    tvFilterPercent.setText(filterResetData.time_percent);
                }
            }else if(filter_type.equals("3")){// 按流量和时间计算
                // Both values must be present; the smaller is shown, e.g. flow "30" and time "55"
                // give min 30, sweep 0.3 and text "30"; on a tie the flow string is shown.
                if(!StringUtils.isEmpty(filterResetData.flow_percent) && !StringUtils.isEmpty(filterResetData.time_percent)){
                    float flowPercent = Float.parseFloat(filterResetData.flow_percent);
                    float timePercent = Float.parseFloat(filterResetData.time_percent);

                    float percent = Math.min(flowPercent, timePercent);
                    circleView.setSweepAngle(percent / 100);
                    tvFilterPercent.setText(percent == flowPercent ? filterResetData.flow_percent : filterResetData.time_percent);
                }
            }
        }

        tvFilterReset.setOnClickListener(v -> {
            FilterResetDialog dialog = new FilterResetDialog(context);
            dialog.setOnResultListener(new FilterResetDialog.OnResultListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {

                }

                @Override
                public void onConfirm(DialogInterface dialogInterface) {
                    // "0" resets directly; otherwise the device must be scanned first, with the
                    // camera permission checked when isMarshmallow() is true and the scanner
                    // opened at once when it is false.
                    if("0".equals(filter_verify)){

                        filterResetPresenter.resetFilter(device_id,filterResetData.type);

                    }else if(isMarshmallow()){

                        String perms =  Manifest.permission.CAMERA;
                        if(EasyPermissions.hasPermissions(FilterResetActivity.this, perms)){

                            goToScanActivity(filterResetData);

                        } else {

                            // Kept because the permission answer arrives later in
                            // onPermissionsGranted, which has no other way to know which filter
                            // was confirmed.
                            currentResetData = filterResetData;

                            EasyPermissions.requestPermissions(FilterResetActivity.this, "相机权限",
                                    REQUEST_PERMISSION, Manifest.permission.CAMERA);

                        }

                    }else {

                        goToScanActivity(filterResetData);

                    }
                }
            }).show();
        });

        viewList.add(contentView);
    }

    /**
     * Passes "FilterReset", the device id and the filter's type to DeviceScanActivity; its reply
     * returns to onActivityResult under SCAN_CODE.
     */
    private void goToScanActivity(FilterResetResult.FilterResetData filterResetData) {
        Intent intent = new Intent(context,DeviceScanActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type","FilterReset");
        bundle.putString("device_id",device_id);
        bundle.putString("filterType",filterResetData.type);
        intent.putExtras(bundle);
        startActivityForResult(intent,SCAN_CODE);
    }

    /**
     * Needs dots and viewList built first, as the adapter and listener take them here; sizes use
     * integer maths, e.g. a 1080 px window gives pages 777 px wide, 961 px tall and a page gap of
     * 49 px (1080*46/1000).
     */
    private void initFilterPager() {
        TransformerViewPager.Builder builder = new TransformerViewPager.Builder();
        builder.setViewPager(viewPager)
                .setViewPgaerContainer(viewPagerContainer)
                .setWidth(ViewUtil.getWindowWidth(context) * 72 / 100)
                .setHeight(ViewUtil.getWindowWidth(context) * 89 / 100)
                .setTopMargin(MiscUtil.dipToPx(context, 2))
                .setBottomMargin(MiscUtil.dipToPx(context, 2))
                .setPagerAdapter(new FilterPagerAdapter(context,viewList))
                .setOnPageChangeListener(new FilterPagerChangeListener(dots,viewPagerContainer))
                .setCurrentItem(0)
                .setPageMargin(dm.widthPixels * 46/1000)
                .builder();
    }

    /**
     * Keeps the dots in step with the selected page, redraws the container while scrolling, and
     * swaps the ad on each page change.
     */
    private class FilterPagerChangeListener implements ViewPager.OnPageChangeListener {

        private ImageView[] dots;
        private RelativeLayout viewPagerContainer;

        FilterPagerChangeListener(ImageView[] dots, RelativeLayout viewPagerContainer) {
            this.dots = dots;
            this.viewPagerContainer = viewPagerContainer;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (viewPagerContainer != null) {
                viewPagerContainer.invalidate();
            }
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < dots.length; i++) {
                if (position == i) {
                    dots[i].setBackgroundResource(R.drawable.pager_selected_dot);
                } else {
                    dots[i].setBackgroundResource(R.drawable.pager_default_dot);
                }

                // resetFilter is read with the dots' index, which holds because both are built
                // from the same list in getResetFilterSucc; the value is only logged.
                String filterType = resetFilter.get(i);
                Log.d(TAG, "filterType: "+filterType);
            }
            // Before the ads load there is nothing to show; getFilterAdvSucc later displays the ad
            // for the current page.
            if(filterAdvData == null)return;

            changAdvDisplay(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    /**
     * Loads the matching ad image from advDomain plus its image path with the default picture as
     * placeholder, or shows the default picture and clears the link when none matches.
     */
    private void changAdvDisplay(int position) {
        FilterAdvResult.FilterAdvData filterAdvData = getAdvData(position);
        if(filterAdvData != null){
            Picasso.with(this).load(advDomain+filterAdvData.image).placeholder(R.mipmap.filter_adv_default).into(imgAdver);
            imageUrl = filterAdvData.url;
            Log.d(TAG, "changAdvDisplay: "+imageUrl);
        }else{
            Picasso.with(this).load(R.mipmap.filter_adv_default).into(imgAdver);
            imageUrl = "";
        }
    }

    /**
     * Pairs pages with ads by position: page 0 matches filter_type 1, page 1 matches 2, and so on,
     * with the first match winning; returns null when the list is missing or nothing matches.
     */
    private FilterAdvResult.FilterAdvData getAdvData(int position) {
        if(filterAdvData != null){
            for(FilterAdvResult.FilterAdvData filterAdvData1 : filterAdvData){
                if(filterAdvData1.filter_type == position+1){
                    return filterAdvData1;
                }
            }
            return null;
        }
        return null;
    }

    @Override
    public void showDialog(String msg) {
        showProgressDialog(msg,true,true);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    @Override
    public void getResetFilterSucc(FilterResetResult filterResetResult) {

        // errcode 0 with an empty list leaves the pager untouched; any other errcode shows the
        // server message.
        if(filterResetResult.errcode == 0){
            if(filterResetResult.data.size() > 0){
                // Order matters: the count is set before initDots, viewList and resetFilter are
                // created before the loop fills them, and initFilterPager runs last so it gets the
                // finished dots and pages.
                FILTER_COUNT = filterResetResult.data.size();
                initDots();
                viewList = new ArrayList<>();
                resetFilter = new ArrayList<>();
                for(FilterResetResult.FilterResetData filterResetData : filterResetResult.data){
                    initPagerView(filterResetData);
                    resetFilter.add(filterResetData.type);
                }
                initFilterPager();
            }
         }else {
            MyToast.showToast(filterResetResult.errmsg);
        }
    }

    @Override
    public void getResetFilterFail(String error) {
        Log.d(TAG, "getResetFilterFail: "+error);
    }

    @Override
    public void getFilterAdvSucc(FilterAdvResult filterAdvResult) {
        // Stores the domain and ad list first, since changAdvDisplay and getAdvData read them.
        if(filterAdvResult.errcode == 0){
            advDomain = filterAdvResult.domain;
            filterAdvData = filterAdvResult.data;
            changAdvDisplay(viewPager.getCurrentItem());
         }else {
            MyToast.showToast(filterAdvResult.errmsg);
        }
    }

    @Override
    public void getFilterAdvFail(String error) {
        Log.d(TAG, "getFilterAdvFail: "+error);
    }

    @Override
    public void resetFilterSucc(BaseResult baseResult) {
        // Direct reset: on success the screen closes.
        if(baseResult.errcode == 0){
            MyToast.showToast(getString(R.string.filter_reset_succ_text));
            finish();
        }else{
            MyToast.showToast(baseResult.errmsg);
        }
    }

    @Override
    public void resetFilterFail(String error) {
        Log.d(TAG, "resetFilterFail: "+error);
    }

    @Override
    public void resetVertifyFilterSucc(BaseResult baseResult) {
        // Verified reset: instead of closing, the filter list is fetched again and
        // getResetFilterSucc rebuilds the dots, pages and pager.
        if(baseResult.errcode == 0){
            MyToast.showToast(getString(R.string.filter_reset_succ_text));
            filterResetPresenter.getResetFilter(device_id);
        }else{
            MyToast.showToast(baseResult.errmsg);
        }
    }

    @Override
    public void resetVertifyFilterFail(String error) {
        Log.d(TAG, "resetVertifyFilterFail: "+error);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful scan reply is used; the device id and filter type come from the
        // scanner's result bundle, and the local device_id hides the field of the same name.
        if(requestCode == SCAN_CODE && resultCode == Activity.RESULT_OK){
            // 处理扫描后的返回值
            Bundle bundle = data.getExtras();
            if(null != bundle){
                String deviceMac   = bundle.getString("deviceMac");
                String device_id   = bundle.getString("device_id");
                String filterType   = bundle.getString("filterType");
                filterResetPresenter.resetVertifyFilter(device_id,filterType,deviceMac);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the answer to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if(requestCode == REQUEST_PERMISSION){
            // Resumes the reset confirmed before the permission prompt, using the filter saved in
            // onConfirm.
            goToScanActivity(currentResetData);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if(requestCode == REQUEST_PERMISSION){
            MyToast.showToast("请求相机权限失败");
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity is torn down.
        filterResetPresenter.dispose();
        super.onDestroy();
    }
}
