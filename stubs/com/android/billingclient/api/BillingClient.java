/*
 * Stand-in for Play Billing Library's BillingClient (com.android.billingclient:billing): the real
 * client binds to the Play Store's billing service, and this machine has no Play Store.
 * This client connects at once, lists the products of a small catalogue data file
 * (stubs/data/billing_catalogue.json, read relative to the working directory), owns nothing, and
 * ends every launched purchase unpaid: the PurchasesUpdatedListener gets USER_CANCELED and no
 * purchases. Acknowledge and consume requests answer ITEM_NOT_OWNED. All answers arrive on the
 * main thread, as with the real library.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {

    static final String CATALOGUE = "stubs/data/billing_catalogue.json";
    private static final String TAG = "BillingClient";

    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private int state = DISCONNECTED;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return state == CONNECTED;
    }

    /** Connects; the listener hears OK on the main thread. */
    public void startConnection(final BillingClientStateListener listener) {
        if (isReady()) {
            Log.v(TAG, "Service connection is valid. No need to re-initialize.");
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            return;
        }
        if (state == CONNECTING) {
            Log.w(TAG, "Client is already in the process of connecting to billing service.");
            listener.onBillingSetupFinished(result(BillingResponseCode.DEVELOPER_ERROR,
                    "Client is already in the process of connecting to billing service."));
            return;
        }
        state = CONNECTING;
        Log.v(TAG, "Starting in-app billing setup (stand-in: no Play Store, catalogue " + CATALOGUE + ").");
        mainThread.post(() -> {
            state = CONNECTED;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    /** Answers the products of the query that the catalogue file lists, in the order asked. */
    public void queryProductDetailsAsync(final QueryProductDetailsParams params,
                                         final ProductDetailsResponseListener listener) {
        mainThread.post(() -> {
            if (!isReady()) {
                listener.onProductDetailsResponse(disconnected(), new ArrayList<>());
                return;
            }
            JSONArray catalogue;
            try {
                catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get(CATALOGUE)), StandardCharsets.UTF_8))
                        .getJSONArray("products");
            } catch (IOException | JSONException e) {
                Log.w(TAG, "Product catalogue " + CATALOGUE + " unreadable: " + e);
                listener.onProductDetailsResponse(result(BillingResponseCode.ERROR,
                        "Product catalogue unreadable: " + e.getMessage()), new ArrayList<>());
                return;
            }
            ArrayList<ProductDetails> found = new ArrayList<>();
            for (QueryProductDetailsParams.Product product : params.productList) {
                for (int i = 0; i < catalogue.length(); i++) {
                    JSONObject entry = catalogue.optJSONObject(i);
                    if (entry != null && product.productId.equals(entry.optString("productId"))
                            && product.productType.equals(entry.optString("type"))) {
                        found.add(new ProductDetails(entry));
                    }
                }
            }
            listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found);
        });
    }

    /** Nothing is owned here: answers OK with no purchases. */
    public void queryPurchasesAsync(final QueryPurchasesParams params, final PurchasesResponseListener listener) {
        mainThread.post(() -> listener.onQueryPurchasesResponse(
                isReady() ? result(BillingResponseCode.OK, "") : disconnected(),
                Collections.<Purchase>emptyList()));
    }

    /**
     * Starts a purchase flow. With no Play Store to pay in, the flow ends unpaid: the
     * PurchasesUpdatedListener gets USER_CANCELED and no purchases on the main thread.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return disconnected();
        }
        StringBuilder products = new StringBuilder();
        for (BillingFlowParams.ProductDetailsParams p : params.productDetailsParamsList) {
            products.append(p.productDetails.productId).append(' ');
        }
        Log.i(TAG, "Purchase flow for " + products.toString().trim()
                + ": no Play Store on this device, the purchase ends unpaid.");
        mainThread.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                result(BillingResponseCode.USER_CANCELED, "No Play Store: the purchase was not made."), null));
        return result(BillingResponseCode.OK, "");
    }

    /** Nothing is owned here, so there is nothing to acknowledge: ITEM_NOT_OWNED. */
    public void acknowledgePurchase(final AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener listener) {
        mainThread.post(() -> listener.onAcknowledgePurchaseResponse(isReady()
                ? result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned: " + params.purchaseToken)
                : disconnected()));
    }

    /** Nothing is owned here, so there is nothing to consume: ITEM_NOT_OWNED. */
    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        mainThread.post(() -> listener.onConsumeResponse(isReady()
                ? result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned: " + params.purchaseToken)
                : disconnected(), params.purchaseToken));
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }

    public @interface BillingResponseCode {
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
    }
}
