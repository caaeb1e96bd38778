/*
 * Shows short messages through one shared Toast, posting each call to the main-thread Handler so
 * callers on any thread can use it. The constructor must run first, because every static method
 * reads the static context it stores.
 */
package com.bradavan.dtjingshuiqi.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class MyToast {

    static Toast toast;
    static Handler handler = new Handler(Looper.getMainLooper());
    static Context context ;
    public MyToast(Context context) {
        this.context = context ;
    }

    public static void showToast(int resid) {
        showToast(context.getString(resid));
    }

    public static void showToast(String msg) {
        handler.post(() -> {
            // The first call creates the Toast; later calls reuse it, so a new message replaces
            // the text of the one on screen.
            if(toast == null){
                toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            }
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        });

    }
    public static void showToast(int resid, int time) {
        handler.post(() -> {
            if(toast == null){
                toast = Toast.makeText(context, context.getString(resid), time);
            }
            toast.setText(context.getString(resid));
            toast.setDuration(time);
            toast.show();
        });
    }


}
