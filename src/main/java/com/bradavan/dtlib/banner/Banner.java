/*
 * Image carousel. The setters configure it fluently, and start installs a new pager adapter that
 * builds each page's image view through the loader. start also schedules the auto-advance task,
 * which moves one page every 3 s and wraps from last to first. The task reschedules itself only
 * while there are at least two images. update replaces the images and calls start again.
 */
package com.bradavan.dtlib.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bradavan.dtlib.banner.listener.OnBannerListener;
import com.bradavan.dtlib.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：用给定的ImageLoader显示图片，每3秒翻页，点击回调位置
 */
public class Banner extends FrameLayout {
    private static final int DELAY_TIME = 3000;
    private final ViewPager viewPager;
    /**
     * Holds a copy of the caller's list, so later changes to that list only show after setImages
     * runs again.
     */
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    /**
     * Posted through this view, so it runs on the UI thread.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                // Wraps around: with 3 images, (2 + 1) % 3 = 0 returns to the first page.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size());
                // If fewer than two images remain, the loop stops and only start resumes it.
                postDelayed(this, DELAY_TIME);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner start() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Pages are built here, so the image loader must be set before start.
                imageLoader.displayImage(getContext(), images.get(position), imageView);
                imageView.setOnClickListener(v -> {
                    // Reports the 0-based position captured when the page was built.
                    if (listener != null) listener.OnBannerClick(position);
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop existing pages on a data change instead of
                // keeping them.
                return POSITION_NONE;
            }
        });
        // Removes any pending advance before posting, so repeated start or update calls keep a
        // single timer.
        removeCallbacks(task);
        postDelayed(task, DELAY_TIME);
        return this;
    }

    public void update(List<?> imageUrls) {
        setImages(imageUrls);
        start();
    }
}
