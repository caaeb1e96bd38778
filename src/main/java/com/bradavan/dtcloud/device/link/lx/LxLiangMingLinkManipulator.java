/*
 * Single eagerly built instance whose provisioning behaviour comes entirely from
 * BroadcastLinkManipulator, with no overrides of its own.
 */
package com.bradavan.dtcloud.device.link.lx;

import com.bradavan.dtcloud.device.link.BroadcastLinkManipulator;

/**
 * 乐鑫(亮铭)模组配网
 */
public class LxLiangMingLinkManipulator extends BroadcastLinkManipulator {
    private static final LxLiangMingLinkManipulator instance = new LxLiangMingLinkManipulator();

    public static LxLiangMingLinkManipulator getInstance() {
        return instance;
    }
}
