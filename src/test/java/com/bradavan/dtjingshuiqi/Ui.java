package com.bradavan.dtjingshuiqi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bradavan.dtjingshuiqi.activity.LoginActivity;

import com.bradavan.dtcloud.push.DTService;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import java.util.function.BooleanSupplier;

/**
 * What a user does on screen, and waiting for the app's background work (HTTP, TCP, MQTT) to come back.
 */
public final class Ui {

    /**
     * Runs at least once, and once more after the deadline, so work posted near the end still
     * runs; the 20 ms sleeps give background threads time.
     */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Ten-second limit; it returns false instead of throwing, so callers assert the result when it
     * matters.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            sleep(20);
        }
        return false;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Interruption becomes an unchecked exception, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent());
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // The component is set to the app's package so the intent names this activity, as a real
        // launch would.
        intent.setClassName("com.bradavan.dtjingshuiqi", type.getName());
        // Drops starts recorded so far, so a later look at the application's started activities
        // sees only new ones.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // 200 ms lets the requests the screen makes on start come back.
        idle(200);
        return activity;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(100);
    }

    /** Waits for the toast with this text. */
    public static boolean toast(String text) {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Runs the services the app started, as Android would: under Robolectric startService only records them.
     */
    public static void runServices() {
        Intent intent;
        // Loops until none are left, so services started by a service that is running are run too.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Each recorded intent is run as DTService, whatever component it names; flags 0,
            // start id 1.
            Robolectric.buildService(DTService.class, intent).create().startCommand(0, 1);
        }
    }

    /** Logs in through LoginActivity as a registered user. */
    public static void logIn(String phone) {
        Backends.cloud.addUser(phone, "pass123");
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "pass123");
        click(login, R.id.tv_login);
        // Waits for both a user and the login screen closing; a timeout is not asserted here.
        waitFor(() -> Application.getInstance().getCurrentUser() != null && login.isFinishing());
    }

    /** Turns the wheels of the picker dialog on screen to these positions and taps 确定. */
    public static void pick(int... positions) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> views = new ArrayList<>();
        collect(root, views);
        int wheel = 0;
        for (View v : views) {
            // Wheels take positions in view-tree order; extra positions are ignored and wheels
            // past the last position keep their value.
            if (v instanceof NumberPicker && wheel < positions.length) {
                NumberPicker picker = (NumberPicker) v;
                // NumberPicker.setValue does not call the listener, so the old value is kept to
                // notify it by hand.
                int old = picker.getValue();
                picker.setValue(positions[wheel++]);
                // as the wheel itself tells its listener when turned
                notifyWheel(picker, old);
            }
        }
        for (View v : views) {
            // Every visible text equal to 确定 is clicked.
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) v.performClick();
        }
        idle(100);
    }

    private static void notifyWheel(NumberPicker picker, int old) {
        try {
            // mOnValueChangeListener is a private field of the framework's NumberPicker.
            Field f = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
            f.setAccessible(true);
            NumberPicker.OnValueChangeListener l = (NumberPicker.OnValueChangeListener) f.get(picker);
            // Only a real change is reported, as the turned wheel itself would.
            if (l != null && old != picker.getValue()) l.onValueChange(picker, old, picker.getValue());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The row at this position of a list on screen, laid out. */
    public static View row(RecyclerView list, int position) {
        // Up to 4000 px tall, so every row up to that height is bound; a position not laid out
        // gives no holder and fails here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the item at this position of a list on screen. */
    public static void clickItem(RecyclerView list, int position) {
        row(list, position).performClick();
        idle(100);
    }

    /** Pulls the list down to refresh it. */
    public static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            // mListener is private in SwipeRefreshLayout; the listener is called directly.
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            // Refreshing is set first, as a real pull shows the spinner before the listener runs.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        idle(100);
    }

    /** Scrolls the list to its end, where the next page is asked for. */
    public static void scrollToEnd(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Laid out again after scrolling, so the last rows bind and the adapter asks for the next
        // page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        idle(100);
    }

    /** The load-more footer at the end of a list, laid out at the top of the list as the user scrolls to it. */
    private static TextView footer(RecyclerView list) {
        int last = list.getAdapter().getItemCount() - 1;
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(last, 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return (TextView) list.findViewHolderForAdapterPosition(last).itemView;
    }

    /**
     * Scrolls a list on screen to its next page, which the server refuses, then does not answer: each time the footer
     * offers to try again, and the retry brings that page, so the list holds all its rows.
     */
    public static void nextPageFailsThenComes(RecyclerView list, String route, int all) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // false makes the next request to this route refused; true below makes it go unanswered.
        Backends.cloud.failNext(route, false);
        scrollToEnd(list);
        // The exact text the footer shows after a failed page.
        Assert.assertTrue("refused", waitFor(() -> "加载失败，点击重试".contentEquals(footer(list).getText())));
        Backends.cloud.failNext(route, true);
        footer(list).performClick();
        Assert.assertTrue("not answered", waitFor(() -> "加载失败，点击重试".contentEquals(footer(list).getText())));
        footer(list).performClick();
        // all is the row count once every page has come.
        Assert.assertTrue("the page that failed", waitFor(() -> adapter.getData().size() == all));
    }

    /** The list with this id in the dialog on screen. */
    public static RecyclerView dialogList(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Taps the view with this id in the dialog on screen. */
    public static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        idle(100);
    }

    /** The next activity the app started, waiting for it. */
    public static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        // A one-element array holds the intent because the lambda cannot assign a local; it stays
        // null after 10 seconds without a start.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
