/*
 * Generic result callback: a typed result and code on success, error details on failure.
 */
package com.bradavan.dtcloud.push;

/**
 * 操作结果回调
 */
public interface DTIOperateCallback<T> {

    void onSuccess(T result, int code);

    void onFail(Object errmsg, int errcode, String message);
}
