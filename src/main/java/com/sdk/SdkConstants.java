/*
 * Compile-time constants for the SDK build: package and version labels, numeric platform and
 * request codes, UI colors held both as ARGB ints and as hex strings, and the server base URL.
 */
package com.sdk;

public final class SdkConstants {
    public static final String PACKAGE_NAME = "com.sdk";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.0.8";
    public static final boolean DEBUG_MODE = false;
    public static final String SHORT_CODE = "mj";
    public static final String LABEL_TEXT = "摩羯";

    public static final int PLATFORM_ID = 9;
    public static final int REQUEST_CODE = 34;

    /**
     * ARGB value: alpha 0xA0 (160 of 255) over black, which gives a semi-transparent dark overlay.
     */
    public static final int OVERLAY_COLOR = 0xA0000000;
    public static final String HEX_COLOR_PRIMARY = "#735224";
    public static final String HEX_COLOR_SECONDARY = "#735224";
    public static final String HEX_COLOR_BACKGROUND = "#F8FFFF";
    public static final int PRIMARY_COLOR = 0xFFF44336;
    /**
     * Same color as HEX_COLOR_PRIMARY (#735224) with full alpha, so the int and string forms
     * match.
     */
    public static final int SECONDARY_COLOR = 0xFF735224;
    public static final int TERTIARY_COLOR = 0xFF704C1C;
    public static final int BORDER_COLOR = 0xFF777777;

    public static final String SERVER_URL = "http://sdk-server.example";

    /**
     * Holds the same value as PACKAGE_NAME and is marked deprecated, so new code should use
     * PACKAGE_NAME.
     */
    @Deprecated
    public static final String PACKAGE_NAME_LEGACY = "com.sdk";
}
