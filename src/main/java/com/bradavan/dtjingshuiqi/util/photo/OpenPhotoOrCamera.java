/*
 * Picks an image from the gallery or the camera and hands a shrunk, optionally square-cropped
 * bitmap plus its saved path to a listener. The Activity calls openPhoto or openCamera, then
 * forwards onActivityResult to resultCallBack, which maps the request code to a file path. One
 * instance is cached per Activity.
 */
package com.bradavan.dtjingshuiqi.util.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bradavan.dtjingshuiqi.util.FileUtils;

import java.io.IOException;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;

/**
 * 选头像：相册或拍照，按图库配置裁剪成方形后回调
 */
public class OpenPhotoOrCamera {
    /**
     * These request codes route results in resultCallBack, so the Activity must pass its request
     * code through unchanged.
     */
    private static final int REQUEST_PHOTO = 1001;
    private static final int REQUEST_CAMERA = 1002;
    private static OpenPhotoOrCamera instance;
    private final Activity activity;
    private int cropType;
    private String cameraPath;
    private OnPickerBitMapReques listener;

    public interface OnPickerBitMapReques {
        void onBitMap(Bitmap bitmap, String path);
    }

    private OpenPhotoOrCamera(Activity activity) {
        this.activity = activity;
    }

    public static OpenPhotoOrCamera getSpInstance(Activity activity) {
        // Another Activity replaces the cached instance, dropping the earlier listener, crop type
        // and camera path.
        if (instance == null || instance.activity != activity) {
            instance = new OpenPhotoOrCamera(activity);
        }
        return instance;
    }

    /**
     * 0 裁剪
     */
    public void setCropType(int cropType) {
        this.cropType = cropType;
    }

    public void setOnPickerBitmapReques(OnPickerBitMapReques listener) {
        this.listener = listener;
    }

    public void openPhoto() {
        PhotoUtils.takeGallery(activity, REQUEST_PHOTO);
    }

    public void openCamera() {
        // The target file is fixed before the camera starts, and resultCallBack reads this path
        // instead of the result intent.
        cameraPath = PhotoUtils.takeCamera(activity, REQUEST_CAMERA);
    }

    public void resultCallBack(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || listener == null) {
            return;
        }
        String path;
        if (requestCode == REQUEST_PHOTO) {
            path = PhotoUtils.getImagePath(activity, PhotoUtils.getUri(activity, data));
        } else if (requestCode == REQUEST_CAMERA) {
            path = cameraPath;
        } else {
            return;
        }
        try {
            Bitmap bitmap = PhotoUtils.revitionImageSize(path);
            FunctionConfig config = GalleryFinal.getCoreConfig() == null ? null : GalleryFinal.getCoreConfig().getFunctionConfig();
            // Cropping needs cropType 0, its starting value, and a gallery config that asks for
            // cropping.
            if (cropType == 0 && config != null && config.isCrop()) {
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                // Centre square: an 800x600 bitmap gives side 600, x offset 100 and y offset 0,
                // before scaling to the configured crop size.
                Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
                bitmap = Bitmap.createScaledBitmap(square, config.getCropWidth(), config.getCropHeight(), true);
            }
            listener.onBitMap(bitmap, FileUtils.saveBitmap(bitmap, "avatar_" + System.currentTimeMillis(), "png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void instanceToEmpty() {
        instance = null;
    }
}
