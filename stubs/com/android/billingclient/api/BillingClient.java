// Stand-in for Play Billing 3.x (not served): answers unpaid: no purchases, sku details but a purchase flow that never completes.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored in this stub, while Play Billing uses it to bind to the Play Store
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        handler.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public boolean isReady() {
        return ready;
    }

    /** Nothing was bought here. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), Collections.emptyList());
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus)
            details.add(new SkuDetails(sku));
        // Every requested SKU gets details with no price or title, whether it exists or not; Play
        // Billing asks the store and omits unknown SKUs.
        handler.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK), details));
    }

    /** The flow starts but is never completed: the listener hears USER_CANCELED and no purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Play Billing would open Google Play's purchase screen; here nothing opens.
        if (listener != null)
            handler.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }

    /** No purchase is owned here, so none can be acknowledged. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED)));
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * This does nothing in this stub, whereas Play Billing's build() throws unless it was
         * called.
         */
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
}
