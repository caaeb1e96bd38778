/*
 * Shows a fixed menu of 14 shop features and opens the one the user taps. The first entry starts
 * ShopOrderActivity directly. Every other tap stores a feature code in shop_type, fetches the
 * user's set of shop URLs from the API, and on success starts ShopWebViewActivity with the
 * matching URL and code. shop_type is the only link between the tap and the asynchronous reply, so
 * the reply handler acts on whichever feature was tapped last. Menu rows are built from two
 * parallel arrays that are read with the same index.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.adapter.MyShopAdapter;
import com.bradavan.dtjingshuiqi.db.User;
import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.result.MyShopResult;
import com.bradavan.dtjingshuiqi.http.result.ShopUrlResult;
import com.bradavan.dtjingshuiqi.util.MyToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyShopActivity extends CommonMainBarActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private MyShopAdapter myShopAdapter;
    private Context context;
    /**
     * The menu rows; initData fills them once before they are handed to the adapter.
     */
    private List<MyShopResult> dataList;

    /**
     * Written on each tap just before getShopUrl and read when the reply arrives. It starts at 0,
     * which matches no feature code.
     */
    private int shop_type;
    /**
     * Supplies the uid and token for the URL request. It is read from Application in initView.
     */
    private User currentUser;

    /**
     * Row labels in display order; label i pairs with shopListIcons[i] and with click position i.
     */
    private String[] shopListNames = {
            "我的订单", "分销中心", "邀请二维码", "积分及规则",
            "优惠券", "收货地址", "预存款", "领券中心", "客服服务",
            "我的足迹", "商品收藏", "我的活动", "预售订单", "售后服务"
    };

    /**
     * Must hold at least as many entries as shopListNames, because initData reads both arrays with
     * the same index; each holds 14.
     */
    private int[] shopListIcons = {R.mipmap.icon_dingdan, R.mipmap.icon_fenxiao, R.mipmap.icon_erweima, R.mipmap.icon_jifenguize,
            R.mipmap.icon_youhuijuan, R.mipmap.icon_dizhi, R.mipmap.icon_yucun, R.mipmap.icon_lingjuan, R.mipmap.icon_kefu,
            R.mipmap.icon_zuji, R.mipmap.icon_spsc, R.mipmap.icon_huodong, R.mipmap.icon_yushoudd, R.mipmap.icon_shfuwu
    };

    /**
     * Feature codes sent to ShopWebViewActivity as "shop_type". They run from 7 to 19 and equal
     * the click position plus 6, so position 1 gives 7 and position 13 gives 19.
     */
    private final int DISTRIBUTION_CENTER = 7; //分销中心
    private final int INVITE_QRCODE = 8; //邀请二维码
    private final int INTEGRATION_RULE = 9; //积分及规则
    private final int DISCOUNT_COUPON = 10;//优惠券
    private final int SHIPPING_ADDRESS = 11; //收货地址
    private final int PREPAID_DEPOSIT = 12;//预存款
    private final int COUPON_REDEMPTION_CENTRE = 13; //领券中心
    private final int CUSTOMER_SERVICE = 14; //客服服务
    private final int MY_FOOTPRINT = 15;//我的足迹
    private final int GOODS_COLLECTION = 16; //商品收藏
    private final int MY_ACTIVITIES = 17; //我的活动
    private final int BOOKING_ORDER = 18;//预售订单
    private final int AFTER_SALES = 19;//售后服务


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_shop;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        initAppBar();

        currentUser = Application.getInstance().getCurrentUser();

        // Must run before setNewData below, which gives dataList to the adapter.
        initData();

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        myShopAdapter = new MyShopAdapter();
        recyclerView.setAdapter(myShopAdapter);

        myShopAdapter.setNewData(dataList);

        myShopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions follow the order of shopListNames, since the rows were built from that
                // array.
                switch (position) {
                    case 0:
                        // The order screen is a native activity and needs no URL request.
                        startActivity(ShopOrderActivity.class);
                        break;

                    case 1:
                        shop_type = DISTRIBUTION_CENTER;
                        getShopUrl();
                        break;

                    case 2:
                        shop_type = INVITE_QRCODE;
                        getShopUrl();
                        break;

                    case 3:
                        shop_type = INTEGRATION_RULE;
                        getShopUrl();
                        break;

                    case 4:
                        // For example, tapping position 4, the coupon row, sets shop_type to 10.
                        // The reply then puts 10 and urlData.voucher into the bundle.
                        shop_type = DISCOUNT_COUPON;
                        getShopUrl();
                        break;

                    case 5:
                        shop_type = SHIPPING_ADDRESS;
                        getShopUrl();
                        break;

                    case 6:
                        shop_type = PREPAID_DEPOSIT;
                        getShopUrl();
                        break;

                    case 7:
                        shop_type = COUPON_REDEMPTION_CENTRE;
                        getShopUrl();
                        break;

                    case 8:
                        shop_type = CUSTOMER_SERVICE;
                        getShopUrl();
                        break;

                    case 9:
                        shop_type = MY_FOOTPRINT;
                        getShopUrl();
                        break;

                    case 10:
                        shop_type = GOODS_COLLECTION;
                        getShopUrl();
                        break;

                    case 11:
                        shop_type = MY_ACTIVITIES;
                        getShopUrl();
                        break;

                    case 12:
                        shop_type = BOOKING_ORDER;
                        getShopUrl();
                        break;

                    case 13:
                        shop_type = AFTER_SALES;
                        getShopUrl();
                        break;
                    default:
                        break;

                }
            }
        });
    }

    @Override
    protected String setTitle() {
        return getString(R.string.my_shop_text);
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
     * 初始化数据
     */
    private void initData() {
        dataList = new ArrayList<>();
        // One row per label, with its icon taken from the same index.
        for (int i = 0; i < shopListNames.length; i++) {
            MyShopResult myShopResult = new MyShopResult();
            myShopResult.shopListIcon = shopListIcons[i];
            myShopResult.shopListName = shopListNames[i];
            dataList.add(myShopResult);
        }
    }

    /**
     * 获取商城地址
     */
    private void getShopUrl() {
        // currentUser is dereferenced here, so a signed-in user must be present when a menu row is
        // tapped.
        Observable<ShopUrlResult> observable = ApiManager.getInstance().getShopUrl(currentUser.uid, currentUser.token);
        // The request runs on an io thread and the result is delivered on the main thread, so
        // getShopUrlSucc can start an activity. Each tap sends a new request, and the whole URL
        // set comes back even though only one URL is used.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getShopUrlSucc, this::getShopUrlFail);
    }

    /**
     * On success it picks one field of the returned URL set by shop_type and passes both the URL
     * and the code to the web view screen.
     */
    final void getShopUrlSucc(ShopUrlResult shopUrlResult) {
        if (shopUrlResult.errcode == 0) {
            ShopUrlResult.ShopData shopData = shopUrlResult.data;
            ShopUrlResult.UrlData urlData = shopData.url;
            
            Intent intent = new Intent(context, ShopWebViewActivity.class);
            Bundle bundle = new Bundle();

            // Each branch matches one code and reads the URL field for that feature.
            if (shop_type == DISTRIBUTION_CENTER) {
                bundle.putInt("shop_type", DISTRIBUTION_CENTER);
                bundle.putString("shop_url", urlData.distribute);//分销中心
            } else if (shop_type == INVITE_QRCODE) {
                bundle.putInt("shop_type", INVITE_QRCODE);
                bundle.putString("shop_url", urlData.qrcode);//邀请二维码
            } else if (shop_type == INTEGRATION_RULE) {
                bundle.putInt("shop_type", INTEGRATION_RULE);
                bundle.putString("shop_url", urlData.point);//积分及规则
            } else if (shop_type == DISCOUNT_COUPON) {
                bundle.putInt("shop_type", DISCOUNT_COUPON);
                bundle.putString("shop_url", urlData.voucher);//优惠券
            } else if (shop_type == SHIPPING_ADDRESS) {
                bundle.putInt("shop_type", SHIPPING_ADDRESS);
                bundle.putString("shop_url", urlData.address);//收货地址
            } else if (shop_type == PREPAID_DEPOSIT) {
                bundle.putInt("shop_type", PREPAID_DEPOSIT);
                bundle.putString("shop_url", urlData.wallet);//预存款
            } else if (shop_type == COUPON_REDEMPTION_CENTRE) {
                bundle.putInt("shop_type", COUPON_REDEMPTION_CENTRE);
                bundle.putString("shop_url", urlData.coupon);//领券中心
            } else if (shop_type == CUSTOMER_SERVICE) {
                bundle.putInt("shop_type", CUSTOMER_SERVICE);
                bundle.putString("shop_url", urlData.support);//客服服务
            } else if (shop_type == MY_FOOTPRINT) {
                bundle.putInt("shop_type", MY_FOOTPRINT);
                bundle.putString("shop_url", urlData.history);//我的足迹
            } else if (shop_type == GOODS_COLLECTION) {
                bundle.putInt("shop_type", GOODS_COLLECTION);
                bundle.putString("shop_url", urlData.favority);//商品收藏
            } else if (shop_type == MY_ACTIVITIES) {
                bundle.putInt("shop_type", MY_ACTIVITIES);
                bundle.putString("shop_url", urlData.activity);//我的活动
            } else if (shop_type == BOOKING_ORDER) {
                bundle.putInt("shop_type", BOOKING_ORDER);
                bundle.putString("shop_url", urlData.prepare);//预售订单
            } else if (shop_type == AFTER_SALES) {
                bundle.putInt("shop_type", AFTER_SALES);
                bundle.putString("shop_url", urlData.refund);//售后服务
            }

            // Every tap that reaches getShopUrl has set one of the 13 codes, so exactly one branch
            // above has filled the bundle.
            intent.putExtras(bundle);
            startActivity(intent);

        } else {
            // A non-zero errcode shows the server's message, and no screen is opened.
            MyToast.showToast(shopUrlResult.errmsg);
        }
    }

    final void getShopUrlFail(Throwable error) {
        // Network failures are only logged and the user sees no message; shop_type keeps its value
        // until the next tap.
        Log.d(TAG, "getShopUrlFail: " + error.toString());
    }
}
