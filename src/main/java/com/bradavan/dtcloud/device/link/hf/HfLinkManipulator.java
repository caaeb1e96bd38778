/*
 * Eagerly created singleton that adds nothing to BroadcastLinkManipulator; all provisioning
 * behaviour is inherited unchanged.
 */
package com.bradavan.dtcloud.device.link.hf;

import com.bradavan.dtcloud.device.link.BroadcastLinkManipulator;

/**
 * 汉枫模组配网
 */
public class HfLinkManipulator extends BroadcastLinkManipulator {
    private static final HfLinkManipulator instance = new HfLinkManipulator();

    public static HfLinkManipulator getInstance() {
        return instance;
    }
}
