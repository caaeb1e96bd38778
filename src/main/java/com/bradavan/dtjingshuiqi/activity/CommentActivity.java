/*
 * Collects a star rating and a text comment for the service whose id comes in the "service_id"
 * intent extra, and submits both through CommentPresenter when commit is tapped. The rating
 * listener keeps the latest rating as an int. A text watcher shows the typed length. The presenter
 * drives the progress dialog through showDialog/dismissDialog, and the result closes the screen
 * only when errcode is 0.
 */
package com.bradavan.dtjingshuiqi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.contact.CommentContract;
import com.bradavan.dtjingshuiqi.http.presenter.CommentPresenter;
import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.bradavan.dtjingshuiqi.util.StringUtils;
import com.bradavan.dtjingshuiqi.view.MyEditText;
import com.bradavan.dtjingshuiqi.view.RatingBar;

/**
 * 描述：评价
 */

public class CommentActivity extends CommonMainBarActivity implements CommentContract.View {
    @BindView(R.id.rating_bar)
    RatingBar ratingBar;
    @BindView(R.id.et_feedback)
    MyEditText etFeedback;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    /**
     * Latest rating truncated to an int. It stays 0 if the bar is never touched, and 0 is then
     * sent.
     */
    private int editRatingCount;
    private String service_id;
    private CommentPresenter commentPresenter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initAppBar();
        // May be null when the extra is missing; it is passed to commentService unchanged.
        service_id = getIntent().getStringExtra("service_id");
        commentPresenter = new CommentPresenter(this);
        //设置评分等级
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // The cast drops the fraction, e.g. 3.5 becomes 3.
                editRatingCount = (int) ratingCount;
                Log.d(TAG, "editRatingCount==" + editRatingCount);
            }
        });
        etFeedback.addTextChangedListener(textWatcher);
    }

    @Override
    protected String setTitle() {
        return getString(R.string.comment_text);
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

    @OnClick({R.id.tv_commit})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commit://提交
                // Trimmed first, so text made only of spaces counts as empty and blocks the
                // submit.
                String commentContent = etFeedback.getText().toString().trim();
                if (StringUtils.isEmpty(commentContent)) {
                    MyToast.showToast(getString(R.string.input_comment_text));
                    return;
                }
                // The rating is sent as a string, e.g. 4 becomes "4".
                commentPresenter.commentService(service_id, editRatingCount + "", commentContent);
                break;
        }
    }

    @Override
    public void showDialog(String msg) {
        showProgressDialog(msg, true, true);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    @Override
    public void commentServiceSucc(BaseResult baseResult) {
        // Any errcode other than 0 keeps the screen open with the server's message, so the user
        // can resubmit.
        if (baseResult.errcode == 0) {
            finish();
            MyToast.showToast(getString(R.string.comment_succ_text));
        } else {
            MyToast.showToast(baseResult.errmsg);
        }
    }

    /**
     * 意见反馈 文本输入监听
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // From 140 characters on, every change shows the limit toast while the count still
            // updates; e.g. typing the 141st character shows the toast and "141".
            if (s.length() >= 140) {
                MyToast.showToast("最大输入字数为140");
                tvCount.setText(s.length() + "");
            } else if (s.length() > 0) {
                tvCount.setText(s.length() + "");
            } else if (s.length() == 0) {
                tvCount.setText("0");
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The presenter is released here, before the base class tears the activity down.
        commentPresenter.dispose();
        super.onDestroy();
    }
}
