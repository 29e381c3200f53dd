/*
 * Sends AppsFlyer in-app events built from an event name and key-value pairs, using
 * PlatformManager's context, so init must have set that context first. The static registration
 * helpers go through the shared instance.
 */
package com.sdk.core;

import com.appsflyer.AppsFlyerLib;
import com.sdk.inner.platform.PlatformManager;
import com.sdk.inner.utils.billing.PurchaseDomain;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports registrations and payments to AppsFlyer.
 */
public class Analytics {
    public static final Analytics instance = new Analytics();

    public static void trackRegistration(String uid) {
        instance.log("af_registration", "af_customer_user_id", uid);
    }

    public static void trackCompleteRegistration(String uid) {
        instance.log("af_complete_registration", "af_customer_user_id", uid);
    }

    public static void setUserId(String uid) {
        AppsFlyerLib.getInstance().setCustomerUserId(uid);
    }

    /**
     * amount goes under af_revenue as the string given, without conversion.
     */
    public void logPayment(String orderId, String amount) {
        log("af_purchase", "af_order_id", orderId, "af_revenue", amount);
    }

    public void logOrder(String orderId, String amount) {
        log("af_order", "af_order_id", orderId, "af_revenue", amount);
    }

    public void logPurchase(PurchaseDomain purchase) {
        log("af_google_purchase", "af_order_id", purchase.getOrderId(), "af_content_id", purchase.getSku());
    }

    /**
     * keyValues are the event's values as key, value, key, value...
     */
    private void log(String event, String... keyValues) {
        Map<String, Object> values = new HashMap<>();
        // keyValues must have an even length: with an odd count, keyValues[i + 1] runs past the
        // end and throws ArrayIndexOutOfBoundsException. A repeated key keeps its last value.
        for (int i = 0; i < keyValues.length; i += 2) {
            values.put(keyValues[i], keyValues[i + 1]);
        }
        AppsFlyerLib.getInstance().logEvent(PlatformManager.getInstance().getContext(), event, values);
    }
}
