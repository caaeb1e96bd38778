/*
 * Adapts RxJava's Observer to a smaller callback set for network requests. onSubscribe, onNext and
 * onError forward to the abstract subscribe, onSuccess and onFail. Before onFail runs, each error
 * is sorted into an ExceptionReason and passed to onException, which shows a matching toast unless
 * a subclass overrides it.
 */
package com.bradavan.dtjingshuiqi.http.api;

import android.util.Log;
import android.widget.Toast;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.util.MyToast;
import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class DefaultObserver<T> implements Observer<T> {

    private static final String TAG = "DefaultObserver";

    @Override
    public void onSubscribe(Disposable d) {
        subscribe(d);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // String.valueOf keeps a null message from failing the log call.
        Log.d("Retrofit", String.valueOf(e.getMessage()));
        // Retrofit raises HttpException for a non-2xx response, so this branch means the server
        // answered with an error status.
        if (e instanceof HttpException) {  //   HTTP错误
            onException(ExceptionReason.BAD_NETWORK);
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {  //   连接错误
            onException(ExceptionReason.CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {  //  连接超时
            // SocketTimeoutException is a subclass of InterruptedIOException, so read and connect
            // timeouts land here.
            onException(ExceptionReason.CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {   //  解析错误
            onException(ExceptionReason.PARSE_ERROR);
        } else {
            onException(ExceptionReason.UNKNOWN_ERROR);
        }
        // Runs after onException, so the toast is already shown; toString hands the subclass the
        // exception class name as well as its message.
        onFail(e.toString());
    }

    /**
     * Left empty, so a stream that completes without error triggers no callback beyond onSuccess.
     */
    @Override
    public void onComplete() {

    }

    /**
     * 对返回数据进行操作的回调
     *
     * @param result result
     */
    public abstract void onSuccess(T result);


    /**
     * 请求异常的回调
     *
     * @param reason reason
     */
    public void onException(ExceptionReason reason) {
        // Each reason logs and shows a short toast from a string resource, and any reason not
        // listed falls to the unknown-error toast.
        switch (reason) {
            case CONNECT_ERROR:
                Log.d(TAG, "onException: 网络连接失败,请检查网络");
                MyToast.showToast(R.string.connect_error, Toast.LENGTH_SHORT);
                break;
            case CONNECT_TIMEOUT:
                Log.d(TAG, "onException: 连接超时,请稍后再试");
                MyToast.showToast(R.string.connect_timeout, Toast.LENGTH_SHORT);
                break;
            case BAD_NETWORK:
                Log.d(TAG, "onException: 服务器异常");
                MyToast.showToast(R.string.bad_network, Toast.LENGTH_SHORT);
                break;
            case PARSE_ERROR:
                Log.d(TAG, "onException: 解析服务器响应数据失败");
                MyToast.showToast(R.string.parse_error, Toast.LENGTH_SHORT);
                break;
            default:
                Log.d(TAG, "onException: 未知错误");
                MyToast.showToast(R.string.unknown_error, Toast.LENGTH_SHORT);
                break;

        }
    }

    /**
     * 服务器请求链接
     *
     * @param d 数据流
     */
    public abstract void subscribe(Disposable d);

    /**
     * 服务器请求错误
     *
     * @param message message
     */
    public abstract void onFail(String message);

    /**
     * 请求异常种类
     */
    public enum ExceptionReason {
        /**
         * 解析数据失败
         */
        PARSE_ERROR,
        /**
         * 网络问题
         */
        BAD_NETWORK,
        /**
         * 连接错误
         */
        CONNECT_ERROR,
        /**
         * 连接超时
         */
        CONNECT_TIMEOUT,
        /**
         * 未知错误
         */
        UNKNOWN_ERROR
    }
}
