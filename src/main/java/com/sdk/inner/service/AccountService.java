/*
 * Builds and sends the SDK's signed account requests. Each public method names a service and its
 * fields, and request adds the channel and device fields from SdkState. It then passes the
 * service, app id, app key and data to DeviceUtils.sign and posts everything as form parameters. A
 * failure ends in a returned Response rather than a thrown exception.
 */
package com.sdk.inner.service;

import com.sdk.inner.base.SdkState;
import com.sdk.inner.platform.PlatformManager;
import com.sdk.inner.utils.DeviceUtils;
import com.sdk.inner.utils.LanguageUtil;
import com.sdk.qanmdlybN.log.Logger;
import com.sdk.qanmdlybN.response.BaseRequest;
import com.sdk.qanmdlybN.response.HttpClient;
import com.sdk.qanmdlybN.response.Response;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Account requests: register, account login and Google/Facebook login. state carries code (1 is
 * success) and msg; data carries uid, user_name, session_id and the float-menu flags.
 */
public class AccountService extends BaseRequest {

    public Response register(String userName, String password) {
        return request("sdk.user.register", "username", userName, "password", password);
    }

    public Response login(String userName, String password) {
        return request("sdk.user.login", "username", userName, "password", password);
    }

    /**
     * @param type 1 Google, 2 Facebook
     */
    public Response thirdLogin(String platform, String openId, int type) {
        return request("sdk.user.thirdLogin", "platform", platform, "openid", openId, "type", type);
    }

    /**
     * keyValues are the data's fields as key, value, key, value...
     */
    private Response request(String service, Object... keyValues) {
        Response response = new Response();
        SdkState sdkState = PlatformManager.getInstance().getSdkState();
        try {
            JSONObject data = new JSONObject();
            for (int i = 0; i < keyValues.length; i += 2) {
                // Keys must be Strings at even positions and the count must be even, or the cast
                // or keyValues[i + 1] throws; that exception is caught below.
                data.put((String) keyValues[i], keyValues[i + 1]);
            }
            // These two keys are added after the caller's fields, so they always carry the state's
            // values. The sign is then taken over the finished object, so data must not change
            // after it.
            data.put("channel", sdkState.channelId);
            data.put("udid", sdkState.serverId);
            String sign = DeviceUtils.sign(service, sdkState.appId, sdkState.appKey, data);
            Map<String, String> parameter = new HashMap<>();
            parameter.put("service", service);
            parameter.put("appid", sdkState.appId);
            parameter.put("data", data.toString());
            parameter.put("sign", sign);
            parameter.put("lang_type", LanguageUtil.getLocale());
            String res = HttpClient.getInstance().post("https://sdk-api.example", parameter);
            JSONObject json = new JSONObject(res);
            response.state = json.optJSONObject("state");
            response.data = json.optJSONObject("data");
            Logger.info(service + ": " + json.toString());
        } catch (Exception e) {
            // Any failure (network, JSON or cast) is only logged, and state and data stay as the
            // new Response left them, which ControlUI.AccountTask treats as a failed login.
            Logger.error(service + ":" + e.getMessage());
        }
        return response;
    }
}
