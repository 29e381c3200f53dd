/*
 * Shares a link through the Facebook share dialog and reports the outcome through
 * PlatformManager.notifyResult. Success sends -9, cancel sends -11 and error sends -10, each with
 * a localized message. Each ShareHelper keeps one CallbackManager, which both share and
 * onActivityResult use.
 */
package com.sdk.inner.ui.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.sdk.R;
import com.sdk.qanmdlybN.log.Logger;
import com.sdk.inner.base.SDKShareParams;
import com.sdk.inner.platform.PlatformManager;
import com.sdk.inner.utils.StringHelper;

public class ShareHelper {
    private Context context;
    /**
     * The same instance has to receive the forwarded activity results, or the callback registered
     * in share never fires.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();

    private SDKShareParams shareParams;

    /**
     * context must be an Activity, because share casts it to one to build the dialog.
     */
    public ShareHelper(@NonNull Context context, SDKShareParams params) {
        this.context = context;
        this.shareParams = params;
    }

    /**
     * 进行分享
     */
    public void share() {
        Logger.error("进行分享");
        // Only the URL from shareParams goes into the shared content.
        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareParams.getUrl()))
                .build();


        ShareDialog dialog = new ShareDialog((Activity) context);
        dialog.show(shareLinkContent, ShareDialog.Mode.AUTOMATIC);
        dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                PlatformManager.getInstance().notifyResult(-9, StringHelper.getStr(context, R.string.success_share));
            }

            @Override
            public void onCancel() {
                PlatformManager.getInstance().notifyResult(-11, StringHelper.getStr(context, R.string.cancel_share));
            }

            @Override
            public void onError(FacebookException e) {
                PlatformManager.getInstance().notifyResult(-10, StringHelper.getStr(context, R.string.fail_share));
            }
        });
    }

    /**
     * The host activity forwards its activity results here, so that the share callback fires.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

}
