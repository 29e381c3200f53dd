package com.sdk.inner.utils;

import java.util.Locale;

public class LanguageUtil {
    /**
     * The device language sent to the server as lang_type, e.g. zh_CN.
     */
    public static String getLocale() {
        return Locale.getDefault().toString();
    }
}
