/*
 * Base activity for screens that use the shared title bar. onCreate sets the subclass layout and
 * binds views with ButterKnife. It then registers the activity in ActivityStack, runs the
 * initImmersionBar hook and finally calls initView. Subclasses supply the layout, title,
 * right-hand text and the back and right click handlers. initAppBar wires these into the bar
 * views, but onCreate never calls it, so the subclass must. One progress dialog is created lazily
 * and reused. onDestroy closes that dialog, leaves the stack and unbinds the views.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.dialogUtils.NetworkProgressDialog;
import com.bradavan.dtjingshuiqi.util.ActivityStack;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 通用标题栏(返回、标题、右侧文字)的Activity基类，布局须包含 layout_common_bar
 */
public abstract class CommonMainBarActivity extends AppCompatActivity {

    /**
     * Per-subclass tag, because getClass returns the runtime type.
     */
    protected String TAG = getClass().getSimpleName();
    private Unbinder unbinder;
    private NetworkProgressDialog progressDialog;

    protected abstract int getLayoutResID();

    protected abstract void initView(@Nullable Bundle savedInstanceState);

    /**
     * 标题，null为不显示
     */
    protected abstract String setTitle();

    /**
     * 右侧文字，null为不显示
     */
    protected abstract String setRightText();

    protected abstract void onBackClick();

    protected abstract void onRightClick();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResID());
        // Must follow setContentView so the bound views exist.
        unbinder = ButterKnife.bind(this);
        ActivityStack.add(this);
        // Runs before initView. It is empty here, and subclasses override it.
        initImmersionBar();
        initView(savedInstanceState);
    }

    protected void initImmersionBar() {
    }

    protected void initAppBar() {
        findViewById(R.id.common_bar_back).setOnClickListener(v -> onBackClick());
        TextView title = findViewById(R.id.common_bar_title);
        // setTitle is called twice, once for the text and once for visibility, so it must return
        // the same value both times.
        title.setText(setTitle());
        title.setVisibility(setTitle() == null ? View.GONE : View.VISIBLE);
        TextView right = findViewById(R.id.tv_right);
        right.setText(setRightText());
        right.setVisibility(setRightText() == null ? View.GONE : View.VISIBLE);
        right.setOnClickListener(v -> onRightClick());
    }

    /**
     * 右侧为图标时：显示返回、右侧文字，标题栏背景色(-1为默认)，右侧图标(-1为无)
     */
    protected void initAppBar(boolean showBack, boolean showRightText, int bgColorRes, int rightIconRes) {
        // Sets up the basic bar first, then overrides it. Back uses INVISIBLE, so it still takes
        // up space.
        initAppBar();
        findViewById(R.id.common_bar_back).setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
        // false hides the text even when setRightText returned a value.
        if (!showRightText) {
            findViewById(R.id.tv_right).setVisibility(View.GONE);
        }
        if (bgColorRes != -1) {
            findViewById(R.id.common_main_bar_rl).setBackgroundResource(bgColorRes);
        }
        ImageView rightIcon = findViewById(R.id.img_right);
        // With -1 the icon keeps its layout state. The right text's listener set in initAppBar
        // also calls onRightClick.
        if (rightIconRes != -1) {
            rightIcon.setImageResource(rightIconRes);
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setOnClickListener(v -> onRightClick());
        }
    }

    protected boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void showProgressDialog(String text, boolean cancelable, boolean cancelOnTouchOutside) {
        // The dialog is created once with the first call's cancel flags; later calls reuse it and
        // change only the text.
        if (progressDialog == null) {
            progressDialog = new NetworkProgressDialog(this, cancelable, cancelOnTouchOutside);
        }
        progressDialog.setProgressText(text);
        progressDialog.show();
    }

    public void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        closeProgressDialog();
        ActivityStack.remove(this);
        // unbinder is set in onCreate, so this assumes onCreate completed.
        unbinder.unbind();
        super.onDestroy();
    }
}
