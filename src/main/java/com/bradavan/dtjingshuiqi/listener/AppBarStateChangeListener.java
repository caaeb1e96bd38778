/*
 * Turns AppBarLayout vertical offsets into coarse states and reports each change once through the
 * abstract onStateChanged. onOffsetChanged compares the absolute offset with the layout's total
 * scroll range: an offset of 0 is EXPANDED, at least the full range is COLLAPSED, above 60% of it
 * is NOCHANGE, and anything above 0 up to 60% is CHANGE. The last state reported is kept in
 * mCurrentState, so repeated offsets in the same band trigger no further callback.
 */
package com.bradavan.dtjingshuiqi.listener;

import android.support.design.widget.AppBarLayout;

/**
 * AppBarLayout状态变化监听回调
 * 思路：这是一个抽象类，实现了OnOffsetChangedListener。
 * OnOffsetChangedListener是AppBarLayout中用于垂直偏移监听的接口，它定义了一个回调方法onOffsetChanged()。
 * AppBarLayout的偏移量发生变化时会调用该方法，由此，我们可以监听到AppBarLayout的状态改变了。
 * 然后，我们暴露一个onStateChanged()方法，这个方法的参数包含State，State是一个枚举类型，
 * 我们将监听到的状态全部定义在这个枚举类型中。
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        INVISIBLE,
        VISIBLE,
        NOCHANGE,
        CHANGE,
        IDLE
    }

    /**
     * Starts as IDLE, so the first offset that falls in any other band is always reported.
     */
    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Bands are judged against this range. Example: with a range of 300, an offset of -200
        // gives 200 > 180 and maps to NOCHANGE, while -100 maps to CHANGE.
        int totalScrollRange = appBarLayout.getTotalScrollRange();

        if (i == 0) {
            if (mCurrentState != State.EXPANDED) {
                onStateChanged(appBarLayout, i, totalScrollRange,State.EXPANDED);
            }
            mCurrentState = State.EXPANDED;
        } else if (Math.abs(i) >= totalScrollRange) {

            if (mCurrentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, i, totalScrollRange,State.COLLAPSED);
            }
            mCurrentState = State.COLLAPSED;
        } else if(Math.abs(i) > totalScrollRange * 0.6) {
            if (mCurrentState != State.NOCHANGE) {
                onStateChanged(appBarLayout, i, totalScrollRange,State.NOCHANGE);
            }
            mCurrentState = State.NOCHANGE;
        } else if(Math.abs(i) >= 0 && Math.abs(i) <= totalScrollRange * 0.6) {
            if (mCurrentState != State.CHANGE) {
                onStateChanged(appBarLayout, i, totalScrollRange,State.CHANGE);
            }
            mCurrentState = State.CHANGE;
        } else if (totalScrollRange - Math.abs(i) >= appBarLayout.getTotalScrollRange() * .4) {
            if (mCurrentState != State.INVISIBLE) {
                onStateChanged(appBarLayout, i, totalScrollRange,State.INVISIBLE);
            }
            mCurrentState = State.INVISIBLE;
        } else {
            if (mCurrentState != State.IDLE) {
                onStateChanged(appBarLayout, i, totalScrollRange,State.IDLE);
            }
            mCurrentState = State.IDLE;
        }
    }

    public abstract void onStateChanged (AppBarLayout appBarLayout, int i, int totalScrollRange, State state);
}
