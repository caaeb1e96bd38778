/*
 * Exercises the news list, messages, the app's bundled HTML pages and the shop screens against
 * Backends.cloud, which tests seed or read directly. Lists are checked through the size of their
 * BaseQuickAdapter data, polled with Ui.waitFor because loads finish asynchronously. On the news
 * list a first page holds 20 rows and the next page brings the count to 25, while a pull to
 * refresh drops it back to 20. To follow a tapped row, the test takes the intent the screen
 * started and launches its target itself, because Robolectric records started activities instead
 * of running them.
 */
package com.bradavan.dtjingshuiqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bradavan.dtjingshuiqi.Backends;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.Ui;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * News, messages, the app's own pages and the shop, against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    @Before
    public void setUp() throws Exception {
        Backends.start();
    }

    /**
     * Counts the rows the adapter holds, not the views laid out, so rows not yet scrolled into
     * view are included. It assumes the adapter is a BaseQuickAdapter.
     */
    private static int data(RecyclerView list) {
        return ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    @Test
    public void readTheNewsPageByPageAndShareAnArticle() {
        MainActivity main = Ui.launch(MainActivity.class);
        RecyclerView news = main.findViewById(R.id.info_recycler);
        // 20 rows is the first page. Scrolling to the end asks for the next page, which brings the
        // total to 25.
        assertTrue(Ui.waitFor(() -> data(news) == 20));
        Ui.scrollToEnd(news);
        assertTrue("the next page", Ui.waitFor(() -> data(news) == 25));
        Ui.pullToRefresh(main.findViewById(R.id.swipe_layout));
        // Also waiting for isRefreshing to clear ensures the count of 20 is read after the refresh
        // has finished, not during it.
        assertTrue("a refresh starts again at page 1", Ui.waitFor(() -> data(news) == 20
                && !((SwipeRefreshLayout) main.findViewById(R.id.swipe_layout)).isRefreshing()));

        Ui.clickItem(news, 0);
        Intent open = Ui.started(main);
        // After the refresh, row 0 carries id 25, so the newest item comes first.
        assertEquals("25", open.getStringExtra("id"));
        InfoDetailActivity article = Ui.launch(InfoDetailActivity.class, open);
        WebView page = article.findViewById(R.id.webView);
        // The WebView loads a static page named after the id. The share button then wraps a text
        // intent containing that page's URL in a chooser.
        assertTrue(Ui.waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("/static/news_25.html")));
        article.findViewById(R.id.img_right).performClick();
        Intent share = Ui.started(article);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("news_25.html"));

        // An id the cloud does not have, 999, makes the detail screen toast instead of loading a
        // page.
        InfoDetailActivity missing = Ui.launch(InfoDetailActivity.class,
                new Intent().putExtra("id", "999").putExtra("domain", ""));
        assertTrue(Ui.toast("没有数据"));
    }

    @Test
    public void aNextPageOfNewsOrMessagesThatFailsIsAskedForAgain() {
        MainActivity main = Ui.launch(MainActivity.class);
        RecyclerView news = main.findViewById(R.id.info_recycler);
        assertTrue(Ui.waitFor(() -> data(news) == 20));
        // As the test name says, a next page that fails for the given path must be asked for again
        // until the list reaches the given count: 25 news rows here, 21 messages below.
        Ui.nextPageFailsThenComes(news, "information/get_list", 25);

        Ui.logIn("13300000003");
        // Twenty sent messages plus the one the account already holds give 21, so a first page of
        // 20 leaves one row for the second page.
        for (int i = 1; i <= 20; i++) Backends.cloud.sendMessage("13300000003", "滤芯提醒" + i, "第一级滤芯即将到期");
        NotificationActivity messages = Ui.launch(NotificationActivity.class);
        RecyclerView list = messages.findViewById(R.id.notify_recycler);
        assertTrue(Ui.waitFor(() -> data(list) == 20));
        Ui.nextPageFailsThenComes(list, "user_msg/get_list", 21);
    }

    @Test
    public void readAndDeleteMessages() {
        Ui.logIn("13300000001");
        Backends.cloud.sendMessage("13300000001", "滤芯提醒", "第一级滤芯即将到期");
        NotificationActivity messages = Ui.launch(NotificationActivity.class);
        RecyclerView list = messages.findViewById(R.id.notify_recycler);
        // The one message sent here plus one the account already holds make two rows.
        assertTrue(Ui.waitFor(() -> data(list) == 2));
        View first = Ui.row(list, 0);
        // The red dot marks an unread row. Opening the detail changes the read state, which the
        // relaunched list shows below by hiding the dot.
        assertEquals(View.VISIBLE, first.findViewById(R.id.view_red_point).getVisibility());
        first.findViewById(R.id.ll_notification).performClick();
        NotificationDetailActivity detail = Ui.launch(NotificationDetailActivity.class, Ui.started(messages));
        assertTrue(Ui.waitFor(() -> "滤芯提醒".contentEquals(((TextView) detail.findViewById(R.id.tv_detail_title)).getText())));

        // A fresh launch reloads the list from the cloud, so the read state is not taken from the
        // first screen's adapter.
        NotificationActivity again = Ui.launch(NotificationActivity.class);
        RecyclerView list2 = again.findViewById(R.id.notify_recycler);
        assertTrue(Ui.waitFor(() -> data(list2) == 2));
        View read = Ui.row(list2, 0);
        assertEquals("opened, so read", View.GONE, read.findViewById(R.id.view_red_point).getVisibility());
        read.findViewById(R.id.tv_delete).performClick();
        Ui.idle(100);
        // Delete asks for confirmation in a dialog. The list only drops to one row after
        // tv_confirm is clicked.
        Ui.clickInDialog(R.id.tv_confirm);
        assertTrue(Ui.waitFor(() -> data(list2) == 1));
    }

    @Test
    public void openTheAppsOwnPages() {
        MainActivity main = Ui.launch(MainActivity.class);
        // Each pair is a type extra and the asset file under android_asset/html that
        // WebViewActivity is expected to load for it.
        String[][] pages = {{"clause", "clause.html"}, {"help", "help.html"}, {"lease_protocol", "use.html"}};
        for (String[] p : pages) {
            WebViewActivity web = Ui.launch(WebViewActivity.class, new Intent().putExtra("type", p[0]));
            assertEquals("file:///android_asset/html/" + p[1], shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
        main.findViewById(R.id.ll_about_us).performClick();
        // The about-us entry starts its page with type introduce.
        assertEquals("introduce", Ui.started(main).getStringExtra("type"));
    }

    @Test
    public void openTheShopAndAnOrderPage() {
        Ui.logIn("13300000002");
        MyShopActivity shop = Ui.launch(MyShopActivity.class);
        RecyclerView items = shop.findViewById(R.id.recyclerView);
        // In the shop list, item 1 opens the distribute page in ShopWebViewActivity. Item 0 opens
        // the order list, whose item 1 passes the unpaid-orders URL in shop_url.
        Ui.clickItem(items, 1);
        Intent distribute = Ui.started(shop);
        assertEquals(ShopWebViewActivity.class.getName(), distribute.getComponent().getClassName());
        ShopWebViewActivity page = Ui.launch(ShopWebViewActivity.class, distribute);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.shop_webview)).getLastLoadedUrl().endsWith("/static/shop/distribute.html"));

        Ui.clickItem(items, 0);
        ShopOrderActivity orders = Ui.launch(ShopOrderActivity.class, Ui.started(shop));
        Ui.clickItem(orders.findViewById(R.id.order_recycler), 1);
        Intent unpaid = Ui.started(orders);
        assertTrue(unpaid.getStringExtra("shop_url").endsWith("/static/shop/orders_nopayed.html"));
    }
}
