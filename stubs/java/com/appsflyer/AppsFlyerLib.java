/** Stand-in for the attribution tracking SDK: keeps its key and logs tracking calls. */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String key;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores the listener and context, so no conversion callback ever fires, unlike the real SDK.
     */
    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        this.key = key;
        return this;
    }

    public void startTracking(Application application) {
        Log.d(TAG, "startTracking " + key);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "logEvent " + eventName + " " + eventValues);
    }

    public void setCustomerUserId(String id) {
    }
}
