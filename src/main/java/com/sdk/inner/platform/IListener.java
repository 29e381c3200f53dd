/*
 * Callback contract through which platform events such as init, login, payment, logout, ads and
 * generic results reach the game.
 */
package com.sdk.inner.platform;

import com.sdk.inner.base.LoginResult;

public interface IListener {
    void onInit();

    void onLoginResult(LoginResult result);

    void onPayResult(String orderNo);

    void onLogout();

    void onADTResult(int state, String msg);

    void onCafeResult(int state, String msg);

    void onResult(int state, String msg);

    void onEnterGameResult();
}
