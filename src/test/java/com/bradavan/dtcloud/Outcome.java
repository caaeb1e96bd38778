package com.bradavan.dtcloud;

import com.bradavan.dtcloud.push.DTConnectedDevice;
import com.bradavan.dtcloud.push.DTIDeviceConnectCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtjingshuiqi.Ui;

/**
 * What an SDK call answered, waited for as the app's callbacks would be.
 */
public class Outcome<T> implements DTIOperateCallback<T>, DTIDeviceConnectCallback {
    /**
     * Fields are volatile because SDK callbacks arrive on background threads while await() polls
     * from the test thread.
     */
    public volatile boolean done;
    public volatile boolean success;
    public volatile T result;
    public volatile DTConnectedDevice device;
    public volatile int code;
    public volatile Object error;
    /** How many answers came: one call, one answer. */
    public volatile int answers;

    @Override
    public void onSuccess(T result, int code) {
        this.result = result;
        this.code = code;
        success = true;
        // Set last: a thread that reads the volatile done as true also sees the result, code and
        // success written before it.
        done = true;
        answers++;
    }

    @Override
    public void onFail(Object errmsg, int errcode, String message) {
        error = errmsg;
        code = errcode;
        done = true;
        answers++;
    }

    @Override
    public void onSuccess(DTConnectedDevice device) {
        this.device = device;
        success = true;
        done = true;
        answers++;
    }

    @Override
    public void onFail(int errcode, String errmsg) {
        // The connect failure goes through the general one, so it counts one answer and leaves
        // success false.
        onFail((Object) errmsg, errcode, null);
    }

    /** Waits for the answer; true when it was a success. */
    public boolean await() {
        // waitFor gives up after 10 seconds, so await also returns false when no answer came.
        Ui.waitFor(() -> done);
        return success;
    }
}
