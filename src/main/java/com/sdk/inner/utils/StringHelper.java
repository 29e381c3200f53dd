package com.sdk.inner.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sdk.inner.platform.PlatformManager;

import java.util.regex.Pattern;

public class StringHelper {
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    /**
     * A manifest meta-data value as text (aapt stores "1" as a number), or null when it is missing.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getStr(Context context, int id) {
        return context.getString(id);
    }

    /**
     * Reads the string through the context the SDK was started with.
     */
    public static String getStr(int id) {
        return getStr(PlatformManager.getInstance().getContext(), id);
    }

    public static boolean hasChinese(String text) {
        return CHINESE.matcher(text).find();
    }

    public static boolean hasSpace(String text) {
        return text.contains(" ");
    }
}
