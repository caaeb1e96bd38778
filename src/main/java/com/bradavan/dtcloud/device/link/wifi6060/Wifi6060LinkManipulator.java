/*
 * Eagerly built singleton with no overrides of its own; all provisioning behaviour is inherited
 * from BroadcastLinkManipulator.
 */
package com.bradavan.dtcloud.device.link.wifi6060;

import com.bradavan.dtcloud.device.link.BroadcastLinkManipulator;

/**
 * 6060模组配网
 */
public class Wifi6060LinkManipulator extends BroadcastLinkManipulator {
    private static final Wifi6060LinkManipulator instance = new Wifi6060LinkManipulator();

    public static Wifi6060LinkManipulator getInstance() {
        return instance;
    }
}
