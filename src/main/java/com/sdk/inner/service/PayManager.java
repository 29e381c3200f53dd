/*
 * Starts a payment in two chained RequestTask steps; in each, runInBackground performs the
 * PayApiClient call and onResult receives its Response. checkPayState asks for the pay state of
 * the given PayParam. A payState of 2 hands the payment to thirdPlatform.startPay, while any other
 * successful reply opens the progress dialog and calls requestOrderId. requestOrderId fetches an
 * app order with pay type 106 and stores the returned order_id in the shared SdkState's payParam.
 * Failures report code -3 through PlatformManager.notifyResult.
 */
package com.sdk.inner.service;

import com.sdk.R;
import com.sdk.qanmdlybN.log.Logger;
import com.sdk.qanmdlybN.response.Response;
import com.sdk.inner.base.PayParam;
import com.sdk.inner.platform.PlatformManager;
import com.sdk.inner.ui.login.ThirdPlatformManager;
import com.sdk.inner.ui.login2.PayProgressDialog;
import com.sdk.inner.utils.StringHelper;
import com.sdk.inner.utils.request.RequestTask;
import com.sdk.inner.utils.request.TaskCallback;

public class PayManager {


    public void checkPayState(final PayParam param, final ThirdPlatformManager thirdPlatform) {
        new RequestTask(new TaskCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public Response runInBackground() {

                Response response = null;
                try {
                    response = new PayApiClient().getPayState(param);
                } catch (Exception e) {
                    Logger.error("getPayState:" + e.getMessage());
                    // Any exception from the request becomes a null result for onResult.
                    return null;
                }
                Logger.error("PayState:" + response);
                return response;
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onResult(Response response) {

                //返回值为空
                if (response == null) {
                    PlatformManager.getInstance().notifyResult(-3, "获取支付渠道返回为空");
                }

                try {
                    //返回值为正常
                    if (response.state.optInt("code") == 1) {
                        Logger.error("getPayState:"+response.data);
                        // Example: data {"payState":2} goes to the third-party platform, while
                        // {"payState":0} or a missing key (optInt gives 0) goes to order creation.
                        if (response.data.optInt("payState") == 2) {
                            thirdPlatform.startPay(param);
                        } else {
                            PayProgressDialog.create(PlatformManager.getInstance().getContext());
                            requestOrderId("106", param);
                        }
                    } else {
                        String msg = response.state.optString("msg");
                        PlatformManager.getInstance().notifyResult(-3, "获取订单信息错误，msg:"+msg);
                    }
                } catch (Exception e) {
                    // A missing state or data object surfaces here as an exception and reports -3
                    // with a parse error.
                    Logger.error("OnPostTask:" + e.getMessage());
                    PlatformManager.getInstance().notifyResult(-3, "解析订单错误");
                }
            }
        }).execute();
    }

    private void requestOrderId(final String payType, final PayParam param) {
        new RequestTask(new TaskCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public Response runInBackground() {
                // getOrderInfo builds the order from sdkState.payParam rather than from the param
                // argument, and sends payType as payChannel.
                return new PayApiClient().getOrderInfo(payType);
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onResult(Response response) {

                //返回值为空
                if (response == null) {
                    PlatformManager.getInstance().notifyResult(-3, StringHelper.getStr(R.string.orderId_empty));
                    return;
                }

                try {
                    int code = response.state.optInt("code");
                    String message = response.state.optString("msg");
                    // Success stores order_id into the shared payParam without dismissing the
                    // progress dialog; only the failure branches below dismiss it.
                    if (code == 1) {//成功
                        String orderId = response.data.optString("order_id");
                        Logger.debug("最开始的订单id:" + orderId);
                        PlatformManager.getInstance().getSdkState().payParam.setOrderId(orderId);
                    } else {
                        PayProgressDialog.getInstance().dismiss();
                        PlatformManager.getInstance().notifyResult(-3,message);
                    }
                } catch (Exception e) {
                    Logger.error("谷歌支付错误:" + e.getMessage());
                    PayProgressDialog.getInstance().dismiss();
                    PlatformManager.getInstance().notifyResult(-3, StringHelper.getStr(R.string.order_error));
                }
            }
        }).execute();
    }

}
