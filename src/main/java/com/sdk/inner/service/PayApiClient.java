/*
 * Wraps the payment server calls. Each request method reads the shared SdkState from
 * PlatformManager and fills a JSONObject with order fields. It signs that object through
 * DeviceUtils.sign with the service name, app id and app key, then posts a form map carrying
 * service, appid, data and sign through HttpClient to the pay endpoint. The reply is parsed as
 * JSON, and its state and data objects are copied into a fresh Response. Every request method
 * catches Exception, so a network, JSON or signing failure returns the Response with state and
 * data left as constructed; postPayUrl instead loads the pay page in a WebView.
 */
package com.sdk.inner.service;

import android.text.TextUtils;
import android.webkit.WebView;

import com.sdk.qanmdlybN.log.Logger;
import com.sdk.qanmdlybN.response.BaseRequest;
import com.sdk.qanmdlybN.response.HttpClient;
import com.sdk.qanmdlybN.response.Response;
import com.sdk.inner.base.PayParam;
import com.sdk.inner.base.SdkState;
import com.sdk.inner.platform.PlatformManager;
import com.sdk.inner.utils.DeviceUtils;
import com.sdk.inner.utils.LanguageUtil;
import com.sdk.inner.utils.StringHelper;
import com.sdk.inner.utils.billing.PurchaseDomain;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayApiClient extends BaseRequest {

    /**
     * Orders an app payment under sdk.pay.getAppOrder, sending payType as payChannel. Every order
     * field comes from sdkState.payParam, which must be set before calling; otherwise the first
     * getter throws and the exception is caught. It sends the same data as getOrderInfo except
     * advertising_id, and it has no lang_type form field.
     */
    public Response getWeChatInfo(String payType) {
        Response response = new Response();
        SdkState sdkState = PlatformManager.getInstance().getSdkState();
        String mAppId = sdkState.appId;
        String mAppKey = sdkState.appKey;
        PayParam pay = sdkState.payParam;
        JSONObject data = new JSONObject();
        try {
            data.put("username", pay.getUserName());
            data.put("udid", pay.getUid());
            data.put("price", pay.getPrice());
            data.put("channel", sdkState.channelId);
            data.put("payChannel", payType);
            data.put("serverName", pay.getServerName());
            data.put("serverId", pay.getServerId());
            data.put("roleName", pay.getRoleName());
            data.put("roleID", pay.getRoleID());
            data.put("roleLevel", pay.getRoleLevel());
            data.put("goodsName", pay.getGoodsName());
            data.put("goodsID", pay.getGoodsID());
            data.put("cpOrder", pay.getCpOrder());
            data.put("extends", pay.getExtendstr());

            // The signature is computed over this data object, and data.toString() is sent below,
            // so every field must be in place before this call.
            String sign = DeviceUtils.sign("sdk.pay.getAppOrder", mAppId, mAppKey, data);
            Map<String, String> parameter = new HashMap<>();
            parameter.put("service", "sdk.pay.getAppOrder");
            parameter.put("appid", mAppId);
            // androidId is filled from sdkState.productId here, as in the other order requests.
            parameter.put("androidId", sdkState.productId);
            parameter.put("data", data.toString());
            parameter.put("sign", sign);
            String res = HttpClient.getInstance().post("http://pay.example", parameter);
            // The reply must be a JSON object; a non-JSON body throws and is caught, leaving
            // response unfilled. optJSONObject returns null for a missing key, so callers can
            // receive a null state or data.
            data = new JSONObject(res);
            response.state = data.optJSONObject("state");
            response.data = data.optJSONObject("data");
            Logger.info("getWeChatInfo: " + data.toString());
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    // 查询支付状态
    public Response getPayState(PayParam payParam) {
        // Asks the server for the pay state of the given payParam, signing only username, udid,
        // channel and price.
        Response responses = new Response();
        SdkState sdkState = PlatformManager.getInstance().getSdkState();
        String mAppId = sdkState.appId;
        String mAppKey = sdkState.appKey;
        JSONObject data = new JSONObject();
        try {
            data.put("username", payParam.getUserName());
            data.put("udid", payParam.getUid());
            data.put("channel", sdkState.channelId);
            data.put("price", payParam.getPrice());

            String sign = DeviceUtils.sign("sdk.pay.getPayState", mAppId, mAppKey, data);
            Logger.info("sign:" + sign);
            Map<String, String> parameter = new HashMap<>();
            parameter.put("service", "sdk.pay.getPayState");
            parameter.put("appid", mAppId);
            parameter.put("androidId", sdkState.productId);
            // price is sent twice: once inside the signed data and once as a plain top-level form
            // field.
            parameter.put("price", payParam.getPrice());
            parameter.put("data", data.toString());
            parameter.put("sign", sign);
            String res = HttpClient.getInstance().post("http://pay.example", parameter);
            data = new JSONObject(res);
            responses.state = data.optJSONObject("state");
            responses.data = data.optJSONObject("data");
            Logger.info("getPayState:" + data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responses;
    }

    /**
     * Requests an order id under sdk.pay.fororder from the payParam argument. Unlike the other
     * requests, udid is taken from sdkState.serverId and sid from sdkState.callbackUrl, and role
     * carries the role id.
     */
    public Response getH5OrderId(PayParam payParam) {
        Response mResponse = new Response();
        SdkState sdkState = PlatformManager.getInstance().getSdkState();
        String mChannelId = sdkState.channelId;//渠道id
        String mAppKey = sdkState.appKey;
        String mAppId = sdkState.appId;
        String mUdid = sdkState.serverId;
        String mSid = sdkState.callbackUrl;

        JSONObject data = new JSONObject();
        try {
            data.put("username", payParam.getUserName());
            data.put("channel", mChannelId);
            data.put("udid", mUdid);
            data.put("sid", mSid);
            data.put("goodsName", payParam.getGoodsName());
            data.put("goodsID", payParam.getGoodsID());
            data.put("role", payParam.getRoleID());
            data.put("extends", payParam.getExtendstr());
            String sign = DeviceUtils.sign("sdk.pay.fororder", mAppId, mAppKey, data);
            Logger.info("SIGN:" + sign);

            String service = "sdk.pay.fororder";
            Map<String, String> parameter = new HashMap<>();
            parameter.put("service", service);
            parameter.put("appid", mAppId);
            parameter.put("androidId", sdkState.productId);
            parameter.put("data", data.toString());
            parameter.put("sign", sign);
            String res = HttpClient.getInstance().post("http://pay.example", parameter);
            Logger.info("getH5OrderId:" + res);
            data = new JSONObject(res);

            mResponse.state = data.optJSONObject("state");
            mResponse.data = data.optJSONObject("data");
        } catch (Exception e) {
        }
        return mResponse;
    }

    // 获取订单信息
    public Response getOrderInfo(String payType) {
        // Same request as getWeChatInfo, plus advertising_id in the data and lang_type in the
        // form; PayManager.requestOrderId stores the data.order_id of this result.
        Response response = new Response();
        SdkState sdkState = PlatformManager.getInstance().getSdkState();
        PayParam pay = sdkState.payParam;
        String mAppId = sdkState.appId;
        String mAppKey = sdkState.appKey;
        JSONObject data = new JSONObject();
        try {
            data.put("username", pay.getUserName());
            data.put("udid", pay.getUid());
            data.put("price", pay.getPrice());
            data.put("channel", sdkState.channelId);
            data.put("payChannel", payType);
            data.put("serverName", pay.getServerName());
            data.put("serverId", pay.getServerId());
            data.put("roleName", pay.getRoleName());
            data.put("roleID", pay.getRoleID());
            data.put("roleLevel", pay.getRoleLevel());
            data.put("goodsName", pay.getGoodsName());
            data.put("goodsID", pay.getGoodsID());
            data.put("cpOrder", pay.getCpOrder());
            data.put("extends", pay.getExtendstr());
            // advertising_id is filled from sdkState.deviceBrand.
            data.put("advertising_id",sdkState.deviceBrand);
            Logger.info("data: " + data.toString());
            String sign = DeviceUtils.sign("sdk.pay.getAppOrder", mAppId, mAppKey, data);
            Logger.info("sign: " + sign);
            Map<String, String> parameter = new HashMap<>();
            parameter.put("service", "sdk.pay.getAppOrder");
            parameter.put("appid", mAppId);
            parameter.put("androidId", sdkState.productId);
            parameter.put("data", data.toString());
            // lang_type is added to the form only, after signing, so it is not part of the data
            // passed to DeviceUtils.sign.
            parameter.put("lang_type", LanguageUtil.getLocale());
            parameter.put("sign", sign);
            String res = HttpClient.getInstance().post("http://pay.example", parameter);
            Logger.info("getOrderInfo:" + res);
            data = new JSONObject(res);
            response.state = data.optJSONObject("state");
            response.data = data.optJSONObject("data");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    //查询支付结果
    public Response queryPayResult(String orderid) {
        Response response = new Response();
        SdkState sdkState = PlatformManager.getInstance().getSdkState();
        String mAppId = sdkState.appId;
        String mAppKey = sdkState.appKey;
        JSONObject data = new JSONObject();
        try {
            data.put("order_id", orderid);
            data.put("channel", sdkState.channelId);
            String sign = DeviceUtils.sign("sdk.pay.query", mAppId, mAppKey, data);
            Map<String, String> parameter = new HashMap<>();
            parameter.put("service", "sdk.pay.query");
            parameter.put("appid", mAppId);
            parameter.put("androidId", sdkState.productId);
            parameter.put("data", data.toString());
            parameter.put("sign", sign);
            String res = HttpClient.getInstance().post("http://pay.example", parameter);
            data = new JSONObject(res);
            response.state = data.optJSONObject("state");
            response.data = data.optJSONObject("data");
            Logger.info("checkPayResult: " + data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Loads the pay page by POSTing a form body to payParam's pay URL inside the given WebView.
     * The body is built by plain concatenation with a leading ampersand and no escaping: a price
     * of 6 gives &money=6, which getBytes() encodes with the platform default charset.
     */
    public void postPayUrl(WebView wv) {
        try {
            SdkState sdkState = PlatformManager.getInstance().getSdkState();
            String money = String.valueOf(sdkState.payParam.getPrice());
            String url = sdkState.payParam.getPayUrl();
            String postDatas = "";
            postDatas += "&money=" + money;
            wv.postUrl(url, postDatas.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 提交谷歌支付订单
    public Response googlePay(PurchaseDomain purchaseDomain) {
        Response response = new Response();
        SdkState sdkState = PlatformManager.getInstance().getSdkState();
        String mAppId = sdkState.appId;
        String mAppKey = sdkState.appKey;
        JSONObject data = new JSONObject();
        try {
            // Reports a completed Google Play purchase under sdk.pay.google, keyed by the game
            // order id carried in purchaseDomain.
            data.put("orderid", purchaseDomain.getGameOrderId());
            data.put("channel", sdkState.channelId);

            // currencytype comes from the COIN_TYPE manifest meta-data and falls back to CNY when
            // that value is null or empty; when present, the meta-data is read twice.
            if(!TextUtils.isEmpty(StringHelper.getMetaData(PlatformManager.getInstance().getContext(),"COIN_TYPE"))){
                data.put("currencytype", StringHelper.getMetaData(PlatformManager.getInstance().getContext(),"COIN_TYPE"));
            }else{
                data.put("currencytype", "CNY");
            }

            // Here productId goes into the signed data as androidid, and no androidId form field
            // is sent.
            data.put("androidid", sdkState.productId);
            data.put("username", purchaseDomain.getUserName());
            data.put("currencyamount", purchaseDomain.getGamePrice());
            data.put("paymenttype", "谷歌支付");

            String sign = DeviceUtils.sign("sdk.pay.google", mAppId, mAppKey, data);
            Map<String, String> parameter = new HashMap<>();
            parameter.put("service", "sdk.pay.google");
            // The raw purchase JSON, developer payload, sku and, below, the store signature travel
            // as top-level form fields outside the data passed to DeviceUtils.sign.
            parameter.put("mOriginalJson", purchaseDomain.getOriginalJson());
            parameter.put("mDeveloperPayload", purchaseDomain.getDeveloperPayload());
            parameter.put("mSku", purchaseDomain.getSku());

            // IS_PAY_TEST must be present in the manifest meta-data, and its value is passed
            // through as isTest. When it is missing, the SecurityException is thrown before any
            // request and caught below, so the call only logs an error and returns an unfilled
            // Response.
            String isTest = StringHelper.getMetaData(PlatformManager.getInstance().getContext(),"IS_PAY_TEST");
            if(TextUtils.isEmpty(isTest)){
                throw new SecurityException("====Manifest未填写IS_PAY_TEST值(1为测试订单，0为正式订单)=======");
            }
            Logger.debug("isTest:" + isTest);
            parameter.put("isTest", isTest);
            parameter.put("data", data.toString());
            parameter.put("appid", mAppId);
            parameter.put("sign", sign);
            parameter.put("mSignature", purchaseDomain.getSignature());
            parameter.put("lang_type", LanguageUtil.getLocale());
            String res = HttpClient.getInstance().post("http://pay.example", parameter);
            data = new JSONObject(res);
            response.state = data.optJSONObject("state");
            response.data = data.optJSONObject("data");
            Logger.info("checkPayResult: " + data.toString());
        } catch (Exception e) {
            // Unlike the other methods, this logs only the exception message through Logger.error
            // rather than printing a stack trace.
            Logger.error("checkGooglePayResult:" + e.getMessage());
        }
        return response;
    }
}
