/*
 * Renders a string as a QR code with zxing and shows it in an ImageView. The text is encoded into
 * a square bit matrix, copied pixel by pixel into a black-and-white bitmap, and then set on the
 * view.
 */
package com.bradavan.dtjingshuiqi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QRCodeUtils {

    /**
     * 生成二维码显示在ImageView上
     */
    public static void createQRImage(Context context, String url, ImageView imageView) {
        // 200 dp converted to pixels keeps the code the same physical size on every screen
        // density; this one value sizes both the matrix and the bitmap.
        int size = MiscUtil.dipToPx(context, 200);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Pixel (x, y) goes to index y * size + x, the row-major layout createBitmap
                    // expects with a stride of size.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            imageView.setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.RGB_565));
        } catch (WriterException e) {
            // On an encoding failure the view keeps whatever image it had.
            e.printStackTrace();
        }
    }
}
