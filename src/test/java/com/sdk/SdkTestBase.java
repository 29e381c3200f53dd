package com.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.sdk.inner.base.LoginResult;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.platform.PlatformManager;
import com.sdk.inner.ui.floatmenu.FloatMenu;
import com.sdk.inner.ui.login.ThirdPlatformManager;
import com.sdk.inner.ui.login2.PayProgressDialog;
import com.sdk.inner.utils.billing.NoticeManager;
import com.sdk.inner.utils.billing.PurchaseStore;
import com.sdk.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A game activity that calls ChannelSDK as a game does, against the server stand-in; callbacks
 * are recorded as text, e.g. "onResult -2 密码错误".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static final String APP_ID = "1001";
    protected static final String APP_KEY = "test-key";
    protected final ChannelSDK sdk = ChannelSDK.getInstance();
    protected final List<String> callbacks = new ArrayList<>();
    protected LoginResult loginResult;
    protected SdkServer server;
    protected Activity activity;

    @Before
    public void startGame() throws Exception {
        for (Class<?> singleton : new Class<?>[]{PlatformManager.class, ControlUI.class, FloatMenu.class,
                NoticeManager.class, PurchaseStore.class, PayProgressDialog.class}) {
            java.lang.reflect.Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        BillingClient.clearPurchases();
        server = SdkServer.start(APP_KEY);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.wdSetListener(new ChannelListener() {
            public void onInit() {
                callbacks.add("onInit");
            }

            public void onLoginResult(LoginResult result) {
                loginResult = result;
                callbacks.add("onLoginResult " + result.getUsername());
            }

            public void onPayResult(String orderNo) {
                callbacks.add("onPayResult " + orderNo);
            }

            public void onLogout() {
                callbacks.add("onLogout");
            }

            public void onADTResult(int state, String msg) {
                callbacks.add("onADTResult " + state + " " + msg);
            }

            public void onResult(int state, String msg) {
                callbacks.add("onResult " + state + " " + msg);
            }

            public void onEnterGameResult() {
                callbacks.add("onEnterGameResult");
            }
        });
    }

    /**
     * Lets the purchase recovery that a login started end against this test's server and store.
     */
    @After
    public void stopServer() throws Exception {
        awaitPurchaseRecovery();
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, while the SDK's background work goes on.
     */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out; callbacks: " + callbacks);
            Thread.sleep(10);
        }
    }

    protected void waitForCallback(final String callback) throws Exception {
        waitFor(() -> callbacks.contains(callback));
    }

    protected void init() throws Exception {
        sdk.wdInital(activity, APP_ID, APP_KEY);
        waitForCallback("onInit");
    }

    /**
     * Hands the SDK the game's activity result of a Google sign-in with that account id.
     */
    protected void handGoogleSignIn(String accountId) {
        sdk.onActivityResult(ThirdPlatformManager.REQUEST_CODE_GOOGLE_SIGN_IN, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, accountId));
    }

    /**
     * Waits for the purchase recovery that each login starts on its own thread.
     */
    protected static void awaitPurchaseRecovery() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("purchase-recovery")) thread.join(10000);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The dialog opened last, once the main looper has laid it out.
     */
    protected static Dialog latestDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    protected static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /**
     * The first view of the type (depth first) whose text, if a TextView, starts with text; a null
     * text matches any.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().startsWith(text))) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static <T extends View> List<T> findAll(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) into.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findAll(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
        return into;
    }

    /**
     * The float menu's view that was put on the window last, or null before the menu is first shown.
     */
    protected static View floatMenuRoot() throws Exception {
        Object menu = field(null, FloatMenu.class, "instance");
        return menu == null ? null : (View) field(menu, FloatMenu.class, "rootLayout");
    }

    protected static Object field(Object owner, Class<?> type, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    protected String str(int id) {
        return activity.getString(id);
    }
}
