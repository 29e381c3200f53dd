package com.sdk.qanmdlybN.log;

import android.util.Log;

/**
 * SDK log lines, all under one tag.
 */
public class Logger {
    private static final String TAG = "ChannelSDK";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
