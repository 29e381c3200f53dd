/*
 * Registers an account on a worker thread while a loading dialog shows the user name and a
 * registering message, then finishes on the thread that created the dialog. onCreate puts the
 * dialog's handler into ControlUI and starts RegisterThread. The thread calls
 * AccountService.register, keeps the server message, waits out the minimum display time and posts
 * the result code to whatever handler ControlUI then holds. Code 1 leads to a login with the same
 * credentials. Any other code saves the credentials in SdkState, reopens the login screen in REG
 * mode and reports -2 with the server message.
 */
package com.sdk.inner.ui.login2;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sdk.R;
import com.sdk.core.Analytics;
import com.sdk.qanmdlybN.log.Logger;
import com.sdk.qanmdlybN.response.Response;
import com.sdk.inner.base.SdkState;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.platform.PlatformManager;
import com.sdk.inner.service.AccountService;
import com.sdk.inner.utils.ScreenshotHolder;
import com.sdk.inner.utils.StringHelper;

import java.io.File;

public class RegisterDialog extends LoadingDialog {

    private String userName;
    private String password;
    private String resultMessage = "";

    private String cachePath;

    /**
     * Built without a Looper argument, so it binds to the looper of the thread that constructs the
     * dialog, and messages run there. It first clears itself from ControlUI, so a later check on
     * ControlUI.getHandler finds nothing.
     */
    private Handler handler = new Handler(){
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void handleMessage(Message msg) {
            // 移除handler
            ControlUI.setHandler(null);
            // msg.what is the server code. It is 0 when the request throws before any code is
            // read.
            if (msg.what == 1) {
                // 注册成功
                ControlUI.getInstance().login(userName, password);
            } else {
                // 如果文件存在则删除
                deleteCacheFile();
                SdkState sdkState = PlatformManager.getInstance().getSdkState();
                // sdkState把用户和密码保存
                sdkState.registerAccount = userName;
                sdkState.registerPassword = password;
                ControlUI.getInstance().openLogin(context, ControlUI.LOGIN_TYPE.REG);
                PlatformManager.getInstance().notifyResult(-2, resultMessage);
            }
        }
    };

    public RegisterDialog(Context context, String userName, String password) {
        // The user name doubles as the dialog title, and the message is the localized registering
        // text plus an ellipsis.
        super(context, userName, StringHelper.getStr(context, R.string.registering) + "...");
        this.userName = userName;
        this.password = password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册handler
        ControlUI.setHandler(handler);
        startRegister(context,userName, password);
    }

    private void deleteCacheFile(){
        File screenshot = new File(ScreenshotHolder.screenshotPath);
        if (screenshot.exists() && screenshot.isFile()) {
            screenshot.delete();
        }
    }

    public void startRegister(Context context,String userName, String password) {
        RegisterThread thread = new RegisterThread(context,userName, password);
        thread.start();
    }

    public class RegisterThread extends Thread {


        private String userName;
        private String password;
        private Context context;

        public RegisterThread(Context context,String userName, String password) {
            this.userName = userName;
            this.password = password;
            this.context = context;
        }

        @Override
        public void run() {
            // Stays 0 if the request or its parsing throws before the code is read. If the code is
            // already 1 when a later read throws, the success message is still sent.
            int code = 0;
            try {
                AccountService accountService = new AccountService();
                Response response = accountService.register(RegisterDialog.this.userName, RegisterDialog.this.password);

                Logger.debug("reg result:" + response.toString());

                // 注册结果
                code = response.state.getInt("code");
                resultMessage = response.state.getString("msg");
                if (code == 1) {
                    String uid = response.data.getString("uid");
                    response.data.getString("user_name");

                    SdkState sdkState = PlatformManager.getInstance().getSdkState();
                    sdkState.callbackUrl = null;

                    Analytics.trackRegistration(uid);
                    Analytics.trackCompleteRegistration(uid);
                    Analytics.setUserId(uid);
                }
            } catch (Exception e) {
                Logger.error("reg Exception:" + e.getMessage());
                e.printStackTrace();
            }
            ensureMinimumDisplayTime();
            // If the handler was cleared in the meantime, the code is dropped and no login or
            // login screen follows.
            if (ControlUI.getHandler() != null) {
                ControlUI.getHandler().sendEmptyMessage(code);
            }
        }
    }

}
