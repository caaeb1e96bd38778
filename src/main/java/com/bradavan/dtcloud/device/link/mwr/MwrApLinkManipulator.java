/*
 * Single shared instance, built at class load, that inherits all provisioning behaviour from
 * BroadcastLinkManipulator without change.
 */
package com.bradavan.dtcloud.device.link.mwr;

import com.bradavan.dtcloud.device.link.BroadcastLinkManipulator;

/**
 * MWR模组AP配网
 */
public class MwrApLinkManipulator extends BroadcastLinkManipulator {
    private static final MwrApLinkManipulator instance = new MwrApLinkManipulator();

    public static MwrApLinkManipulator getInstance() {
        return instance;
    }
}
