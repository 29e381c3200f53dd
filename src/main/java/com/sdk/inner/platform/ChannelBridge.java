/*
 * Forwards game-facing calls to the PlatformManager singleton, so each method is a thin adapter
 * with no state of its own. Parameter objects such as PayParam and ExtraData are unpacked into
 * positional arguments before forwarding. The one exception is the rewarded-video call, which
 * talks to AdTimingRewardedVideo directly and reports a failure to PlatformManager only when no ad
 * is ready.
 */
package com.sdk.inner.platform;

import android.content.Context;
import android.content.Intent;

import com.adtiming.mediationsdk.video.AdTimingRewardedVideo;
import com.sdk.ChannelListener;
import com.sdk.qanmdlybN.log.Logger;
import com.sdk.inner.base.ExtraData;
import com.sdk.inner.base.PayParam;
import com.sdk.inner.base.SDKShareParams;

public abstract class ChannelBridge {
    public void wdInital(Context context, String appId, String appKey) {
        PlatformManager.getInstance().init(context, appId, appKey);
    }

    public void wdSetListener(ChannelListener listener) {
        PlatformManager.getInstance().setListener(listener);
    }

    public void wdRunOnMainThread(Runnable runnable) {
        PlatformManager.getInstance().runOnMainThread(runnable);
    }

    public void wdPay(PayParam params) {
        // Every PayParam field is passed in the exact positional order the manager's pay method
        // expects, so reordering any getter here would silently shift values into the wrong
        // parameters.
        PlatformManager.getInstance().pay(params.getPrice(), params.getServerName(),
                params.getServerId(), params.getRoleName(), params.getRoleID(), params.getRoleLevel(),
                params.getGoodsName(), params.getGoodsID(), params.getCpOrder(),
                params.getPower(), params.getGrade(), params.getSex(), params.getCoinNum(), params.getPayLevel(), params.getExtendstr());
    }

    public void wdSubExtraData(ExtraData data) {
        PlatformManager.getInstance().submitExtraData(data.getType(), data.getServerID(), data.getServerName(),
                data.getRoleID(), data.getRoleName(), data.getRoleLV(),
                data.getRechargeLV(), data.getExtendstr());
    }

    public void wdLogin() {
        // Always passes true; the argument's effect lies inside PlatformManager and is not chosen
        // by callers.
        PlatformManager.getInstance().login(true);
    }

    public void wdLogout() {
        PlatformManager.getInstance().logout();
    }

    public void wdSwitchLogin() {
        PlatformManager.getInstance().switchLogin();
    }

    public void wdIDVerification() {
        PlatformManager.getInstance().idVerification();
    }

    public void wdSetFloatMenu(int code) {
        // Only codes 1, 2 and 3 act (show, hide, remove); any other code falls through the switch
        // and is ignored without error.
        switch (code) {
            case 1:
                PlatformManager.getInstance().showFloatMenu();
                break;
            case 2:
                PlatformManager.getInstance().hideFloatMenu();
                break;
            case 3:
                PlatformManager.getInstance().removeFloatMenu();
                break;
        }
    }

    public void share(SDKShareParams params) {
        PlatformManager.getInstance().share(params);
    }

    /**
     * These lifecycle hooks only forward, so the host must call each from its own matching
     * Activity callback for the manager to see them.
     */
    public void onActivityPause() {
        PlatformManager.getInstance().onPause();
    }

    public void onActivityResume() {
        PlatformManager.getInstance().onResume();
    }

    public void onActivityDestroy() {
        PlatformManager.getInstance().onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PlatformManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void wdADShow() {
        Logger.debug("AdTimingRewardedVideo:" + AdTimingRewardedVideo.isReady());
        if (AdTimingRewardedVideo.isReady()) {
            Logger.debug("AdTimingRewardedVideo show!");
            AdTimingRewardedVideo.showAd();
        } else {
            // When no ad is loaded, the failure is routed through the manager's ad-result path
            // with state 200, so listeners get the same callback shape as other ad outcomes.
            PlatformManager.getInstance().onADTResult(200, "adt Fail");
        }
    }
}
