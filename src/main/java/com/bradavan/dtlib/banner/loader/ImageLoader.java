/*
 * Subclasses decide how the untyped path is loaded into the given ImageView.
 */
package com.bradavan.dtlib.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 轮播图加载图片的方式
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
