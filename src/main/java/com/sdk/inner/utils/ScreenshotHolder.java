package com.sdk.inner.utils;

public class ScreenshotHolder {
    /**
     * The credentials screenshot that the register form saved last; empty until one is saved.
     */
    public static String screenshotPath = "";
}
