/*
 * Handles a DownloadManager completion broadcast: when the finished download id is a key in
 * DialogUtils.downloadFiles, it resolves the stored file name under the external storage download
 * folder, starts installation through DeviceUtils.installApk and then forgets the id.
 */
package com.sdk.inner.service;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import com.sdk.inner.ui.DialogUtils;
import com.sdk.inner.utils.DeviceUtils;

import java.io.File;

public class InstallApkReceiver extends BroadcastReceiver {

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onReceive(Context context, Intent intent) {
        // Defaults to -1 when the broadcast carries no id extra.
        long completedDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (!DialogUtils.downloadFiles.containsKey(completedDownloadId)) {
            return;
        }
        //下载的apk所在的路径
        File apkFile = new File(Environment.getExternalStorageDirectory()
                + "/download/" + DialogUtils.downloadFiles.get(completedDownloadId));
        DeviceUtils.installApk(apkFile, context);
        DialogUtils.downloadFiles.remove(completedDownloadId);
    }
}
