/*
 * Writes a bitmap into the app cache directory as name.ext and returns its absolute path, or null
 * when writing fails.
 */
package com.bradavan.dtjingshuiqi.util;

import android.graphics.Bitmap;

import com.bradavan.dtjingshuiqi.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * 保存图片到缓存目录，返回文件路径
     */
    public static String saveBitmap(Bitmap bitmap, String name, String ext) {
        File file = new File(Application.getInstance().getCacheDir(), name + "." + ext);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only a png extension, in any letter case, gives PNG; every other extension gives
            // JPEG at quality 90, which PNG ignores.
            bitmap.compress("png".equalsIgnoreCase(ext) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
