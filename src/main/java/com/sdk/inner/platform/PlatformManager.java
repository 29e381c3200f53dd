/*
 * A single lazily created instance holds the SDK state, the game's context and listener, and the
 * third-party helper made at init. init shows ChannelInitDialog as the loading dialog, and login
 * does nothing until markInitialized has been called. Every listener call is wrapped in a Callback
 * posted to the main looper. A successful login fills sdkState.loginResult, which pay and
 * submitExtraData later read, and two flags make the float menu follow the activity's pause,
 * resume and destroy.
 */
package com.sdk.inner.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sdk.ChannelListener;
import com.sdk.inner.base.ExtraData;
import com.sdk.inner.base.LoginResult;
import com.sdk.inner.base.PayParam;
import com.sdk.inner.base.SDKShareParams;
import com.sdk.inner.base.SdkState;
import com.sdk.inner.service.EnterGameTask;
import com.sdk.inner.service.PayManager;
import com.sdk.inner.ui.DialogUtils;
import com.sdk.inner.ui.floatmenu.FloatMenu;
import com.sdk.inner.ui.login.ThirdPlatformManager;
import com.sdk.inner.ui.login2.ChannelInitDialog;
import com.sdk.inner.utils.billing.NoticeDomain;
import com.sdk.inner.utils.billing.NoticeManager;
import com.sdk.inner.utils.request.RequestTask;
import com.sdk.inner.utils.request.TaskCallback;
import com.sdk.qanmdlybN.log.Logger;
import com.sdk.qanmdlybN.response.Response;

import org.json.JSONObject;

/**
 * The SDK's core: it holds the state, the game's activity and listener, and carries out what
 * ChannelBridge forwards. Listener calls reach the game on the main thread.
 */
public class PlatformManager {
    private static PlatformManager instance;
    private final SdkState sdkState = new SdkState();
    /**
     * Bound to the main looper at construction, so posts from any thread run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private ChannelListener listener;
    private boolean initialized = false;
    private ThirdPlatformManager thirdPlatform;
    /**
     * True once a login has started purchase recovery; onDestroy closes the purchase store only in
     * that case.
     */
    private boolean purchaseStoreOpened = false;
    /**
     * floatShowing means the button is attached now; floatPaused means it was attached when the
     * activity paused and should come back on resume.
     */
    private boolean floatShowing = false;
    private boolean floatPaused = false;

    public static PlatformManager getInstance() {
        if (instance == null) {
            instance = new PlatformManager();
        }
        return instance;
    }

    public SdkState getSdkState() {
        return sdkState;
    }

    /**
     * The game's activity that wdInital was given.
     */
    public Context getContext() {
        return context;
    }

    public void setListener(ChannelListener listener) {
        this.listener = listener;
    }

    public void init(Context context, String appId, String appKey) {
        this.context = context;
        // thirdPlatform is first made here, so share, onActivityResult and pay need init to have
        // run.
        thirdPlatform = new ThirdPlatformManager(context);
        // The loading dialog draws the SDK's images, so they are loaded before it shows.
        DialogUtils.prepare(context);
        ControlUI.getInstance().showLoading(new ChannelInitDialog(sdkState, context, appId, appKey));
    }

    public void markInitialized() {
        initialized = true;
    }

    public void runOnMainThread(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable runs after the current work
        // rather than inside it.
        mainHandler.post(runnable);
    }

    private abstract class Callback implements Runnable {
        @Override
        public void run() {
            // The listener is read when the post runs, not when it was made; if none is set, the
            // event is dropped.
            if (listener != null) {
                call(listener);
            }
        }

        abstract void call(ChannelListener listener);
    }

    public void notifyInitSuccess() {
        runOnMainThread(new Callback() {
            void call(ChannelListener listener) {
                listener.onInit();
            }
        });
    }

    public void notifyInitFail(int code, String msg) {
        // An init failure reaches the game as onResult with the same code and msg; there is no
        // separate init-failure callback.
        notifyResult(code, msg);
    }

    public void notifyResult(final int code, final String msg) {
        runOnMainThread(new Callback() {
            void call(ChannelListener listener) {
                listener.onResult(code, msg);
            }
        });
    }

    public void reportLastOrderId(final String orderId) {
        runOnMainThread(new Callback() {
            void call(ChannelListener listener) {
                listener.onPayResult(orderId);
            }
        });
    }

    public void onADTResult(final int code, final String msg) {
        runOnMainThread(new Callback() {
            void call(ChannelListener listener) {
                listener.onADTResult(code, msg);
            }
        });
    }

    public void login(boolean showLogin) {
        // Before markInitialized the call only logs, and the game gets no callback, so it has to
        // wait for onInit.
        if (!initialized) {
            Logger.error("login before init finished");
            return;
        }
        ControlUI.getInstance().openLogin(context, ControlUI.LOGIN_TYPE.LOGIN);
    }

