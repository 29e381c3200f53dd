/*
 * Connects an Android activity to Google sign-in, Facebook login and sharing, and Google Play
 * in-app billing, and reports each outcome as a PlatformManager notification. A payment runs as a
 * chain of asynchronous steps. startPay shows a progress dialog and requestOrder asks the backend
 * for an order, then connectBilling, querySkuDetails and launchBillingFlow open the Play purchase
 * screen. purchasesListener then consumes each bought item, and reportPurchase saves it to
 * PurchaseStore before verifyPurchase asks the backend to confirm it. The steps share price,
 * gameOrderId and purchaseRecord, so a second startPay during a payment overwrites them.
 * reportUnsentPurchases and restorePurchases replay the verify and consume paths silently, and the
 * activity must forward its results to handleActivityResult so login and share callbacks fire.
 */
package com.sdk.inner.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.sdk.R;
import com.sdk.inner.base.PayParam;
import com.sdk.inner.base.SDKShareParams;
import com.sdk.inner.base.SdkState;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.platform.PlatformManager;
import com.sdk.inner.service.PayApiClient;
import com.sdk.inner.ui.login2.PayProgressDialog;
import com.sdk.inner.utils.StringHelper;
import com.sdk.inner.utils.billing.PurchaseDomain;
import com.sdk.inner.utils.billing.PurchaseStore;
import com.sdk.inner.utils.request.RequestTask;
import com.sdk.inner.utils.request.TaskCallback;
import com.sdk.core.Analytics;
import com.sdk.qanmdlybN.log.Logger;
import com.sdk.qanmdlybN.response.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ThirdPlatformManager {

    /**
     * Passed to startActivityForResult by signInGoogle; handleActivityResult compares against it
     * to route the returned intent to handleGoogleSignIn.
     */
    public static final int REQUEST_CODE_GOOGLE_SIGN_IN = 1003;

    /**
     * Treated as an Activity throughout; if the cast in initSdks fails, the exception is only
     * logged and the Google, billing and Facebook clients all stay null.
     */
    private Context appContext;
    private GoogleSignInClient googleSignInClient;
    private CallbackManager callbackManager;
    private BillingClient billingClient;
    private Activity activity;

    /**
     * Set on billingClient in initSdks and fired after launchBillingFlow. On OK with a list, each
     * purchase is consumed with needShowError true so failures reach the caller. A cancel reports
     * -8 with pay_cancel, and any other code reports -3 with pay_error.
     */
    PurchasesUpdatedListener purchasesListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
            Logger.error("onPurchasesUpdated code = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                for (Purchase purchase : list) {
                    consumePurchase(purchase, true);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // Handle an error caused by a user cancelling the purchase flow.
                PlatformManager.getInstance().notifyResult(-8, StringHelper.getStr(appContext, R.string.pay_cancel));
            } else {
                // Handle any other error codes.
                PlatformManager.getInstance().notifyResult(-3, StringHelper.getStr(appContext, R.string.pay_error));
            }
        }
    };
    private PayParam payParam;
    /**
     * Backend order id and amount written by requestOrder; reportPurchase copies them into the
     * saved record, so they always hold the latest order's values, or null if no order ran in this
     * instance.
     */
    private String gameOrderId;
    private String price;
    /**
     * Created in startPay, given order fields in requestOrder and Google fields in reportPurchase;
     * reportPurchase only creates a new one when null, so consecutive purchases reuse and
     * overwrite the same object.
     */
    private PurchaseDomain purchaseRecord;
    /**
     * Assigned only in reportUnsentPurchases and reportPurchase; closePurchaseStore needs one of
     * them to have run first or it dereferences null.
     */
    private PurchaseStore purchaseStore;


    /**
     * All SDK clients are built here, so the context must be the live activity when the object is
     * constructed.
     */
    public ThirdPlatformManager(Context appContext) {
        this.appContext = appContext;
        initSdks();
    }

    /**
     * The cast comes first, then the email-requesting Google client, the billing client with
     * pending purchases and purchasesListener, and finally the Facebook callback manager
     * registered on the shared LoginManager; an exception skips every later step.
     */
    private void initSdks() {
        try {
            activity = (Activity) appContext;
            //谷歌
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            googleSignInClient = GoogleSignIn.getClient(appContext, gso);

            //谷歌支付
            billingClient = BillingClient.newBuilder(activity)
                    .enablePendingPurchases()
                    .setListener(purchasesListener)
                    .build();
            //fb登录
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
        } catch (Exception e) {
            Logger.error("ThirdPlatformLogin:" + e.getMessage());
        }
    }

    /**
     * 检查未上报的支付信息
     */
    public void reportUnsentPurchases() {
        // Records are saved before verification and deleted only on a backend code 1, so what
        // remains here are purchases whose report never succeeded. Each is retried with
        // needShowError false, so nothing is shown to the user. A null or empty list returns at
        // once.
        purchaseStore = PurchaseStore.getInstance(appContext);
        purchaseStore.openDatabase();
        List<PurchaseDomain> items = purchaseStore.getAllPurchases();
        if (items == null || items.size() == 0) return;
        Logger.debug("消费成功未上报数据:" + items.size());
        for (PurchaseDomain item : items) {
            verifyPurchase(item, false);
        }
    }

    /**
     * 查询未消费的订单,有的话进行消费并上报
     */
    public void restorePurchases() {
        // Only an OK result with a non-empty list does anything; each purchase goes to
        // consumePurchase with needShowError false, so consume and verify failures stay silent.
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && !result.getPurchasesList().isEmpty()) {
            for (Purchase tempPurchase : result.getPurchasesList()) {
                //消费,然后进行订单校验
                consumePurchase(tempPurchase, false);
            }
        }
    }

    /**
     * google play
     */
    public void signInGoogle() {
        // Signing out first stops the client from silently reusing the last account; the chosen
        // account returns through handleActivityResult.
        googleSignInClient.signOut();
        final Intent signInIntent = googleSignInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, REQUEST_CODE_GOOGLE_SIGN_IN);
    }

    /**
     * Fb
     */
    public void signInFacebook(final Context context) {
        // Logging out drops any cached token so a fresh dialog runs; only public_profile is
        // requested. The outcome reaches facebookCallback once handleActivityResult feeds
        // callbackManager, and the context must be an Activity.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions((Activity) context, Arrays.asList("public_profile"));
    }


    /**
     * 连接google play
     *
     * @param param
     */
    private void connectBilling(final PayParam param) {
        // On OK setup the chain goes on to querySkuDetails with the goods id. A failed setup
        // dismisses the dialog and reports -3 with link_fail plus the code, for example
        // "...code:3". A disconnect reports -3 with link_fail alone.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                PayProgressDialog.getInstance().dismiss();
                PlatformManager.getInstance().notifyResult(-3, StringHelper.getStr(appContext, R.string.link_fail));
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Logger.error("onBillingSetupFinished code = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Logger.debug("连接成功");
                    // The billing client is ready.  查询可以消费的商品列表；
                    querySkuDetails(param.getGoodsID());
                } else {
                    PayProgressDialog.getInstance().dismiss();
                    PlatformManager.getInstance().notifyResult(-3, StringHelper.getStr(appContext, R.string.link_fail) + "code:" + billingResult.getResponseCode());
                }
            }
        });
    }

    /**
     * 开始支付
     *
     * @param param
     */
    public void startPay(final PayParam param) {
        // The progress dialog opened here stays up through requestOrder, connectBilling and
        // querySkuDetails. It is dismissed on any of their failures or in launchBillingFlow. The
        // string "105" is sent to the backend as the pay type.
        payParam = param;
        PayProgressDialog.create(appContext);
        PayProgressDialog.getInstance().show();
        purchaseRecord = new PurchaseDomain();
        requestOrder("105", param);
    }

    /**
     * 上报凭据
     *
     * @param purchase
     * @param needShowError
     */
    private void reportPurchase(final Purchase purchase, boolean needShowError) {
        // Copies the Play purchase into purchaseRecord; the Google order id set below is the key
        // verifyPurchase later deletes by.
        purchaseStore = PurchaseStore.getInstance(appContext);
        purchaseStore.openDatabase();
        if (purchaseRecord == null) {
            purchaseRecord = new PurchaseDomain();
        }
        purchaseRecord.setSku(purchase.getSku());
        purchaseRecord.setSignature(purchase.getSignature());
        purchaseRecord.setPurchaseToken(purchase.getPurchaseToken());
        // Numbers are stored as strings by concatenation, for example a purchase time of 1234
        // becomes "1234".
        purchaseRecord.setPurchaseTime(purchase.getPurchaseTime() + "");
        purchaseRecord.setPurchaseState(purchase.getPurchaseState() + "");
        purchaseRecord.setOriginalJson(purchase.getOriginalJson());

        //订单id只有从google支付返回去获取订单里面的id
        purchaseRecord.setOrderId(purchase.getOrderId());
        purchaseRecord.setDeveloperPayload(purchase.getDeveloperPayload());

        //最后要补充上两个参数
        purchaseRecord.setGameOrderId(gameOrderId);
        Logger.debug("gamePrice:" + price);
        Logger.debug("gameOrderId:" + gameOrderId);
        purchaseRecord.setGamePrice(price);

        // Requires a logged-in state, since loginResult is dereferenced directly.
        SdkState mState = PlatformManager.getInstance().getSdkState();
        purchaseRecord.setUserName(mState.loginResult.getUsername());

        Logger.debug("userName:" + mState.loginResult.getUsername());
        //先存
        purchaseStore.insertPurchase(purchaseRecord);
        //再上报
        verifyPurchase(purchaseRecord, needShowError);
    }

    /**
     * 关闭支付凭证的存储
     */
    public void closePurchaseStore() {
        purchaseStore.close();
    }

    /**
     * 向后台下单,成功后连接google play
     *
     * @param payType
     * @param param
     */
    private void requestOrder(final String payType, final PayParam param) {
        // The backend call sits in runInBackground and the handling in onResult. Success needs
        // state code 1 and a non-empty amount and order_id. For example, code 1 with amount "0.99"
        // and order_id "A1" stores both in purchaseRecord and SdkState.payParam, then connects
        // billing. Every failure dismisses the dialog and reports -3. A null response or empty
        // fields use orderId_empty, other codes pass the backend msg, and exceptions such as a
        // missing data object use order_error.
        new RequestTask(new TaskCallback() {
            @Override
            public Response runInBackground() {
                return new PayApiClient().getOrderInfo(payType);
            }

            @Override
            public void onResult(Response response) {
                if (response == null) {
                    PayProgressDialog.getInstance().dismiss();
                    PlatformManager.getInstance().notifyResult(-3, StringHelper.getStr(appContext, R.string.orderId_empty));
                    return;
                }
                try {
                    int resultCode = response.state.optInt("code");
                    String message = response.state.optString("msg");
                    if (resultCode == 1) {
                        price = response.data.optString("amount");
                        gameOrderId = response.data.optString("order_id");
                        if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(gameOrderId)) {
                            purchaseRecord.setGameOrderId(gameOrderId);
                            purchaseRecord.setGamePrice(price);
                            PlatformManager.getInstance().getSdkState().payParam.setPrice(price);
                            Logger.debug("最开始的订单id:" + gameOrderId);
                            PlatformManager.getInstance().getSdkState().payParam.setOrderId(gameOrderId);
                            connectBilling(param);
                        } else {
                            Logger.error("谷歌支付错误:获取订单或者金额失败");
                            PayProgressDialog.getInstance().dismiss();
                            PlatformManager.getInstance().notifyResult(-3, StringHelper.getStr(appContext, R.string.orderId_empty));
                        }
                    } else {
                        PayProgressDialog.getInstance().dismiss();
                        PlatformManager.getInstance().notifyResult(-3, message);
                    }
                } catch (Exception e) {
                    Logger.error("谷歌支付错误:" + e.getMessage());
                    PayProgressDialog.getInstance().dismiss();
                    PlatformManager.getInstance().notifyResult(-3, StringHelper.getStr(appContext, R.string.order_error));
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }
        }).execute();
    }

    /**
     * 通过后台校验订单状态, 校验成功之后上报统计
     *
     * @param needShowError 是否要问题上报的提示
     */
    private void verifyPurchase(PurchaseDomain purchase, boolean needShowError) {
        // Called with needShowError true from the live purchase path and false from both replay
        // paths; every user-facing notification here is gated by it.
        Response response = new PayApiClient().googlePay(purchase);
        if (response == null) {
            if (needShowError)
                PlatformManager.getInstance().notifyResult(-3, StringHelper.getStr(appContext, R.string.pay_error));
            return;
        }
        try {
            // A missing state returns without resetting isFirstStart, the same as a null response.
            if (response.state == null) {
                if (needShowError)
                    PlatformManager.getInstance().notifyResult(-3, StringHelper.getStr(appContext, R.string.pay_error));
                return;
            }
            int resultCode = response.state.optInt("code");
            String message = response.state.optString("msg");

            // On code 1 the local record is deleted by its Google order id so it is not retried.
            // The backend's alreadyPayOrder id goes to PlatformManager only on the live path,
            // while the analytics calls run on every path.
            if (resultCode == 1) {
                String orderId = response.data.optString("alreadyPayOrder");
                String amount = response.data.optString("amount");
                Logger.error("最后订单id:" + orderId);
                Logger.error("最后订单amount:" + amount);

                Logger.debug("purchase:" + purchase.getOrderId());
                purchaseStore.deleteByOrderId(purchase.getOrderId());
                if (needShowError)
                    PlatformManager.getInstance().reportLastOrderId(orderId);

                // Clears the flag that consumePurchase set to false, marking the payment handling
                // as finished.
                PlatformManager.getInstance().getSdkState().isFirstStart = true;
                /**
                 * 上报af
                 */
                Analytics.instance.logPayment(orderId, amount);
                Analytics.instance.logOrder(orderId, amount);
                Analytics.instance.logPurchase(purchase);
            } else {
                // Rejection keeps the stored record, so reportUnsentPurchases will send it again
                // later.
                PlatformManager.getInstance().getSdkState().isFirstStart = true;
                // An empty backend message falls back to pay_error.
                if (TextUtils.isEmpty(message))
                    message = StringHelper.getStr(appContext, R.string.pay_error);
                if (needShowError)
                    PlatformManager.getInstance().notifyResult(-3, message);
            }
        } catch (Throwable e) {
            // Thrown errors, including a missing data object, also reset the flag and report
            // check_error.
            PlatformManager.getInstance().getSdkState().isFirstStart = true;
            Logger.debug("pay error:" + e.getMessage());
            if (needShowError)
                PlatformManager.getInstance().notifyResult(-3, StringHelper.getStr(appContext, R.string.check_error));
        }
    }

    /**
     * 查询商品
     *
     * @param sku
     */
    private void querySkuDetails(@NonNull final String sku) {
        // The query asks for the requested sku plus "gas", but only a detail whose sku equals the
        // requested one is launched; if several match, the last wins.
        List<String> skuList = new ArrayList<>();
        skuList.add(sku);
        skuList.add("gas");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        Logger.error("onSkuDetailsResponse code = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage() + " , skuDetailsList = " + list);
                        // A null or empty list, or one without the requested sku, dismisses the
                        // dialog and reports no_product_found.
                        if (list != null && !list.isEmpty()) {
                            SkuDetails findSkuDetails = null;
                            for (SkuDetails skuDetails : list) {
                                Logger.error("onSkuDetailsResponse skuDetails = " + skuDetails.toString());
                                if (sku.equals(skuDetails.getSku())) {
                                    findSkuDetails = skuDetails;
                                }
                            }
                            if (findSkuDetails != null) {
                                launchBillingFlow(findSkuDetails);
                            } else {
                                PayProgressDialog.getInstance().dismiss();
                                PlatformManager.getInstance().notifyResult(-3, StringHelper.getStr(appContext, R.string.no_product_found));
                            }
                        } else {
                            PayProgressDialog.getInstance().dismiss();
                            PlatformManager.getInstance().notifyResult(-3, StringHelper.getStr(appContext, R.string.no_product_found));
                        }
                    }
                });
    }

    /**
     * 拉起支付
     *
     * @param findSkuDetails
     */
    private void launchBillingFlow(SkuDetails findSkuDetails) {
        // The dialog closes before Play shows its own screen; the purchase result arrives in
        // purchasesListener, not as a return here.
        PayProgressDialog.getInstance().dismiss();
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(findSkuDetails)
                .build();
        billingClient.launchBillingFlow(activity, flowParams);
    }

    /**
     * 消费商品
     *
     * @param purchase
     */
    private void consumePurchase(final Purchase purchase, final boolean needShowError) {
        // The flag stays false while the consume is pending and is set true again on consume
        // failure or at the end of verifyPurchase.
        PlatformManager.getInstance().getSdkState().isFirstStart = false;
        // Only purchased, unacknowledged items are consumed, so pending or already acknowledged
        // purchases get no further handling here.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setDeveloperPayload(purchase.getDeveloperPayload())
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                // Consuming before verification makes the item buyable again, so the local record
                // saved by reportPurchase is what keeps the purchase retryable.
                billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            reportPurchase(purchase, needShowError);
                        } else {
                            PlatformManager.getInstance().getSdkState().isFirstStart = true;
                            Logger.error("谷歌消费失败！！！");
                            if (needShowError)
                                PlatformManager.getInstance().notifyResult(-3, StringHelper.getStr(appContext, R.string.consumption_fail));
                        }
                    }
                });
            }
        }
    }

    /**
     * 登陆google
     *
     * @param completedTask
     */
    private void handleGoogleSignIn(final Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException on failure, which is reported as -2 with the exception
            // message plus login_fail. On success the account id is handed to ControlUI with
            // "google" and 1.
            final GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                ControlUI.getInstance().login("google", account.getId(), 1);
            }
        } catch (final ApiException e) {
            PlatformManager.getInstance().notifyResult(-2, e.getMessage() + "," + StringHelper.getStr(appContext, R.string.login_fail));
            Logger.error("google登录错误-错误码：" + e.getMessage());
        }
    }

    /**
     * 获取用户信息
     */
    private void requestFacebookProfile(AccessToken accessToken, GraphRequest.GraphJSONObjectCallback callback) {
        // Asks the Graph me endpoint only for id, name, gender and picture; the request runs
        // asynchronously and its answer goes to the given callback.
        Bundle params = new Bundle();
        params.putString("fields", "id,name,gender,picture");
        GraphRequest request = GraphRequest.newMeRequest(accessToken, callback);
        request.setParameters(params);
        request.executeAsync();
    }

    /**
     * 分享
     *
     * @param params
     */
    public void shareLink(final SDKShareParams params) {
        // The callback is registered after the dialog is shown and fires only when
        // handleActivityResult feeds callbackManager. A success reports -9, a cancel -11 and an
        // error -10.
        final ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(params.getUrl()))
                .build();
        final ShareDialog shareDialog = new ShareDialog((Activity) appContext);
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(final Sharer.Result result) {
                PlatformManager.getInstance().notifyResult(-9, StringHelper.getStr(appContext, R.string.success_share));
            }

            @Override
            public void onCancel() {
                PlatformManager.getInstance().notifyResult(-11, StringHelper.getStr(appContext, R.string.cancel_share));
            }

            @Override
            public void onError(final FacebookException e) {
                PlatformManager.getInstance().notifyResult(-10, StringHelper.getStr(appContext, R.string.fail_share));
            }
        });
    }

    /**
     * 处理登录后回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to callbackManager first so Facebook login and share callbacks fire;
        // only the Google request code also reaches handleGoogleSignIn.
        Logger.error("onActivityResult------fb");
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_GOOGLE_SIGN_IN) {
            Logger.error("onActivityResult------google");
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignIn(task);
        }

    }

    /**
     * A successful login passes the Facebook user id to ControlUI with "facebook" and 2, and a
     * null token does nothing. A cancel reports -2 with login_cancel.
     */
    private FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(final LoginResult loginResult) {
            Logger.debug("fb登录成功:" + loginResult);
            AccessToken accessToken = loginResult.getAccessToken();
            if (accessToken != null)
                ControlUI.getInstance().login("facebook", accessToken.getUserId(), 2);
        }

        @Override
        public void onCancel() {
            PlatformManager.getInstance().notifyResult(-2, StringHelper.getStr(appContext, R.string.login_cancel));
        }

        @Override
        public void onError(final FacebookException error) {
            Logger.error("google登录错误-错误码：" + error.getMessage());
            // An authorization error with a live token logs out and shows a re-login toast without
            // notifying PlatformManager; with no token nothing happens, and any other error type
            // reports -2.
            if (error instanceof FacebookAuthorizationException) {
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                    Toast.makeText(appContext, StringHelper.getStr(appContext, R.string.ly_re_login), Toast.LENGTH_SHORT).show();
                }
            } else {
                PlatformManager.getInstance().notifyResult(-2, error.getMessage() + "," + StringHelper.getStr(appContext, R.string.login_fail));
            }
        }
    };

}
