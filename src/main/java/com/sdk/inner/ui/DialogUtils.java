package com.sdk.inner.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.sdk.qanmdlybN.log.Logger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen metrics and the SDK's images, read once at init, that the dialogs size and draw
 * themselves from.
 */
public class DialogUtils {
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Dots per inch of the screen.
     */
    public static float density;
    /**
     * 0 landscape, 1 portrait.
     */
    public static int orientation;
    public static boolean showing = false;
    /**
     * DownloadManager ids of the update downloads, with the file name each is saved under.
     */
    public static Map<Long, String> downloadFiles = new HashMap<>();
    private static final Map<String, Bitmap> bitmaps = new HashMap<>();

    /**
     * Reads the screen metrics and loads every PNG of the app's assets under its name without
     * ".png".
     */
    public static void prepare(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.densityDpi;
        orientation = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
        try {
            for (String file : context.getAssets().list("")) {
                if (file.endsWith(".png")) {
                    try (InputStream in = context.getAssets().open(file)) {
                        bitmaps.put(file.substring(0, file.length() - 4), BitmapFactory.decodeStream(in));
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("prepare:" + e.getMessage());
        }
    }

    public static Map<String, Bitmap> getBitmaps() {
        return bitmaps;
    }
}