    /**
     * Takes in the server's login answer: the account, its float-menu flags and its notice. Then
     * purchases that were paid but not yet verified are verified again, without errors to the game.
     */
    void onLoginSuccess(JSONObject data) {
        final LoginResult result = new LoginResult();
        result.setUuid(data.optString("uid"));
        result.setUsername(data.optString("user_name"));
        result.setSessionId(data.optString("session_id"));
        // Missing keys give optString's empty string or optBoolean's false, except showAllFloat,
        // which defaults to true.
        result.setShowAllFloat(data.optBoolean("showAllFloat", true));
        result.setShowCafe(data.optBoolean("showCafe"));
        result.setShowGifts(data.optBoolean("showGifts"));
        result.setShowKf(data.optBoolean("showKf"));
        // The state is set before the callback is posted, so the game's onLoginResult already sees
        // the SDK as logged in.
        sdkState.loginResult = result;
        sdkState.loggedIn = true;
        runOnMainThread(new Callback() {
            void call(ChannelListener listener) {
                listener.onLoginResult(result);
            }
        });

        JSONObject notice = data.optJSONObject("notice");
        if (notice != null) {
            NoticeManager notices = NoticeManager.getInstance(context);
            notices.open();
            notices.save(notice.optString("id"), notice.optString("content"));
            // After saving, the first stored notice is read back, and its needShown value decides:
            // only "1" opens the notice dialog.
            NoticeDomain saved = notices.getNotices().get(0);
            notices.close();
            if ("1".equals(saved.getNeedShown())) {
                ControlUI.getInstance().openNotice(context);
            }
        }

        // Set before the thread starts, so onDestroy closes the purchase store even while recovery
        // may still be running.
        purchaseStoreOpened = true;
        // A separate thread keeps recovery off the caller's thread; unsent purchases are reported
        // before purchases are restored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                thirdPlatform.reportUnsentPurchases();
                thirdPlatform.restorePurchases();
            }
        }, "purchase-recovery").start();
    }

    public void logout() {
        // Clearing loginResult means pay and submitExtraData need a new login before they are
        // called again.
        sdkState.loggedIn = false;
        sdkState.loginResult = null;
        // removeFloatMenu is used rather than hideFloatMenu so that floatPaused is also cleared
        // and a later onResume does not bring the button back.
        removeFloatMenu();
        runOnMainThread(new Callback() {
            void call(ChannelListener listener) {
                listener.onLogout();
            }
        });
    }

    public void switchLogin() {
        // logout posts onLogout first; login then opens the login screen right away if init has
        // finished.
        logout();
        login(true);
    }

    public void idVerification() {
        ControlUI.getInstance().openIdVerification();
    }

    public void pay(String price, String serverName, String serverId, String roleName, String roleID,
                    String roleLevel, String goodsName, String goodsID, String cpOrder, String power,
                    String grade, String sex, String coinNum, String payLevel, String extendstr) {
        PayParam param = new PayParam();
        param.setPrice(price);
        param.setServerName(serverName);
        param.setServerId(serverId);
        param.setRoleName(roleName);
        param.setRoleID(roleID);
        param.setRoleLevel(roleLevel);
        param.setGoodsName(goodsName);
        param.setGoodsID(goodsID);
        param.setCpOrder(cpOrder);
        param.setPower(power);
        param.setGrade(grade);
        param.setSex(sex);
        param.setCoinNum(coinNum);
        param.setPayLevel(payLevel);
        param.setExtendstr(extendstr);
        param.setUserName(sdkState.loginResult.getUsername());
        param.setUid(sdkState.loginResult.getUuid());
        // Stored in the shared state before checkPayState runs, so it is already there during the
        // check.
        sdkState.payParam = param;
        new PayManager().checkPayState(param, thirdPlatform);
    }

    /**
     * Reports the role on a background task; code 1 gives onEnterGameResult, a refusal onResult(-4,
     * the server's msg).
     */
    public void submitExtraData(String type, String serverID, String serverName, String roleID,
                                String roleName, String roleLV, String rechargeLV, String extendstr) {
        final ExtraData data = new ExtraData();
        data.setType(type);
        data.setServerID(serverID);
        data.setServerName(serverName);
        data.setRoleID(roleID);
        data.setRoleName(roleName);
        data.setRoleLV(roleLV);
        data.setRechargeLV(rechargeLV);
        data.setExtendstr(extendstr);
        // uid and userName come from the login result, so this must follow a login.
        data.setUid(sdkState.loginResult.getUuid());
        data.setUserName(sdkState.loginResult.getUsername());
        new RequestTask(new TaskCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public Response runInBackground() {
                return new EnterGameTask().enterGame(data);
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onResult(Response response) {
                if (response.state != null && response.state.optInt("code") == 1) {
                    runOnMainThread(new Callback() {
                        void call(ChannelListener listener) {
                            listener.onEnterGameResult();
                        }
                    });
                } else {
                    // A missing state, as when the request itself failed, reports -4 with an empty
                    // message.
                    notifyResult(-4, response.state == null ? "" : response.state.optString("msg"));
                }
            }
        }).execute();
    }

    /**
     * Puts the button of the one FloatMenu on the game's window.
     */
    public void showFloatMenu() {
        // The flag keeps the button from being attached twice; the cast requires the context to be
        // the game's Activity.
        if (!floatShowing) {
            FloatMenu.getInstance().attachToActivity((Activity) context);
            floatShowing = true;
        }
    }

    public void hideFloatMenu() {
        if (floatShowing) {
            FloatMenu.getInstance().removeFloatView((Activity) context);
            floatShowing = false;
        }
    }

    public void removeFloatMenu() {
        hideFloatMenu();
        floatPaused = false;
    }

    public void share(SDKShareParams params) {
        thirdPlatform.shareLink(params);
    }

    public void onPause() {
        // Remembers whether the button was up before hiding it. If it was showing at pause,
        // floatPaused becomes true and onResume shows it again; if it was hidden, floatPaused is
        // false and resume does nothing.
        floatPaused = floatShowing;
        hideFloatMenu();
    }

    public void onResume() {
        if (floatPaused) {
            // Cleared first so one pause carries over to only one resume.
            floatPaused = false;
            showFloatMenu();
        }
    }

    public void onDestroy() {
        // removeFloatMenu also resets floatPaused; the store is closed only if a login opened it.
        removeFloatMenu();
        if (purchaseStoreOpened) {
            thirdPlatform.closePurchaseStore();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        thirdPlatform.handleActivityResult(requestCode, resultCode, data);
    }
}
