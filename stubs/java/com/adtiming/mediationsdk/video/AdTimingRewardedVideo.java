/** Stand-in for the rewarded video ads API: no ad is ever loaded, so it is never ready. */
package com.adtiming.mediationsdk.video;

import android.util.Log;

public class AdTimingRewardedVideo {

    public static boolean isReady() {
        return false;
    }

    public static void showAd() {
        Log.d("Stub", "showAd");
    }
}
