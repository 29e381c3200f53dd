/** Stand-in for the attribution SDK's conversion listener: the callbacks an app implements. */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {

    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onConversionDataFail(String errorMessage);

    void onAttributionFailure(String errorMessage);
}
