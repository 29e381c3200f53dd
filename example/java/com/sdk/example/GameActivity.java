/*
 * Runs the SDK inside a single activity: onCreate registers a listener that prints each callback
 * and then initializes with a fixed app id and key, and the other lifecycle methods hand their
 * events to the same ChannelSDK singleton. The listener is set before wdInital so the init
 * callback has somewhere to go, and onInit is where the login is requested.
 */
package com.sdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sdk.ChannelListener;
import com.sdk.ChannelSDK;
import com.sdk.inner.base.LoginResult;

/**
 * The game's part: it sets a listener, starts the SDK and asks for the login screen once init is
 * done. Each callback is printed.
 */
public class GameActivity extends Activity {
    static final String APP_ID = "1001";
    /**
     * Package-private so GameExample can start its server with the same key this activity passes
     * to wdInital.
     */
    static final String APP_KEY = "example-key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ChannelSDK sdk = ChannelSDK.getInstance();
        sdk.wdSetListener(new ChannelListener() {
            @Override
            public void onInit() {
                System.out.println("onInit");
                // Asking here waits for init to finish, since PlatformManager.login only logs an
                // error and returns while init is still running.
                sdk.wdLogin();
            }

            @Override
            public void onLoginResult(LoginResult result) {
                System.out.println("onLoginResult " + result.getUsername() + " uid " + result.getUuid());
            }

            @Override
            public void onPayResult(String orderNo) {
                System.out.println("onPayResult " + orderNo);
            }

            @Override
            public void onLogout() {
                System.out.println("onLogout");
            }

            @Override
            public void onResult(int state, String msg) {
                System.out.println("onResult " + state + " " + msg);
            }

            @Override
            public void onEnterGameResult() {
                System.out.println("onEnterGameResult");
            }
        });
        sdk.wdInital(this, APP_ID, APP_KEY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on after super so results of activities the SDK started reach it.
        ChannelSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChannelSDK.getInstance().onActivityPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChannelSDK.getInstance().onActivityResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChannelSDK.getInstance().onActivityDestroy();
    }
}
