/*
 * Callback receiving the position of the banner item that was clicked.
 */
package com.bradavan.dtlib.banner.listener;

/**
 * 轮播图点击
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
