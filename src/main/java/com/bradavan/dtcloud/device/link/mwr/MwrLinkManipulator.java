/*
 * Eagerly created singleton adding no behaviour; provisioning runs entirely through the inherited
 * BroadcastLinkManipulator code.
 */
package com.bradavan.dtcloud.device.link.mwr;

import com.bradavan.dtcloud.device.link.BroadcastLinkManipulator;

/**
 * MWR模组配网
 */
public class MwrLinkManipulator extends BroadcastLinkManipulator {
    private static final MwrLinkManipulator instance = new MwrLinkManipulator();

    public static MwrLinkManipulator getInstance() {
        return instance;
    }
}
