/**
 * Stand-in for the app-store billing client. It never charges anyone: a purchase flow only
 * succeeds when a test has put a matching purchase in the ledger with addPurchase(); otherwise
 * it answers ERROR "unpaid". All answers are delivered synchronously on the calling thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    /** Unconsumed purchases. Filled only by addPurchase(). */
    private static final List<Purchase> LEDGER = new ArrayList<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: puts an unconsumed purchase in the ledger. Nothing else creates purchases. */
    public static void addPurchase(Purchase purchase) {
        LEDGER.add(purchase);
    }

    /** For tests only: empties the ledger. */
    public static void clearPurchases() {
        LEDGER.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.getSkuDetails().getSku();
        for (Purchase purchase : LEDGER) {
            if (sku.equals(purchase.getSku())) {
                BillingResult ok = new BillingResult(BillingResponseCode.OK, "");
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                listener.onPurchasesUpdated(ok, purchases);
                return ok;
            }
        }
        BillingResult unpaid = new BillingResult(BillingResponseCode.ERROR, "unpaid");
        listener.onPurchasesUpdated(unpaid, null);
        return unpaid;
    }

    /** Returns a copy of the ledger, so callers may consume while iterating. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""),
                new ArrayList<>(LEDGER));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        String token = params.getPurchaseToken();
        for (Purchase purchase : LEDGER) {
            if (purchase.getPurchaseToken().equals(token)) {
                LEDGER.remove(purchase);
                responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), token);
                return;
            }
        }
        responseListener.onConsumeResponse(
                new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "item not owned"), token);
    }
}
