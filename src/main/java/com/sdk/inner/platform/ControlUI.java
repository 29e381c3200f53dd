/*
 * Keeps one live reference for each kind of dialog (login, loading and notice) and runs the
 * account requests whose answers end in PlatformManager. Login-type screens all go through
 * showLogin, which dismisses the current one before showing the next. A successful login closes
 * the current screen before PlatformManager takes in the account. Web pages open through an
 * ACTION_VIEW intent on the server's base URL.
 */
package com.sdk.inner.platform;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.sdk.R;
import com.sdk.SdkConstants;
import com.sdk.inner.base.LoginInfo;
import com.sdk.inner.base.SdkState;
import com.sdk.inner.service.AccountService;
import com.sdk.inner.ui.login.LoginDialog;
import com.sdk.inner.ui.login.LoginDialog2;
import com.sdk.inner.ui.login.RegisterDialog;
import com.sdk.inner.ui.login2.LoadingDialog;
import com.sdk.inner.ui.social.NoticeDialog;
import com.sdk.inner.utils.DeviceUtils;
import com.sdk.inner.utils.StringHelper;
import com.sdk.inner.utils.request.RequestTask;
import com.sdk.inner.utils.request.TaskCallback;
import com.sdk.qanmdlybN.response.Response;

/**
 * Opens and closes the SDK's dialogs. One login screen shows at a time: opening another closes
 * the one before.
 */
public class ControlUI {
    public enum LOGIN_TYPE {
        LOGIN, OTHER_LOGIN, REG, FORGET
    }

    public enum WEB_TYPE {
        USER, GAME, NEWS, GIFT, SERVICE, FAQ, USER_AGREEMENT, USER_PRIVACY
    }

    private static ControlUI instance;
    /**
     * The registering dialog's handler, while a registration runs.
     */
    private static Handler handler;
    private Dialog loginDialog;
    private Dialog loadingDialog;
    private Dialog noticeDialog;

    /**
     * Created on the first call; later calls return the same object, so the dialog fields are
     * shared by every caller.
     */
    public static ControlUI getInstance() {
        if (instance == null) {
            instance = new ControlUI();
        }
        return instance;
    }

    public static void setHandler(Handler handler) {
        ControlUI.handler = handler;
    }

    public static Handler getHandler() {
        return handler;
    }

    /**
     * FORGET opens nothing: the SDK has no such screen.
     */
    public void openLogin(Context context, LOGIN_TYPE type) {
        // FORGET matches no case, so the current login screen stays open.
        switch (type) {
            case LOGIN:
                showLogin(new LoginDialog(context));
                break;
            case OTHER_LOGIN:
                showLogin(new LoginDialog2(context));
                break;
            case REG:
                showLogin(new RegisterDialog(context));
                break;
        }
    }

    /**
     * Registers the account, then logs it in; a refusal reopens the register form.
     */
    public void register(Context context, String account, String password) {
        // Uses the login2 RegisterDialog, which takes the typed account and password, not the form
        // that openLogin(REG) opens; it replaces the current login screen like the others.
        showLogin(new com.sdk.inner.ui.login2.RegisterDialog(context, account, password));
    }

    private void showLogin(Dialog dialog) {
        // Closing first keeps only one login screen in loginDialog; without it the previous dialog
        // would stay on screen with no reference left to dismiss it.
        closeLogin();
        loginDialog = dialog;
        dialog.show();
    }

    private void closeLogin() {
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }
    }

    public void showLoading(LoadingDialog dialog) {
        loadingDialog = dialog;
        dialog.show();
    }

    /**
     * Dismisses on the main thread after what runs now, so it also closes a dialog that calls this
     * from its own onCreate, before show() has finished.
     */
    public void closeLoading() {
        // The field is cleared at once, so a second call finds null and posts nothing; the
        // captured dialog is the one dismissed.
        final Dialog dialog = loadingDialog;
        loadingDialog = null;
        if (dialog != null) {
            PlatformManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });
        }
    }

    public void openNotice(Context context) {
        noticeDialog = new NoticeDialog(context);
        noticeDialog.show();
    }

    public void closeNotice() {
        if (noticeDialog != null) {
            noticeDialog.dismiss();
            noticeDialog = null;
        }
    }

    public void login(final String account, final String password) {
        // The typed account and password go in a LoginInfo so that a success can save them to the
        // login history.
        new RequestTask(new AccountTask(new LoginInfo(account, password)) {
            @Override
            public Response runInBackground() {
                return new AccountService().login(account, password);
            }
        }).execute();
    }

    /**
     * @param type 1 Google, 2 Facebook
     */
    public void login(final String platform, final String openId, final int type) {
        // No LoginInfo is passed: a third-party login has nothing typed to save in the history.
        new RequestTask(new AccountTask(null) {
            @Override
            public Response runInBackground() {
                return new AccountService().thirdLogin(platform, openId, type);
            }
        }).execute();
    }

    /**
     * On success the account (when one was typed) joins the saved history and the login screen
     * closes; a refusal reports -2 with the server's msg and leaves the screen as it is.
     */
    private abstract class AccountTask implements TaskCallback {
        private final LoginInfo loginInfo;

        AccountTask(LoginInfo loginInfo) {
            this.loginInfo = loginInfo;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onResult(Response response) {
            PlatformManager platform = PlatformManager.getInstance();
            // A missing state, as when the request failed before any answer, counts as refused and
            // reports the local login_fail text; any code other than 1 reports the server's msg.
            if (response.state == null || response.state.optInt("code") != 1) {
                String msg = response.state == null
                        ? StringHelper.getStr(R.string.login_fail) : response.state.optString("msg");
                platform.notifyResult(-2, msg);
                return;
            }
            if (loginInfo != null) {
                SdkState state = platform.getSdkState();
                // The entry goes both to device storage through DeviceUtils, together with the
                // current history, and to savedLoginInfo in memory.
                DeviceUtils.saveLoginInfo(platform.getContext(), state.loginHistory, loginInfo);
                state.savedLoginInfo = loginInfo;
            }
            closeLogin();
            platform.onLoginSuccess(response.data);
        }
    }

    public void openWeb(WEB_TYPE type) {
        // The page is the enum name in lower case, so USER_AGREEMENT gives user_agreement; only
        // USER adds the account's uid, as user?uid=<uid>.
        String page = type.name().toLowerCase();
        openUrl(type == WEB_TYPE.USER ? page + "?uid=" + uid() : page);
    }

    /**
     * The ID-verification page of the logged-in account.
     */
    public void openIdVerification() {
        openUrl("id_verification?uid=" + uid());
    }

    private String uid() {
        SdkState state = PlatformManager.getInstance().getSdkState();
        // Returns an empty string when no one is logged in, so the page gets uid= with no value
        // instead of failing.
        return state.loginResult == null ? "" : state.loginResult.getUuid();
    }

    private void openUrl(String page) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SdkConstants.SERVER_URL + "/" + page));
        // The page opens in its own task, separate from the game's.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PlatformManager.getInstance().getContext().startActivity(intent);
    }
}
