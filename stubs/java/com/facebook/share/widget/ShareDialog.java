/**
 * Stand-in for the social SDK's share dialog: starts the "com.facebook.SHARE" activity for result
 * with the URL as String extra "url". RESULT_OK is a success, a String extra "error" is an error,
 * anything else is a cancel.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    public static final int REQUEST_CODE = 64207;

    public enum Mode { AUTOMATIC }

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(ShareLinkContent content, Mode mode) {
        Intent intent = new Intent("com.facebook.SHARE").putExtra("url", content.getContentUrl().toString());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback,
                (resultCode, data) -> resultCode == Activity.RESULT_OK ? new Sharer.Result() : null);
    }
}
