/*
 * Shows a fixed menu of six order categories. When one is tapped, it fetches the shop's order page
 * URLs from the server and opens ShopWebViewActivity on the URL for that category. The menu is
 * built once in initView from three parallel arrays. The tapped category is stored in shop_type,
 * which the asynchronous success callback reads later. There is no paging or refresh, and each tap
 * makes a fresh URL request.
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
import com.bradavan.dtjingshuiqi.adapter.ShopOrderAdapter;
import com.bradavan.dtjingshuiqi.db.User;
import com.bradavan.dtjingshuiqi.http.api.ApiManager;
import com.bradavan.dtjingshuiqi.http.result.ShopOrderResult;
import com.bradavan.dtjingshuiqi.http.result.ShopUrlResult;
import com.bradavan.dtjingshuiqi.util.MyToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */

public class ShopOrderActivity extends CommonMainBarActivity {
    private Context context;

    @BindView(R.id.order_recycler)
    RecyclerView orderRecycler;

    private ShopOrderAdapter shopOrderAdapter;
    private List<ShopOrderResult> dataLists;
    private User currentUser;
    /**
     * Category codes passed to ShopWebViewActivity as "shop_type". Menu position 0 maps to
     * ALL_ORDER (6), and positions 1 to 5 map to codes 1 to 5.
     */
    private final int NEED_PAY = 1;
    private final int NEED_DELIVER = 2;
    private final int NEED_RECEIVING = 3;
    private final int NEED_COMMENT = 4;
    private final int REFUND = 5;
    private final int ALL_ORDER = 6;
    /**
     * initData reads the three arrays together up to orderIds.length, so orderNames and
     * orderImages need at least as many entries, in the same order.
     */
    private String[] orderIds = {"0", "1", "2", "3", "4", "5"};

    private String[] orderNames = {"全部订单", "待付款", "待发货", "待收货", "待评价", "退款/退货"};
    private int[] orderImages = {R.mipmap.icon_all_order, R.mipmap.icon_payment, R.mipmap.icon_delivergoods,
            R.mipmap.icon_goodsreceipt, R.mipmap.icon_evaluate, R.mipmap.icon_refund};
    private int shop_type;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_shop_order;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        initAppBar();
        currentUser = Application.getInstance().getCurrentUser();
        initData();
        orderRecycler.setLayoutManager(new LinearLayoutManager(context));
        shopOrderAdapter = new ShopOrderAdapter();
        orderRecycler.setAdapter(shopOrderAdapter);
        shopOrderAdapter.setNewData(dataLists);
        shopOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Example: tapping the first row sets shop_type to 6 before the request, and the
                // fifth row (position 4) sets it to 4.
                switch (position) {
                    case 0:
                        shop_type = ALL_ORDER;
                        getShopUrl();
                        break;
                    case 1:
                        shop_type = NEED_PAY;
                        getShopUrl();
                        break;
                    case 2:
                        shop_type = NEED_DELIVER;
                        getShopUrl();
                        break;
                    case 3:
                        shop_type = NEED_RECEIVING;
                        getShopUrl();
                        break;
                    case 4:
                        shop_type = NEED_COMMENT;
                        getShopUrl();
                        break;
                    case 5:
                        shop_type = REFUND;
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
        return getString(R.string.my_order_text);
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

    private void initData() {
        dataLists = new ArrayList<>();
        // Each item pairs the id, label and icon at the same index; the click handler relies on
        // this list order, not on orderId.
        for (int i = 0; i < orderIds.length; i++) {
            ShopOrderResult shopOrderResult = new ShopOrderResult();
            shopOrderResult.orderId = orderIds[i];
            shopOrderResult.orderName = orderNames[i];
            shopOrderResult.orderImage = orderImages[i];
            dataLists.add(shopOrderResult);
        }
    }

    private void getShopUrl() {
        // Uses the uid and token of the user read in initView, so a current user must exist before
        // any row is tapped.
        Observable<ShopUrlResult> observable = ApiManager.getInstance().getShopUrl(currentUser.uid, currentUser.token);
        // subscribeOn moves the network call onto the io scheduler wherever it sits in the chain.
        // observeOn delivers the reply on the main thread, so the callbacks can start an activity
        // and show toasts.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getShopUrlSucc, this::getShopUrlFail);
    }

    /**
     * shop_type is read when the reply arrives, not when the request was sent, so the latest tap
     * decides which category's URL is opened.
     */
    final void getShopUrlSucc(ShopUrlResult shopUrlResult) {
        if (shopUrlResult.errcode == 0) {
            ShopUrlResult.ShopData shopData = shopUrlResult.data;
            ShopUrlResult.UrlData urlData = shopData.url;
            ShopUrlResult.OrdersData ordersData = urlData.orders;
            Intent intent = new Intent(context, ShopWebViewActivity.class);
            Bundle bundle = new Bundle();
            // Each code selects one field of the orders data. For example, code 2 sends the noship
            // URL and code 6 sends the all URL, together with the matching shop_type.
            if (shop_type == NEED_PAY) {
                bundle.putInt("shop_type", NEED_PAY);
                bundle.putString("shop_url", ordersData.nopayed);
            } else if (shop_type == NEED_DELIVER) {
                bundle.putInt("shop_type", NEED_DELIVER);
                bundle.putString("shop_url", ordersData.noship);
            } else if (shop_type == NEED_RECEIVING) {
                bundle.putInt("shop_type", NEED_RECEIVING);
                bundle.putString("shop_url", ordersData.noreceived);
            } else if (shop_type == NEED_COMMENT) {
                bundle.putInt("shop_type", NEED_COMMENT);
                bundle.putString("shop_url", ordersData.nodiscuss);
            } else if (shop_type == REFUND) {
                bundle.putInt("shop_type", REFUND);
                bundle.putString("shop_url", ordersData.isrefund);
            } else if (shop_type == ALL_ORDER) {
                bundle.putInt("shop_type", ALL_ORDER);
                bundle.putString("shop_url", ordersData.all);
            }
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            MyToast.showToast(shopUrlResult.errmsg);
        }
    }

    /**
     * A failed request is only logged; no activity is started.
     */
    final void getShopUrlFail(Throwable error) {
        Log.d(TAG, "getShopUrlFail: " + error.toString());
    }
}
