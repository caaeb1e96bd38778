/*
 * Configures an Android ViewPager once, using values gathered by the nested Builder. The
 * constructor copies every Builder field and then calls initViewPager. That method sets the
 * pager's size and vertical margins, turns off child clipping on the pager and its container, and
 * wires in the adapter, listener, starting page, transformer and page margin. It also forwards
 * touches on the container to the pager. The public setters only replace fields; they never
 * reapply anything to the ViewPager once it has been built.
 */
package com.bradavan.dtjingshuiqi.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class TransformerViewPager {
    private Context context;
    private ViewPager viewPager;
    private RelativeLayout viewPagerContainer;
    private int width; //ViewPager的宽度
    private int height; //ViewPager的高度
    private int topMargin; //ViewPager的顶部边距
    private int bottonMargin; //ViewPager的底部边距
    private int pageMargin; //Page的间距
    private PagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener onPageChangeListener; //滑动改变监听事件
    private ViewPager.PageTransformer pageTransformer;
    private int currentItem; //当前页的position

    /**
     * viewPager and viewPagerContainer must be non-null here, because initViewPager calls methods
     * on both during construction.
     */
    public TransformerViewPager(Builder builder) {
        context = builder.context;
        viewPager = builder.viewPager;
        viewPagerContainer = builder.viewPagerContainer;
        width = builder.width;
        height = builder.height;
        topMargin = builder.topMargin;
        bottonMargin = builder.bottonMargin;
        pageMargin = builder.pageMargin;
        currentItem = builder.currentItem;
        pagerAdapter = builder.pagerAdapter;
        onPageChangeListener = builder.onPageChangeListener;
        pageTransformer = builder.pageTransformer;

        initViewPager();
    }


    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public RelativeLayout getViewPagerContainer() {
        return viewPagerContainer;
    }

    public void setViewPagerContainer(RelativeLayout viewPagerContainer) {
        this.viewPagerContainer = viewPagerContainer;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Like every setter in this class, this only stores the value. The pager's layout, set earlier
     * in initViewPager, is not rebuilt.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public int getBottonMargin() {
        return bottonMargin;
    }

    public void setBottonMargin(int bottonMargin) {
        this.bottonMargin = bottonMargin;
    }

    public int getPageMargin() {
        return pageMargin;
    }

    public void setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
    }

    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public void setPagerAdapter(PagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return onPageChangeListener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public ViewPager.PageTransformer getPageTransformer() {
        return pageTransformer;
    }

    public void setPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
    }

    private void initViewPager() {
        // The pager's parent must be a RelativeLayout for these params to take effect. Width and
        // height default to 0 when the Builder never sets them, which would give the pager a zero
        // size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.topMargin = topMargin;
        params.bottomMargin = bottonMargin;
        // Both the pager and its container stop clipping children. This lets neighbouring pages
        // draw outside the pager's own bounds, inside the container.
        viewPager.setClipChildren(false);
        viewPagerContainer.setClipChildren(false);
        viewPager.setLayoutParams(params);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        // Runs after setAdapter, since the pager needs the adapter's page count to move to this
        // position.
        viewPager.setCurrentItem(currentItem);
        // Passing true draws pages in reverse order while the transformer is applied to each
        // visible page as it scrolls.
        viewPager.setPageTransformer(true, pageTransformer);
        // Keeps two pages on each side of the current one attached. Side pages that show outside
        // the pager's bounds therefore already exist before they scroll into view.
        viewPager.setOffscreenPageLimit(2);
        // The value is in pixels. A negative margin makes neighbouring pages overlap.
        viewPager.setPageMargin(pageMargin);
        // A touch that lands on the container, including the area outside the pager, is handed to
        // the pager. Swipes over the visible side pages therefore still scroll, and the return
        // value reports whether the pager consumed the event.
        viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
    }

    /**
     * Holds the configuration before construction, and each setter returns this so calls can be
     * chained. Any field left unset keeps Java's default: 0 for ints, null for objects.
     */
    public static class Builder {
        private Context context;
        private ViewPager viewPager;
        private RelativeLayout viewPagerContainer;
        private int width; //ViewPager的宽度
        private int height; //ViewPager的高度
        private int topMargin; //ViewPager的顶部边距
        private int bottonMargin; //ViewPager的底部边距
        private int pageMargin; //Page的间距
        private PagerAdapter pagerAdapter;
        private ViewPager.OnPageChangeListener onPageChangeListener; //滑动改变监听事件
        private ViewPager.PageTransformer pageTransformer;
        private int currentItem; //当前页的position

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setViewPager(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        public Builder setViewPgaerContainer(RelativeLayout viewPagerContainer) {
            this.viewPagerContainer = viewPagerContainer;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setTopMargin(int topMargin) {
            this.topMargin = topMargin;
            return this;
        }

        public Builder setBottomMargin(int bottonMargin) {
            this.bottonMargin = bottonMargin;
            return this;
        }

        public Builder setPageMargin(int pageMargin) {
            this.pageMargin = pageMargin;
            return this;
        }

        public Builder setCurrentItem(int currentItem) {
            this.currentItem = currentItem;
            return this;
        }

        public Builder setPagerAdapter(PagerAdapter pagerAdapter) {
            this.pagerAdapter = pagerAdapter;
            return this;
        }

        public Builder setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Builder setPageTransformer(ViewPager.PageTransformer pageTransformer) {
            this.pageTransformer = pageTransformer;
            return this;
        }

        /**
         * Creates the instance, which configures the ViewPager immediately. The view, container
         * and adapter must already be set when this is called.
         */
        public TransformerViewPager builder() {
            return new TransformerViewPager(this);
        }
    }
}
