/** Stand-in for the ad mediation SDK entry point: only logs the conversion data it is given. */
package com.adtiming.mediationsdk;

import android.util.Log;

import java.util.Map;

public class AdTimingAds {

    public static void sendAFConversionData(Map<String, Object> conversionData) {
        Log.d("Stub", "sendAFConversionData " + conversionData);
    }
}
