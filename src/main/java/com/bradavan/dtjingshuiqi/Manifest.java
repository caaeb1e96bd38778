/*
 * Holds the app's custom push-message permission name for code references.
 */
package com.bradavan.dtjingshuiqi;

public final class Manifest {
    public static final class permission {
        //极光推送自定义权限
        public static final String JPUSH_MESSAGE = "com.bradavan.dtjingshuiqi.permission.JPUSH_MESSAGE";
    }
}
