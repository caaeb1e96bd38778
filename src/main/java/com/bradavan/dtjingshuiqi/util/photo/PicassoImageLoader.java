/*
 * Lets the gallery library show local image files through Picasso, resized to the requested size
 * and center-cropped.
 */
package com.bradavan.dtjingshuiqi.util.photo;

import android.app.Activity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

import cn.finalteam.galleryfinal.ImageLoader;

/**
 * 图库用Picasso显示图片
 */
public class PicassoImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // path is read as a local file path.
        Picasso.with(activity).load(new File(path)).resize(width, height).centerCrop().into(imageView);
    }
}
