/*
 * Collects the player's role, server and device details into a JSON object, signs it and posts it
 * to the SDK endpoint as an "enter game" report. App credentials and channel come from the shared
 * SdkState, role fields from the caller's ExtraData, and device ids from DeviceUtils. The server
 * reply's "state" and "data" objects are copied into the returned Response, and any exception is
 * printed and swallowed.
 */
package com.sdk.inner.service;

import com.sdk.inner.base.ExtraData;
import com.sdk.inner.base.SdkState;
import com.sdk.inner.platform.PlatformManager;
import com.sdk.inner.utils.DeviceUtils;
import com.sdk.inner.utils.LanguageUtil;
import com.sdk.qanmdlybN.log.Logger;
import com.sdk.qanmdlybN.response.BaseRequest;
import com.sdk.qanmdlybN.response.HttpClient;
import com.sdk.qanmdlybN.response.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EnterGameTask extends BaseRequest {
    /**
     * 上报进入游戏
     * @param data ExtraData
     * @return Response
     */
    public Response enterGame(ExtraData data) {
        // Created before the try, so the caller always gets a non-null Response; after any failure
        // its state and data keep whatever defaults Response gives them.
        Response response = new Response();

        try {
            SdkState state = PlatformManager.getInstance().getSdkState();

            String appKey = state.appKey;
            String appId = state.appId;
            String uid = data.getUid();
            String type = data.getType();
            String userName = data.getUserName();
            String roleName = data.getRoleName();
            String roleID = data.getRoleID();
            String roleLV = data.getRoleLV();
            String serverID = data.getServerID();
            String serverName = data.getServerName();
            String rechargeLV = data.getRechargeLV();
            String channel = state.channelId;
            String imeiCode = PlatformManager.getInstance().getSdkState().serverId;
            String imei = DeviceUtils.getImei(PlatformManager.getInstance().getContext());
            String androidID = DeviceUtils.getAndroidId(PlatformManager.getInstance().getContext());
            String extendstr = data.getExtendstr();

            // The sign covers exactly this object, which is also sent as "data". Every field must
            // be put before DeviceUtils.sign, and none after it.
            JSONObject dataJson = new JSONObject();
            // A failing put is caught here, so dataJson may be partly filled but is still signed
            // and sent; a getter that returns null makes put drop that key rather than store a
            // null.
            try {
                dataJson.put("uid", uid);
                dataJson.put("roleName", roleName);
                dataJson.put("userName", userName);
                dataJson.put("roleID", roleID);
                dataJson.put("roleLevel", roleLV);
                dataJson.put("serverID", serverID);
                dataJson.put("serverName", serverName);
                dataJson.put("payLevel", rechargeLV);
                dataJson.put("channel", channel);
                dataJson.put("imeiCode", imeiCode);
                dataJson.put("imei", imei);
                dataJson.put("androidid", androidID);
                dataJson.put("oaid", "");
                dataJson.put("extends",extendstr);

                Logger.info("enterGame: " + dataJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 生成签名
            String sign = DeviceUtils.sign("sdk.game.enterGame", appId, appKey, dataJson);
            Logger.info("sign: " + sign);

            // 构造请求参数
            Map<String, String> params = new HashMap<>();
            params.put("service", "sdk.game.enterGame");
            params.put("appid", appId);
            params.put("data", dataJson.toString());
            params.put("sign", sign);
            // "event" and "lang_type" sit outside "data", so they are not covered by the sign
            // computed from dataJson.
            params.put("event", type);
            params.put("lang_type", LanguageUtil.getLocale());

            // 发送请求
            String url = "https://sdk-api.example";
            // A body that is not a JSON object makes the constructor below throw, which falls to
            // the outer catch and leaves response unfilled.
            String responseJson = HttpClient.getInstance().post(url, params);
            JSONObject json = new JSONObject(responseJson);

            // optJSONObject yields null when the key is missing or is not an object, so callers
            // must null-check both fields.
            response.state = json.optJSONObject("state");
            response.data = json.optJSONObject("data");

            Logger.info("enterGame: " + json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
