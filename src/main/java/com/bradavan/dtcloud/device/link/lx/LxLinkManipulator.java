/*
 * Eagerly created singleton with no overrides; every provisioning and search step is inherited
 * from BroadcastLinkManipulator.
 */
package com.bradavan.dtcloud.device.link.lx;

import com.bradavan.dtcloud.device.link.BroadcastLinkManipulator;

/**
 * 乐鑫模组配网，也用于AP搜索
 */
public class LxLinkManipulator extends BroadcastLinkManipulator {
    private static final LxLinkManipulator instance = new LxLinkManipulator();

    public static LxLinkManipulator getInstance() {
        return instance;
    }
}
