/*
 * Exposes ChannelBridge through one lazily created shared instance; the private constructor means
 * callers can only reach it through getInstance.
 */
package com.sdk;

import com.sdk.inner.platform.ChannelBridge;

public class ChannelSDK extends ChannelBridge {
    private ChannelSDK() {

    }

    private static ChannelSDK instance = null;

    public static ChannelSDK getInstance() {
        if (instance == null) {
            instance = new ChannelSDK();
        }
        return instance;
    }
}
