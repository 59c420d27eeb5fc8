// Stand-in for Google Play Billing's com.android.billingclient.api.BillingClient (library not served here).
// There is no Play Store behind it: it answers unpaid. The user owns no purchase and a billing flow ends
// as cancelled, unless a test's own call has put a purchase or product details in its Store.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Connects to the (absent) billing service, lists purchases and products, and runs billing flows. */
public class BillingClient {

    /** Response codes of billing calls. */
    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    /** Product types. */
    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** Features that {@link #isFeatureSupported(String)} can be asked about. */
    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
        String SUBSCRIPTIONS_UPDATE = "subscriptionsUpdate";
        String PRODUCT_DETAILS = "fff";
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /** Connects at once; the listener hears OK on the main thread. */
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(ok()));
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) {
            return BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected");
        }
        return ok();
    }

    /** Lists the purchases of the given type that the Store holds (none unless a test added one). */
    public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onQueryPurchasesResponse(
                    BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected"),
                    Collections.emptyList()));
            return;
        }
        List<Purchase> owned = Store.purchasesOf(productType);
        mainHandler.post(() -> listener.onQueryPurchasesResponse(ok(), owned));
    }

    /** Gives the details of the asked products that the Store knows; the others are left out. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onProductDetailsResponse(
                    BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected"),
                    Collections.emptyList()));
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            ProductDetails details = Store.detailsOf(product.getProductId());
            if (details != null) {
                found.add(details);
            }
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(ok(), found));
    }

    /**
     * Starts a billing flow. With no store to pay in, the flow ends as cancelled by the user, unless a
     * test has set {@link Store#setNextFlowPurchase(Purchase)}: then that purchase is delivered and owned.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected");
        }
        Purchase bought = Store.takeNextFlowPurchase();
        if (bought == null) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    BillingResult.of(BillingResponseCode.USER_CANCELED, "User canceled"), null));
        } else {
            String type = params.getProductDetailsParamsList().get(0).getProductDetails().getProductType();
            Store.addPurchase(type.isEmpty() ? ProductType.SUBS : type, bought);
            List<Purchase> delivered = new ArrayList<>(Collections.singletonList(bought));
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(ok(), delivered));
        }
        return ok();
    }

    /** Acknowledges an owned purchase; a token the Store does not hold gets ITEM_NOT_OWNED. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult result = Store.owns(params.getPurchaseToken())
                ? ok()
                : BillingResult.of(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    private static BillingResult ok() {
        return BillingResult.of(BillingResponseCode.OK, "");
    }

    /** Builds a client. */
    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    /**
     * What the stand-in's store holds. Empty at start (the user has paid nothing); only a test's own
     * calls fill it.
     */
    public static final class Store {
        private static final Map<String, List<Purchase>> purchases = new HashMap<>();
        private static final Map<String, ProductDetails> details = new HashMap<>();
        private static Purchase nextFlowPurchase;

        private Store() {
        }

        public static synchronized void addPurchase(String productType, Purchase purchase) {
            purchases.computeIfAbsent(productType, k -> new ArrayList<>()).add(purchase);
        }

        public static synchronized void addProductDetails(ProductDetails productDetails) {
            details.put(productDetails.getProductId(), productDetails);
        }

        public static synchronized void setNextFlowPurchase(Purchase purchase) {
            nextFlowPurchase = purchase;
        }

        public static synchronized void clear() {
            purchases.clear();
            details.clear();
            nextFlowPurchase = null;
        }

        static synchronized List<Purchase> purchasesOf(String productType) {
            List<Purchase> owned = purchases.get(productType);
            return owned == null ? new ArrayList<>() : new ArrayList<>(owned);
        }

        static synchronized ProductDetails detailsOf(String productId) {
            return details.get(productId);
        }

        static synchronized Purchase takeNextFlowPurchase() {
            Purchase purchase = nextFlowPurchase;
            nextFlowPurchase = null;
            return purchase;
        }

        static synchronized boolean owns(String purchaseToken) {
            for (List<Purchase> list : purchases.values()) {
                for (Purchase purchase : list) {
                    if (purchase.getPurchaseToken().equals(purchaseToken)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
