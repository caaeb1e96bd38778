/*
 * Stand-in for the MXCHIP EasyLink library (io.fogcloud.sdk.easylink), which no registry serves.
 * Result callback of the radio side of pairing.
 */
package io.fogcloud.sdk.easylink.helper;

public interface EasyLinkCallBack {
    void onSuccess(int code, String message);

    void onFailure(int code, String message);
}
