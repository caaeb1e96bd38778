/*
 * Launches the camera or gallery and turns the chosen image into a downsampled Bitmap. takeCamera
 * fixes the output file before launch and returns its path. A gallery result arrives as a Uri,
 * which getUri and getImagePath resolve to a path. revitionImageSize then decodes that path twice,
 * once for bounds only and once with a power-of-two sample size.
 */
package com.bradavan.dtjingshuiqi.util.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * 拍照、相册选图与图片压缩
 */
public class PhotoUtils {

    /**
     * 最近一次压缩的图片类型，如 image/jpeg
     */
    public static String imageType;

    /**
     * Target for the longer edge, in pixels, used by revitionImageSize.
     */
    private static final int MAX_SIZE = 1000;

    /**
     * 打开相机，返回照片将保存的路径
     */
    public static String takeCamera(Activity activity, int requestCode) {
        // Uses the internal cache when external cache is unavailable; the millisecond timestamp
        // keeps file names apart.
        File file = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(),
                "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
        // Returned at once, because the camera writes to this file and the result intent is not
        // consulted for it.
        return file.getAbsolutePath();
    }

    /**
     * 打开相册
     */
    public static void takeGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static Uri getUri(Context context, Intent data) {
        return data == null ? null : data.getData();
    }

    /**
     * 图片Uri对应的文件路径
     */
    public static String getImagePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Any other Uri is looked up in the MediaStore DATA column; no cursor or no row leaves the
        // path null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 按比例缩小到长边不超过1000像素
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        // A null or non-file path becomes an IOException, which OpenPhotoOrCamera catches.
        if (path == null || !new File(path).isFile()) {
            throw new IOException("image not found: " + path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and MIME type, allocating no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // This is a static field, so it reflects the latest call from any caller.
        imageType = options.outMimeType;
        int sample = 1;
        // The sample doubles until the long edge over it is at most 1000. For 3000x2000 the steps
        // are 3000, 1500, then 750, so the sample is 4 and the image decodes at about 750x500.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
