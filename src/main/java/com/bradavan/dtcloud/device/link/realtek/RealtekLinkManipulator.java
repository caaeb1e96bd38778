/*
 * Single instance created at class load; it overrides nothing, so provisioning is exactly what
 * BroadcastLinkManipulator does.
 */
package com.bradavan.dtcloud.device.link.realtek;

import com.bradavan.dtcloud.device.link.BroadcastLinkManipulator;

/**
 * Realtek 8711模组配网
 */
public class RealtekLinkManipulator extends BroadcastLinkManipulator {
    private static final RealtekLinkManipulator instance = new RealtekLinkManipulator();

    public static RealtekLinkManipulator getInstance() {
        return instance;
    }
}
