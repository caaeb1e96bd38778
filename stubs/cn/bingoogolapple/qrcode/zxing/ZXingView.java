/*
 * Stand-in for BGAQRCode (cn.bingoogolapple.qrcode), the camera scanning view, which cannot be had here.
 * The camera device: the run puts a picture before it (showToCamera); while spotting, the view decodes it with
 * zxing core and gives the text to the Delegate on the main thread. A picture is taken away once read.
 */
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class ZXingView extends QRCodeView {
    private static Bitmap picture;
    private Delegate delegate;
    private boolean cameraOn = false;

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void showToCamera(Bitmap bitmap) {
        picture = bitmap;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        cameraOn = true;
    }

    public void showScanRect() {
    }

    public void startSpot() {
        final Bitmap bitmap = picture;
        if (!cameraOn || bitmap == null || delegate == null) {
            return;
        }
        picture = null;
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            final String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
            post(() -> delegate.onScanQRCodeSuccess(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopSpot() {
    }

    public void stopCamera() {
        cameraOn = false;
    }

    public void onDestroy() {
        delegate = null;
    }
}
