/*
 * Application subclass that, at process start, stores itself in a static field and, when
 * StringHelper.getMetaData returns a non-empty YD_AF_ID, starts AppsFlyer attribution with that
 * ID. Conversion data from AppsFlyer is forwarded to AdTiming and each attribute is logged, while
 * open-attribution data and failures are only logged. When the ID is missing, only a log line is
 * written and tracking never starts.
 */
package com.sdk;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.adtiming.mediationsdk.AdTimingAds;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.sdk.inner.utils.StringHelper;

import java.util.Map;

public class FunSDKApplication extends Application {
    private static FunSDKApplication instance;


    /**
     * Returns null until onCreate has run, because the field is only assigned there.
     */
    public static FunSDKApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Assigned before anything else, so code reached during startup can already call
        // getInstance.
        instance =this;
        super.onCreate();
        Log.d("DemoSDK","FunSDKApplication");
        if (!TextUtils.isEmpty(StringHelper.getMetaData(this,"YD_AF_ID")))
        {
            Log.d("DemoSDK","YD_AF_ID: "+StringHelper.getMetaData(this,"YD_AF_ID"));
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData) {
                    // The whole map goes to AdTiming before the attributes are logged, so
                    // mediation gets the data even if logging fails.
                    AdTimingAds.sendAFConversionData(conversionData);
                    for (String attrName : conversionData.keySet()) {
                        Log.d("DemoSDK", "attribute: " + attrName + " = " + conversionData.get(attrName));
                    }
                }
                @Override
                public void onAppOpenAttribution(Map<String, String> conversionData) {
                    for (String attrName : conversionData.keySet()) {
                        Log.d("DemoSDK", "attribute: " + attrName + " = " + conversionData.get(attrName));
                    }
                }
                @Override
                public void onConversionDataFail(String errorMessage) {
                    Log.d("DemoSDK", "error getting conversion data: " + errorMessage);
                }
                @Override
                public void onAttributionFailure(String errorMessage) {
                    Log.d("DemoSDK", "error onAttributionFailure : "+ errorMessage);
                }
            };
            // init registers the ID and the listener before startTracking begins sending events,
            // so the listener is in place when data arrives.
            AppsFlyerLib.getInstance().init(StringHelper.getMetaData(this,"YD_AF_ID"),conversionListener,getApplicationContext());
            AppsFlyerLib.getInstance().startTracking(this);
        }
        else {
            // With no ID, AppsFlyer is never initialized, so no conversion data ever reaches
            // AdTiming.
            Log.d("DemoSDK","未获取到YD_AF_ID！！！");
        }
    }

}
