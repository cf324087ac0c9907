/*
 * Manages Google Play Billing for one one-time product (no ads) and one subscription (the 7-day
 * forecast), and decides whether an interstitial ad is shown. onCreate builds the two product
 * queries and the billing client, and starts the connection. Purchase updates come to
 * updatePurchase, while initProducts and initSubscriptions rebuild the flags from a purchase list
 * and acknowledge purchases that are not yet acknowledged. The fields hasProductNoAds and
 * hasAboExtWeather are kept in step with the settings keys "NoAds" and "7DayForecast", which later
 * launches read back. Every purchase or price method uses billingClient and the query fields, so
 * onCreate must have run first.
 */
package com.mirerio.MobileParaGuide;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.common.collect.ImmutableList;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;

import java.io.IOException;
import java.util.List;

public class Billing extends AppCompatActivity {

    /**
     * Preference store named "settings". It holds the purchase flags, cached prices, consent and
     * timing values that this class reads and writes.
     */
    protected AppPreferences settings;
    /**
     * Shared editor. initProducts, initSubscriptions and updatePurchase each replace it with a
     * fresh one before writing.
     */
    protected PreferencesEditor editor;
    /**
     * Static, so every instance shares it. Each onCreate overwrites it from the string resource,
     * and the query builders and the product checks in the purchase loops read it.
     */
    protected static String SKU_NOADS;
    protected static String SKU_7DAYS;
    /**
     * Whether ads are suppressed. It starts from the stored "NoAds" value and changes only after
     * billing results or acknowledgements.
     */
    protected boolean hasProductNoAds = false;
    protected BillingClient billingClient;
    protected QueryProductDetailsParams queryNoAdsDetailsParams;      // query parameters for SKU_NOADS
    protected QueryProductDetailsParams query7DaysDetailsParams;      // query parameters for SKU_7DAYS
    /**
     * Whether the 7-day forecast is unlocked. onCreate sets it from hasExtWeatherAbo, and the
     * subscription paths replace it later.
     */
    protected boolean hasAboExtWeather = false;
    protected InterstitialAd mInterstitialAd;
    /**
     * Set in onCreate from the database URL in a string resource. It stays null until then.
     */
    protected FirebaseDatabase database = null;

