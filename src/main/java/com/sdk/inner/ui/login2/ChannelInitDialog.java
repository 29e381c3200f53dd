/*
 * Runs SDK initialization behind a loading dialog. When the dialog is created, it reads the
 * channel id and then takes one of two paths. It either reports failure at once, or fills the
 * shared SdkState on a background thread and reports success. notifyResult closes the loading UI
 * and passes the outcome to PlatformManager, marking it initialized only on success.
 */
package com.sdk.inner.ui.login2;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.sdk.R;
import com.sdk.inner.base.ChannelInfo;
import com.sdk.inner.base.SdkState;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.platform.PlatformManager;
import com.sdk.inner.utils.DeviceUtils;
import com.sdk.inner.utils.StringHelper;

public class ChannelInitDialog extends LoadingDialog {

    /**
     * Holds the localized failure text passed to notifyInitFail; it must be set before
     * notifyResult runs with a failure state.
     */
    private String errorMessage = "";
    private final int STATE_SUCCESS = 1;
    private final int STATE_FAILURE = 2;
    private final int STATE_RETRY = 3;
    private Context dialogContext;
    private String appId;
    private String appKey;

    private SdkState sdkState;

    public ChannelInitDialog(SdkState sdkState, Context context, String appId, String appKey) {
        // The message is the localized initializing text with an ellipsis appended.
        super(context, "星辰", StringHelper.getStr(context, R.string.initializing) + "...");
        this.sdkState = sdkState;
        this.dialogContext = context;
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialization starts as soon as the dialog is created, using the values captured by the
        // constructor.
        initChannel(dialogContext, appId, appKey);
    }

    private String fetchChannel(Context context) {
        return DeviceUtils.getChannelValue(context, "u8channel_");
    }

    private void notifyResult(int state) {
        ControlUI.getInstance().closeLoading();
        // Any state other than STATE_SUCCESS falls to the default branch and is reported as a
        // failure with code -1.
        switch (state) {
            case STATE_SUCCESS:
                PlatformManager.getInstance().markInitialized();
                PlatformManager.getInstance().notifyInitSuccess();
                break;
            case STATE_FAILURE:
            default:
                PlatformManager.getInstance().notifyInitFail(-1, errorMessage);
                break;
        }
    }

    public void initChannel(final Context context, final String appId, final String appKey) {
        sdkState.channelId = fetchChannel(context);
        // channelId must not be null here or equalsIgnoreCase throws; a channel of "-10000" is
        // reported as a channel failure.
        if (sdkState.channelId.equalsIgnoreCase("-10000")) {
            errorMessage = StringHelper.getStr(context, R.string.get_channel_fail);
            notifyResult(STATE_FAILURE);
        } else if (context != null && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            // Filling SdkState and device details happens on a new worker thread, so the success
            // path calls notifyResult from that thread.
            new Thread(new Runnable() {
                public void run() {
                    sdkState.appId = appId;
                    sdkState.appKey = appKey;
                    sdkState.serverId = DeviceUtils.getServerId(dialogContext);
                    sdkState.loginHistory = DeviceUtils.loadLoginHistory(dialogContext);

                    // The last entry of the login history becomes the saved login; a null or empty
                    // history leaves savedLoginInfo as it was.
                    if (sdkState.loginHistory != null && sdkState.loginHistory.size() > 0) {
                        sdkState.savedLoginInfo = sdkState.loginHistory.get(sdkState.loginHistory.size() - 1);
                    }
                    sdkState.callbackUrl = null;
                    ChannelInfo channelInfo = ChannelInfo.getInstance();
                    channelInfo.setAndroidVersion(Build.VERSION.RELEASE);
                    channelInfo.setManufacturer(Build.MANUFACTURER);
                    channelInfo.setModel(Build.MODEL);

                    // Runs before success is reported, so any wait it makes delays notifyResult
                    // and the closing of the loading UI.
                    ensureMinimumDisplayTime();

                    notifyResult(STATE_SUCCESS);
                }
            }).start();
        } else {
            errorMessage = StringHelper.getStr(context, R.string.params_empty);
            notifyResult(STATE_FAILURE);
        }
    }
}
