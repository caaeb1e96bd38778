/*
 * Stand-in for the Baidu location SDK (com.baidu.location): location options.
 */
package com.baidu.location;

public class LocationClientOption {
    boolean needAddress;

    /**
     * LocationClient here never reads this flag; Baidu's client adds the address when set.
     */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