    /**
     * Sets up settings, Firebase, both product queries and the billing client, then starts the
     * billing connection, whose result goes to BillingSetupListener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settings = new AppPreferences(this, "settings");
        editor = settings.edit();

        // <-- Firebase -->
        FirebaseApp.initializeApp(this);
        // The instance is looked up by the URL from resources, so it comes after initializeApp on
        // the line above.
        this.database = FirebaseDatabase.getInstance(this.getString(R.string.firebase_db));

        // The product IDs must be read before the query builders below use them. Otherwise the
        // queries would carry null IDs.
        SKU_NOADS = getResources().getString(R.string.SKU_NOADS);
        SKU_7DAYS = getResources().getString(R.string.SKU_7DAYS);
        // The cached flag lets ad decisions run before the billing connection reports anything.
        hasProductNoAds = settings.getBoolean("NoAds", false);
        // Counts the simulate7Days setting as well as the stored purchase, so the subscription
        // flag can be true without any purchase.
        hasAboExtWeather = hasExtWeatherAbo();

        QueryProductDetailsParams.Builder cBuilder = QueryProductDetailsParams.newBuilder();
        QueryProductDetailsParams.Product.Builder params = QueryProductDetailsParams.Product.newBuilder();
        params.setProductId(SKU_NOADS);
        // "inapp" and "subs" are the string values of BillingClient.ProductType.INAPP and SUBS, so
        // this query looks for a one-time product.
        params.setProductType("inapp");
        cBuilder.setProductList(ImmutableList.of(params.build()));
        queryNoAdsDetailsParams = cBuilder.build();

        // Fresh builders give the subscription query its own single-product list, separate from
        // the NoAds query built above.
        cBuilder = QueryProductDetailsParams.newBuilder();
        params = QueryProductDetailsParams.Product.newBuilder();
        params.setProductId(SKU_7DAYS);
        // A subscription type, so the ProductDetails returned for this query carry subscription
        // offers rather than a one-time offer.
        params.setProductType("subs");
        cBuilder.setProductList(ImmutableList.of(params.build()));
        query7DaysDetailsParams = cBuilder.build();

        // All purchase updates from launched billing flows arrive at updatePurchase through this
        // listener.
        billingClient = BillingClient.newBuilder(this).setListener(this::updatePurchase).enablePendingPurchases().build();

        BillingSetupListener queryListener = new BillingSetupListener(this);
        // The connection is asynchronous. Queries and billing flows started before it is ready go
        // through a client that is not yet connected.
        billingClient.startConnection(queryListener);
    }

    /**
     * Fallback ad used by initInterstitials when the device is offline or the admob_banned
     * resource flag is true. Passing 0 for both animations removes the transition.
     */
    final void initCustomInterstitial() {
        // no AdMob interstitial: show the app's own interstitial activity
        Intent intent = new Intent(this, ActivityCustomInterstitial.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /*  -------------------------------------------------------------------------------------
     * 	 onInitProducts
     * 	 NoAds purchase acknowledged.
     * 	-------------------------------------------------------------------------------------
     */

    private void onInitProducts(BillingResult billingResult) {
        // Only a result whose response code is 0 grants the product. Any other value leaves both
        // the flag and the stored setting unchanged.
        if(billingResult.getResponseCode() == 0) {
            // Acknowledgement callback for the NoAds product, reached from initProducts.
            this.hasProductNoAds = true;
            // Persisted at once, so the next onCreate reads true for "NoAds".
            this.editor.putBoolean("NoAds", true).apply();
        }
    }

    /*  -------------------------------------------------------------------------------------
     * 	 onInitSubscriptions
     * 	 7 days subscription acknowledged.
     * 	-------------------------------------------------------------------------------------
     */

    private void onInitSubscriptions(BillingResult billingResult) {
        // Callback after acknowledging the subscription in initSubscriptions. Response code 0 is
        // BillingResponseCode.OK, and any other code leaves the flag and the stored value
        // unchanged.
        if(billingResult.getResponseCode() == 0) {
            this.hasAboExtWeather = true;
            // Because this callback is asynchronous, it can run after initSubscriptions has
            // already written false for "7DayForecast". In that case it turns the stored value
            // back to true.
            this.editor.putBoolean("7DayForecast", true).apply();
        }
    }

    /*  -------------------------------------------------------------------------------------
     * 	 onPurchaseExtWeatherAbo
     * 	--------------------------------------------------------------------------------------
     */

    private void onPurchaseExtWeatherAbo(BillingResult billingResult, List skuDetailsList) {

        // Result of the product-details query from purchaseExtWeatherAbo. A non-OK code shows the
        // library's debug message in a toast.
        if(billingResult.getResponseCode() == 0) {

            // The query names one product, so an empty list means the store did not return it.
            if(skuDetailsList.size() > 0) {

                // Only the first product is used. The raw List is cast element by element, so a
                // non-ProductDetails element throws ClassCastException.
                ProductDetails skuDetails = (ProductDetails) skuDetailsList.get(0);
                BillingFlowParams.ProductDetailsParams.Builder model = BillingFlowParams.ProductDetailsParams.newBuilder();
                model.setProductDetails(skuDetails);
                // The offer token is always taken from the first subscription offer. An empty
                // offer list throws IndexOutOfBoundsException before the builder's checks run.
                model.setOfferToken(skuDetails.getSubscriptionOfferDetails().get(0).getOfferToken());
                ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(model.build());
                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                builder.setProductDetailsParamsList(productDetailsParamsList);
                BillingFlowParams flowParams = builder.build();
                // The outcome of the purchase screen is not returned here. It arrives later at
                // updatePurchase through the listener set in onCreate.
                this.billingClient.launchBillingFlow(this, flowParams);
                // remember that a purchase flow was started
                editor.putBoolean("PurchaseReload", true).apply();
            } else {
                // Empty details list: no billing flow starts and nothing is stored.
                Toast.makeText(getApplicationContext(), "Item not Found", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), " Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /*  -------------------------------------------------------------------------------------
     * 	 onPurchaseNoAds
     * 	--------------------------------------------------------------------------------------
     */

    private void onPurchaseNoAds(BillingResult billingResult, List productDetailsList) {

        // Same flow as the subscription, but the offer token comes only from the one-time offer.
        // If the product has none, model.build() below throws.
        if(billingResult.getResponseCode() == 0) {

            // Result of the query from purchaseNoAds. The empty and error branches match the
            // subscription version.
            if(productDetailsList.size() > 0) {

                ProductDetails skuDetails = (ProductDetails) productDetailsList.get(0);
                BillingFlowParams.ProductDetailsParams.Builder model = BillingFlowParams.ProductDetailsParams.newBuilder();
                model.setProductDetails(skuDetails);
                ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(model.build());
                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                builder.setProductDetailsParamsList(productDetailsParamsList);
                BillingFlowParams flowParams = builder.build();
                // As with the subscription, the purchase result comes back through updatePurchase.
                // This branch does not set "PurchaseReload".
                this.billingClient.launchBillingFlow(this, flowParams);
            } else {
                Toast.makeText(getApplicationContext(), "Item not Found", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(getApplicationContext(), " Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /*  -------------------------------------------------------------------------------------
     * 	 init interstitials
     * 	-------------------------------------------------------------------------------------
     */

    public void initInterstitials() {

        // no ads subscribed?
        if(!hasProductNoAds && settings.getBoolean("DSGVO", false) &&
                !settings.getBoolean("FirstLaunch",true) &&
                settings.getLong("ShowInterstitialNext", 0) < System.currentTimeMillis()) {
            // Reached only when all four checks pass: no NoAds purchase, "DSGVO" true,
            // "FirstLaunch" false, and the "ShowInterstitialNext" time in the past. With the
            // default of 0 the first eligible call passes. Offline or AdMob-banned devices get the
            // custom interstitial instead.
            if (!AppUtils.isOnline(this) || getResources().getBoolean(R.bool.admob_banned)) {
                initCustomInterstitial();
            } else {

                // init Google Admob interstitials; the SDK is started only once
                MobileAds.initialize(this, new Placeholder());

                // Default request with no extra targeting. The ad unit is read from resources on
                // the next line.
                AdRequest.Builder cBuilder = new AdRequest.Builder();
                AdRequest adRequest = cBuilder.build();
                String admob_unit_id_extWeather = getResources().getString(R.string.admob_unit_id_weather);

                // Loading is asynchronous, and InterstitialLoadCallback receives this activity to
                // handle the loaded ad or the failure.
                InterstitialAd.load(this, admob_unit_id_extWeather, adRequest,
                        new InterstitialLoadCallback(this));
            }
            // next interstitial not before one minute
            editor.putLong("ShowInterstitialNext", System.currentTimeMillis() + 60000).apply();
        }
    }

    /*  -------------------------------------------------------------------------------------
     * 	 onInterstitialsInit
     * 	--------------------------------------------------------------------------------------
     */

    static void onInterstitialsInit(InitializationStatus initializationStatus) {
        // interstitials inited
    }

    /*  -------------------------------------------------------------------------------------
     * 	 initProducts
     * 	-------------------------------------------------------------------------------------
     */

    public void initProducts(BillingResult billingResult, List<Purchase> purchases) {

        // Starts a fresh editor so the write at the end commits only this method's result.
        editor = settings.edit();
        // Reset before scanning, so a list with no verified, acknowledged NoAds purchase stores
        // false at the end. For example, an empty list writes "NoAds" = false.
        hasProductNoAds = false;

        // A null result or a null list skips the loop, but the false value from above is still
        // written at the end.
        if(billingResult != null && purchases != null) {
            if(purchases.size() > 0) {

                // Each purchase is checked separately. If several contain the NoAds product, one
                // verified and acknowledged purchase is enough to leave the flag true.
                for(Purchase purchase : purchases) {

                    final List<String> skus = purchase.getProducts();
                    // A pending purchase maps to state 2 and is skipped. Any other state counts as
                    // purchased.
                    final int purchaseState = purchase.getPurchaseState();

                    // The initial 1 is overwritten by the branch below. 1 means purchased and 2
                    // means pending.
                    int state = 1;

                    if(purchaseState != Purchase.PurchaseState.PENDING) {
                        state = 1;
                    } else {
                        state = 2;
                    }

                    // A purchase can list several product IDs, so membership is tested rather than
                    // equality.
                    if(skus.contains(SKU_NOADS)) {
                        if(state == 1) {

                            // verify purchase
                            if (verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {

                                // Acknowledge purchase
                                if (!purchase.isAcknowledged()) {
                                    final AcknowledgePurchaseParams.Builder acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder();
                                    final String token = purchase.getPurchaseToken();
                                    acknowledgePurchaseParams.setPurchaseToken(token);
                                    AcknowledgePurchaseParams params = acknowledgePurchaseParams.build();
                                    // An unacknowledged purchase does not set the flag here.
                                    // Only onInitProducts grants it, after the acknowledgement
                                    // result comes back with a response code of 0.
                                    this.billingClient.acknowledgePurchase(params, this::onInitProducts);
                                } else {
                                    // Already acknowledged and the signature is valid: the
                                    // purchase counts at once, with no callback.
                                    hasProductNoAds = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Written once after the loop. An unacknowledged purchase is stored as false here until
        // onInitProducts receives code 0 and stores true.
        editor.putBoolean("NoAds", hasProductNoAds).apply();
    }

    /*  -------------------------------------------------------------------------------------
     * 	 initSubscriptions
     * 	-------------------------------------------------------------------------------------
     */

    public void initSubscriptions(BillingResult billingResult, List<Purchase> purchases) {

        // Same structure as initProducts, but for the subscription product and the "7DayForecast"
        // key.
        editor = settings.edit();
        // Reset first, so only a verified subscription found in this list keeps the forecast
        // unlocked.
        hasAboExtWeather = false;

        // Null input still falls through to the final write of false.
        if(billingResult != null && purchases != null) {
            if(purchases.size() > 0) {
                for(Purchase purchase : purchases) {

                    final List<String> skus = purchase.getProducts();
                    final int purchaseState = purchase.getPurchaseState();

                    int state = 1;

                    if( purchaseState != Purchase.PurchaseState.PENDING ) {
                        state = 1;
                    } else {
                        state = 2;
                    }

                    // Only purchases that list SKU_7DAYS are considered. Other products in the
                    // same list are ignored here.
                    if (skus.contains(SKU_7DAYS)) {
                        if (state == 1) {

                            // verify purchase
                            if (verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {

                                // Acknowledge purchase
                                if (!purchase.isAcknowledged()) {
                                    final AcknowledgePurchaseParams.Builder acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder();
                                    String token = purchase.getPurchaseToken();
                                    acknowledgePurchaseParams.setPurchaseToken(token);
                                    AcknowledgePurchaseParams params = acknowledgePurchaseParams.build();
                                    // The acknowledgement result goes to onInitSubscriptions,
                                    // which sets the flag only on response code 0.
                                    this.billingClient.acknowledgePurchase(params, this::onInitSubscriptions);
                                } else {
                                    // Already acknowledged and the signature is valid: the flag is
                                    // set at once.
                                    hasAboExtWeather = true;
                                    // The final write below stores the same true value again, so
                                    // this early write does not change the outcome.
                                    editor.putBoolean("7DayForecast", true).apply();
                                }
                            }
                        }
                    }
                }
            }
        }
        // The final value covers every path. For example, an unacknowledged subscription leaves
        // false here until its acknowledgement callback succeeds.
        editor.putBoolean("7DayForecast", hasAboExtWeather).apply();
    }

    /*  -------------------------------------------------------------------------------------
     * 	verifySignature
     * 	-------------------------------------------------------------------------------------
     */

    private boolean verifySignature(String purchaseData, String dataSignature) {
        // Delegates to Security.verifyPurchase with the app's public key from resources. Callers
        // treat the boolean as the whole check.
        try {
            // purchaseData is the purchase's original JSON and dataSignature is its signature, as
            // passed by initProducts, initSubscriptions and updatePurchase.
            return Security.verifyPurchase(this.getResources().getString(R.string.base64_encoded_public_key), purchaseData, dataSignature);
        } catch (IOException e) {
            // A failed read or parse counts as an invalid signature, so the purchase is treated as
            // not owned.
            return false;
        }
    }

    /*  -------------------------------------------------------------------------------------
     * 	consumeProduct
     * 	-------------------------------------------------------------------------------------
     */

    public void consumeProduct (String purchaseToken)
    {
        // A null token throws (in build()) before the client is touched.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        // The method reference satisfies ConsumeResponseListener. The result and the token are
        // passed in but not inspected.
        ConsumeResponseListener listener = Billing::logConsumed;
        // Asynchronous. This method returns before the store confirms consumption.
        this.billingClient.consumeAsync(consumeParams, listener);
    }

    private static void logConsumed(BillingResult billingResult, String purchaseToken) {
        // The same debug line is logged whatever response code the result carries.
        Log.d(">>>", "Product consumed!");
    }

    /*  -------------------------------------------------------------------------------------
     * 	 onUpdateNoAdsPrice
     * 	-------------------------------------------------------------------------------------
     */

    private void onUpdateNoAdsPrice(BillingResult billingResult, List skuDetailsList) {

        // Result of updateNoAdsPriceAsync. A non-OK code or an empty list keeps whatever price was
        // stored before.
        if(billingResult.getResponseCode() == 0) {
            if(skuDetailsList.size() > 0) {
                // Uses the one-time offer's formatted price, a display string already localized by
                // the store.
                final String priceNoAds = ((ProductDetails) skuDetailsList.get(0)).getOneTimePurchaseOfferDetails().getFormattedPrice();
                // showNoAdsBanner reads this key. Before the first successful query it falls back
                // to an empty string.
                editor.putString("NoAdsPrice", priceNoAds).apply();
            }
        }
    }

    /*  -------------------------------------------------------------------------------------
     * 	 onUpdate7DaysPrice
     * 	-------------------------------------------------------------------------------------
     */

    private void onUpdate7DaysPrice(BillingResult billingResult, List skuDetailsList) {
        // Result of update7DaysPriceAsync. A failure leaves the stored trial flag and price
        // unchanged.
        if(billingResult.getResponseCode() == 0) {
            if(skuDetailsList.size() > 0) {
                // Takes the phases of the first offer of the first product. An empty offer list or
                // an empty phase list throws IndexOutOfBoundsException.
                final List list = ((ProductDetails) skuDetailsList.get(0)).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
                // The first phase's price decides whether a trial exists. 1,000,000 micros is one
                // unit of the currency.
                final long priceAmountMicros = ((ProductDetails.PricingPhase) list.get(0)).getPriceAmountMicros();
                // The displayed price comes from the last phase, the one that applies after any
                // trial.
                final String price7Days = ((ProductDetails.PricingPhase) list.get(list.size() - 1)).getFormattedPrice();
                // Example: phases [0 micros, 4,990,000 micros] give size 2 and a first price of 0,
                // so trial is true and the price comes from the second phase. A single phase never
                // counts as a trial, even at 0 micros.
                final boolean _7daysTrial = list.size() > 1 && priceAmountMicros == 0L;
                // 7DaysTrial
                editor.putBoolean("7DaysTrial", _7daysTrial).apply();
                // Stored separately from the trial flag. Both are written only when the query
                // succeeds.
                editor.putString("7DaysPrice", price7Days).apply();
            }
        }
    }

    /*  -------------------------------------------------------------------------------------
     * 	 showNoAdsBanner
     * 	 shows the no ads banner
     * 	-------------------------------------------------------------------------------------
     */

    public void showNoAdsBanner() {

        // The current layout must contain the noads view. If it does not, findViewById returns
        // null and the next line throws.
        final LinearLayout ll = (LinearLayout) findViewById(R.id.noads);
        final TextView text = ll.findViewById(R.id.noads_purchase_text);
        // Empty until onUpdateNoAdsPrice has stored a price, so the message can show with no price
        // in it.
        final String priceNoAds = settings.getString("NoAdsPrice","");
        // The price is inserted into the noads_purchase_1 format string.
        String msg = String.format(this.getString(R.string.noads_purchase_1), priceNoAds);
        text.setText(msg);
        // Tapping the banner starts the query-then-purchase chain in purchaseNoAds.
        ll.setOnClickListener(v -> purchaseNoAds());
        ll.setVisibility(View.VISIBLE);
    }



    /*  -------------------------------------------------------------------------------------
     * 	 purchaseNoAds
     * 	 purchases the NoAds product
     * 	-------------------------------------------------------------------------------------
     */

    public void purchaseNoAds() {

        // The query result goes to onPurchaseNoAds, which launches the billing flow only if the
        // product is found.
        BillingClient clientConnection = this.billingClient;
        final QueryProductDetailsParams queryProductDetailsParams = queryNoAdsDetailsParams;
        // Asynchronous. Nothing is bought or stored when this returns.
        clientConnection.queryProductDetailsAsync(queryProductDetailsParams, this::onPurchaseNoAds);
    }

    /*  -------------------------------------------------------------------------------------
     * 	 purchaseExtWeatherAbo
     * 	 purchases the 7 days subscription
     * 	-------------------------------------------------------------------------------------
     */

    public void purchaseExtWeatherAbo() {

        // Same chain as purchaseNoAds, for the subscription query built in onCreate.
        final BillingClient clientConnection = this.billingClient;
        final QueryProductDetailsParams queryProductDetailsParams = query7DaysDetailsParams;
        // The callback onPurchaseExtWeatherAbo also sets "PurchaseReload" when it launches the
        // flow.
        clientConnection.queryProductDetailsAsync(queryProductDetailsParams, this::onPurchaseExtWeatherAbo);
    }

    /*  -------------------------------------------------------------------------------------
     * 	 updateNoAdsPriceAsync
     * 	-------------------------------------------------------------------------------------
     */

    public void updateNoAdsPriceAsync() {

        // Refreshes the cached one-time price for the banner through onUpdateNoAdsPrice.
        final BillingClient clientConnection = this.billingClient;
        final QueryProductDetailsParams queryProductDetailsParams = queryNoAdsDetailsParams;
        // Reuses the query built in onCreate, so this needs onCreate to have run first.
        clientConnection.queryProductDetailsAsync(queryProductDetailsParams, this::onUpdateNoAdsPrice);
    }

    /*  -------------------------------------------------------------------------------------
     * 	update7DaysPriceAsync
     * 	-------------------------------------------------------------------------------------
     */

    public void update7DaysPriceAsync(){

        // Refreshes the subscription price and the trial flag through onUpdate7DaysPrice.
        final BillingClient clientConnection = this.billingClient;
        final QueryProductDetailsParams queryProductDetailsParams = query7DaysDetailsParams;
        // The callback writes "7DaysTrial" and "7DaysPrice" only on success.
        clientConnection.queryProductDetailsAsync(queryProductDetailsParams, this::onUpdate7DaysPrice);
    }

    /*  -------------------------------------------------------------------------------------
     * 	 updatePurchase
     * 	-------------------------------------------------------------------------------------
     */

    public void updatePurchase(BillingResult billingResult, List<Purchase> purchases) {

        // Both locals are assigned in every branch before they are read, so no initial value is
        // needed.
        boolean hasPurchaseNoAds;
        boolean hasPurchase7Days;
        // Fresh editor for this update. Unlike initProducts, the flags are not reset first, so
        // products absent from the list keep their current state.
        editor = settings.edit();

        // A null result or a null list changes nothing, with no writes and no reloads.
        if(billingResult != null && purchases != null) {
            if(purchases.size() > 0) {

                for(Purchase purchase : purchases) {

                    final List<String> skus = purchase.getProducts();
                    final int purchaseState = purchase.getPurchaseState();
                    int state;

                    // Same state mapping as initProducts: only a pending purchase counts as not
                    // purchased.
                    if(purchaseState != Purchase.PurchaseState.PENDING) {
                        state = 1;
                    } else {
                        state = 2;
                    }

                    // A pending NoAds purchase sets the flag false. A completed one sets it to the
                    // result of the signature check.
                    if(skus.contains(SKU_NOADS)) {
                        if(state == 1) {
                            // Only the signature is checked here. No acknowledgement is sent on
                            // this path.
                            hasPurchaseNoAds = verifySignature(purchase.getOriginalJson(), purchase.getSignature());
                        } else {
                            hasPurchaseNoAds = false;
                        }
                        // The in-memory flag follows every matching purchase, even when the stored
                        // value already agrees.
                        hasProductNoAds = hasPurchaseNoAds;
                        // Comparing with the stored value limits writing and reloading to real
                        // changes. For example, stored false followed by a verified purchase
                        // writes true and restarts ActivityFlightareas.
                        if(hasPurchaseNoAds != settings.getBoolean("NoAds", false)) {
                            editor.putBoolean("NoAds", hasPurchaseNoAds).apply();
                            // Finishes this activity and clears the task. Later loop iterations
                            // still run on the finishing instance.
                            reloadActivityFlightareas();
                        }
                    }

                    // Tested independently of the NoAds check, so one purchase listing both
                    // products updates both flags.
                    if(skus.contains(SKU_7DAYS)) {
                        if(state == 1) {
                            hasPurchase7Days = verifySignature(purchase.getOriginalJson(), purchase.getSignature());
                        } else {
                            hasPurchase7Days = false;
                        }

                        // Like the NoAds branch, this follows each matching purchase. Pending
                        // leads to false.
                        hasAboExtWeather = hasPurchase7Days;
                        if(hasPurchase7Days != settings.getBoolean("7DayForecast", false)) {
                            editor.putBoolean("7DayForecast", hasPurchase7Days).apply();
                            // Chooses which screen to rebuild after the change. The default is
                            // ActivityFlightareas when the key was never set.
                            final String purchaseActivity = settings.getString("PurchaseActivity", "ActivityFlightareas");
                            // Any other stored value skips the reload, but the new "7DayForecast"
                            // value has already been written.
                            switch (purchaseActivity) {
                                case "ActivityDetails":
                                    reloadActivityDetails();
                                    break;
                                case "ActivityFlightareas":
                                    reloadActivityFlightareas();
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    /*  -------------------------------------------------------------------------------------
     * 	hasExtWeatherAbo
     * 	-------------------------------------------------------------------------------------
     */

    public boolean hasExtWeatherAbo() {

        // Either the stored purchase flag or the "simulate7Days" setting unlocks the forecast.
        if(settings.getBoolean("7DayForecast", false) || settings.getBoolean("simulate7Days", false)) {
            return true;
        } else {
            return false;
        }
    }

    /*  -------------------------------------------------------------------------------------
     * 	 reloadActivityFlightareas
     * 	-------------------------------------------------------------------------------------
     */

    public void reloadActivityFlightareas() {

        // finish comes first so this activity does not stay on the back stack under the restarted
        // screen.
        finish();
        final Intent intent = new Intent(Billing.this, ActivityFlightareas.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so the new
        // ActivityFlightareas becomes its only root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /*  -------------------------------------------------------------------------------------
     * 	 reloadActivityDetails
     * 	-------------------------------------------------------------------------------------
     */

    public void reloadActivityDetails() {

        // Read before finishing. 0 is used when no area was stored.
        int siteID = settings.getInt("areaId", 0);
        // both arrive at ActivityFlightareas
        finish();
        Intent intent = new Intent(Billing.this, ActivityFlightareas.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Started after the cleared-task launch, so ActivityDetails sits on top of the fresh
        // ActivityFlightareas and Back returns to the list.
        intent = new Intent(Billing.this, ActivityDetails.class);
        // The same site ID is handed on under "SiteID" so the details screen reopens the same
        // area.
        intent.putExtra("SiteID", siteID);
        startActivity(intent);
    }

    /**
     * These static wrappers let listener classes reach the private billing callbacks.
     */
    public static void forwardInitSubscriptions(Billing billing, BillingResult billingResult) {
        billing.onInitSubscriptions(billingResult);
    }

    public static void forwardInitProducts(Billing billing, BillingResult billingResult) {
        billing.onInitProducts(billingResult);
    }

    /**
     * The raw List is passed through unchanged. Its elements are cast to ProductDetails only
     * inside the target callback.
     */
    public static void forwardPurchaseExtWeatherAbo(Billing billing, BillingResult billingResult, List list) {
        billing.onPurchaseExtWeatherAbo(billingResult, list);
    }

    public static void forwardUpdateNoAdsPrice(Billing billing, BillingResult billingResult, List list) {
        billing.onUpdateNoAdsPrice(billingResult, list);
    }

    public static void forwardPurchaseNoAds(Billing billing, BillingResult billingResult, List list) {
        billing.onPurchaseNoAds(billingResult, list);
    }

    /**
     * Forwards to onUpdate7DaysPrice, which needs a subscription offer with at least one pricing
     * phase.
     */
    public static void forwardUpdate7DaysPrice(Billing billing, BillingResult billingResult, List list) {
        billing.onUpdate7DaysPrice(billingResult, list);
    }

}
