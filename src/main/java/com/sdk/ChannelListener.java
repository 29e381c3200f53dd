/*
 * Gives IListener implementations empty onADTResult and onCafeResult handlers, so subclasses need
 * to override only the callbacks they use.
 */
package com.sdk;

import com.sdk.inner.platform.IListener;

public abstract class ChannelListener implements IListener {
    @Override
    public void onADTResult(int code, String msg) {

    }
    @Override
    public void onCafeResult(int code, String msg) {

    }
}
