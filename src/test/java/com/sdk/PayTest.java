/*
 * Exercises payment and role reporting after a Google login against the test server and the
 * billing client, whose purchase flow succeeds only for a purchase the test placed in its ledger.
 * pay() sends a gem60 order at a given price, and the tests expect the server to name orders
 * order1, order2 in the order they are made. A payment with no ledger purchase ends in -3
 * pay_error. A ledger purchase is consumed, verified and reported through onPayResult. Purchases
 * left stored or held are verified by the recovery that each login runs on a purchase-recovery
 * thread.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.sdk.inner.base.ExtraData;
import com.sdk.inner.base.PayParam;
import com.sdk.inner.base.SdkState;
import com.sdk.inner.platform.PlatformManager;
import com.sdk.inner.ui.login2.PayProgressDialog;
import com.sdk.inner.utils.billing.PurchaseDomain;
import com.sdk.inner.utils.billing.PurchaseStore;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PayTest extends SdkTestBase {

    private void login() throws Exception {
        // It waits for any new callback rather than a named one, then joins the recovery thread,
        // so the caller's next step sees the store and ledger after recovery.
        int before = callbacks.size();
        handGoogleSignIn("g1");
        waitFor(() -> callbacks.size() > before);
        // the purchases left from before are looked at after each login
        awaitPurchaseRecovery();
    }

    private void pay(String price) {
        PayParam param = new PayParam();
        param.setPrice(price);
        param.setGoodsID("gem60");
        param.setGoodsName("60 gems");
        param.setRoleID("r1");
        param.setServerId("s1");
        sdk.wdPay(param);
    }

    private static Purchase purchase(String token) throws Exception {
        // The orderId is built from the token (t1 gives GPA.t1), and the sku matches pay()'s goods
        // id, so launchBillingFlow finds this purchase.
        return new Purchase(new JSONObject().put("productId", "gem60").put("purchaseToken", token)
                .put("orderId", "GPA." + token).put("purchaseTime", 1700000000000L).toString(), "signature");
    }

    private static boolean logged(String text) {
        // Matches log lines by prefix, so any text after the event name is allowed.
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.startsWith(text));
    }

    @Test
    public void unpaidBillingReportsPayErrorAndLeavesNoProgress() throws Exception {
        init();
        login();
        pay("6");
        SdkState state = PlatformManager.getInstance().getSdkState();
        // wdPay fills the shared pay parameters with the login's user name and uid.
        assertEquals("google_g1", state.payParam.getUserName());
        assertEquals(loginResult.getUuid(), state.payParam.getUid());
        waitForCallback("onResult -3 " + str(R.string.pay_error));
        // The order is created on the server before billing fails, so it exists but stays unpaid,
        // and the progress dialog is closed.
        assertTrue(server.hasOrder("order1"));
        assertFalse(PayProgressDialog.getInstance().isShowing());
        assertFalse(server.isPaid("order1"));
    }

    @Test
    public void handedPurchaseIsConsumedVerifiedAndReported() throws Exception {
        init();
        login();
        BillingClient.addPurchase(purchase("t1"));
        pay("6");
        waitForCallback("onPayResult order1");
        assertTrue(server.isPaid("order1"));
        // The purchase was consumed, leaving the ledger empty and nothing in the local store.
        assertTrue(BillingClient.newBuilder(activity).build().queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().isEmpty());
        assertNull(PurchaseStore.getInstance(activity).getAllPurchases());
        assertTrue(logged("logEvent af_purchase"));
    }

    @Test
    public void otherPayStateTakesTheOrderPathAndRefusalsReachTheGame() throws Exception {
        init();
        login();
        // With payState 1, price 0 is refused and the server's message reaches onResult -3, while
        // price 6 still creates order1.
        server.payState = 1;
        pay("0");
        waitForCallback("onResult -3 金额错误");

        pay("6");
        waitFor(() -> server.hasOrder("order1"));

        // payState 2 refuses price 0 the same way; the second identical callback is detected by
        // comparing the last index with the first.
        server.payState = 2;
        pay("0");
        waitFor(() -> callbacks.lastIndexOf("onResult -3 金额错误") > callbacks.indexOf("onResult -3 金额错误"));
    }

    @Test
    public void storedAndHeldPurchasesAreVerifiedAfterTheNextLoginAndTheStoreClosesWithTheGame() throws Exception {
        init();
        login();
        pay("6");
        waitForCallback("onResult -3 " + str(R.string.pay_error));
        pay("12");
        waitFor(() -> callbacks.lastIndexOf("onResult -3 " + str(R.string.pay_error)) > callbacks.indexOf("onResult -3 " + str(R.string.pay_error)));
        // order1 was paid but its verification never reached the server; order2 is paid and still held
        PurchaseDomain stored = new PurchaseDomain();
        // Each purchase column is filled with t0 through its setter by reflection, so the row is
        // complete for the recovery that runs after the next login.
        stored.setGameOrderId("order1");
        stored.setGamePrice("6");
        stored.setUserName("google_g1");
        for (String column : new String[]{"OriginalJson", "Signature", "DeveloperPayload", "OrderId", "PurchaseTime",
                "PurchaseState", "PurchaseToken", "Sku"}) {
            PurchaseDomain.class.getMethod("set" + column, String.class).invoke(stored, "t0");
        }
        PurchaseStore.getInstance(activity).insertPurchase(stored);
        // Purchase t2 stays in the ledger, held for order2, whose payment failed earlier.
        BillingClient.addPurchase(purchase("t2"));

        login();
        assertTrue(server.isPaid("order1"));
        assertTrue(server.isPaid("order2"));
        assertNull(PurchaseStore.getInstance(activity).getAllPurchases());
        // Recovered payments are verified with the server but are not reported through
        // onPayResult.
        assertFalse(callbacks.contains("onPayResult order1"));

        // Destroying the activity must close the store's database, which is read from its private
        // field.
        sdk.onActivityDestroy();
        assertFalse(((android.database.sqlite.SQLiteDatabase) field(PurchaseStore.getInstance(activity),
                PurchaseStore.class, "database")).isOpen());
    }

    @Test
    public void roleReportIsRecordedOrRefused() throws Exception {
        init();
        login();
        ExtraData data = new ExtraData();
        data.setType("enterServer");
        data.setServerID("s1");
        data.setRoleID("r1");
        data.setRoleName("hero");
        // enterServer with a role id is recorded by the server with the login's uid and the role
        // name, then onEnterGameResult fires.
        sdk.wdSubExtraData(data);
        waitForCallback("onEnterGameResult");
        assertEquals(loginResult.getUuid(), server.roles.get(0).getString("uid"));
        assertEquals("hero", server.roles.get(0).getString("roleName"));

        // A null role id is refused with -4 and the server's message instead of being recorded.
        data.setRoleID(null);
        sdk.wdSubExtraData(data);
        waitForCallback("onResult -4 角色ID为空");
    }
}
