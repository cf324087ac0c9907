package com.mirerio.MobileParaGuide;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.ads.el;
import com.google.android.gms.internal.ads.m81;
import com.google.android.gms.internal.ads.nf;
import com.google.android.gms.internal.ads.pe;
import com.google.android.gms.internal.ads.vr;
import com.google.android.gms.internal.measurement.m3_2;
import com.google.android.gms.internal.play_billing.p_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Billing extends f.r_2 {

    /**
     * Opened before anything reads "NoAds", "7DayForecast" or "simulate7Days", since
     * hasExtWeatherAbo() in onCreate reads these settings.
     */
    protected AppPreferences settings;
    protected PreferencesEditor editor;
    /**
     * Static, so every Billing instance shares these, and each onCreate overwrites them from
     * resources.
     */
    protected static String SKU_NOADS;
    protected static String SKU_7DAYS;
    protected boolean hasProductNoAds = false;
    protected s2.b_2 billingClient;
    protected s2.s_2 queryNoAdsDetailsParams;      // query parameters for SKU_NOADS
    protected s2.s_2 query7DaysDetailsParams;      // query parameters for SKU_7DAYS
    protected boolean hasAboExtWeather = false;
    protected j5.a_2 mInterstitialAd;
    protected z8.g_2 database = null;

    /**
     * Sets up settings, Firebase, both product queries and the billing client, then starts the
     * billing connection. Every path reports to BillingSetupListener except a successful bind.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settings = new AppPreferences(this, "settings");
        editor = settings.edit();

        // <-- Firebase -->
        e8.h_2.f(this);
        this.database = z8.g_2.a(this.getString(R.string.firebase_db));

        // Must be read before the query parameters below are built, because each query holds
        // exactly one of these product IDs.
        SKU_NOADS = getResources().getString(R.string.SKU_NOADS);
        SKU_7DAYS = getResources().getString(R.string.SKU_7DAYS);
        hasProductNoAds = settings.getBoolean("NoAds", false);
        hasAboExtWeather = hasExtWeatherAbo();

        // The one-time product is queried as "inapp" and the 7 days product as "subs". Swapping
        // the type would make the query miss the product.
        n8.c_2 cBuilder = new n8.c_2((m81) null);
        s2.q_2 params = new s2.q_2(0);
        params.a = SKU_NOADS;
        params.b = "inapp";
        cBuilder.f(com.google.common.collect.f_2.r(params.a()));
        queryNoAdsDetailsParams = new s2.s_2(cBuilder);

        cBuilder = new n8.c_2((m81) null);
        params = new s2.q_2(0);
        params.a = SKU_7DAYS;
        params.b = "subs";
        cBuilder.f(com.google.common.collect.f_2.r(params.a()));
        query7DaysDetailsParams = new s2.s_2(cBuilder);

        // Purchase updates arrive in updatePurchase, so that method has to cope with a null or
        // empty list.
        billingClient = new s2.c_2(this, this::updatePurchase);

        BillingSetupListener queryListener = new BillingSetupListener(this);
        s2.c_2 client = (s2.c_2) billingClient;
        // If the connection is already valid, the result is reported at once and no second bind is
        // started.
        if (client.e()) {
            p_2.d("BillingClient", "Service connection is valid. No need to re-initialize.");
            m3_2 logger = client.f;
            s2.i_2 result = s2.v_2.i;
            logger.r(lc.s_2.q(6));
            queryListener.onBillingSetupFinished(result);
        } else if (client.a == 1) {
            p_2.e("BillingClient", "Client is already in the process of connecting to billing service.");
            m3_2 logger = client.f;
            s2.i_2 result = s2.v_2.d;
            logger.q(lc.s_2.o(37, 6, result));
            queryListener.onBillingSetupFinished(result);
        } else if (client.a == 3) {
            p_2.e("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            m3_2 logger = client.f;
            s2.i_2 result = s2.v_2.j;
            logger.q(lc.s_2.o(38, 6, result));
            queryListener.onBillingSetupFinished(result);
        } else {
            // Set before any registration or binding. Every failure path below sets it back to 0,
            // so a later attempt takes this branch again instead of the "already connecting"
            // branch.
            client.a = 1;
            m3_2 receiverManager = client.d;
            IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            intentFilter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
            s2.w_2 receiver = (s2.w_2) receiverManager.F;
            Context context = (Context) receiverManager.E;
            // The flag makes sure the purchases-updated receiver is registered at most once per
            // receiver, even if setup runs again.
            if (!receiver.c) {
                int i = Build.VERSION.SDK_INT;
                m3_2 receiverOwner = receiver.d;
                // API 33 added receiver export flags to registerReceiver. Older versions take only
                // the plain call below.
                if (i >= 33) {
                    b6.a_2.p(context, (s2.w_2) receiverOwner.F, intentFilter);
                } else {
                    context.registerReceiver((s2.w_2) receiverOwner.F, intentFilter);
                }
                receiver.c = true;
            }
            p_2.d("BillingClient", "Starting in-app billing setup.");
            client.h = new s2.u_2(client, queryListener);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            // Only Play Store services are resolved, and only the first match is used.
            List<ResolveInfo> queryIntentServices = client.e.getPackageManager().queryIntentServices(intent, 0);
            if (queryIntentServices == null || queryIntentServices.isEmpty()) {
                client.a = 0;
                p_2.d("BillingClient", "Billing service unavailable on device.");
                m3_2 logger = client.f;
                s2.i_2 result = s2.v_2.c;
                logger.q(lc.s_2.o(41, 6, result));
                queryListener.onBillingSetupFinished(result);
            } else {
                ServiceInfo serviceInfo = queryIntentServices.get(0).serviceInfo;
                if (serviceInfo == null) {
                    client.a = 0;
                    p_2.d("BillingClient", "Billing service unavailable on device.");
                    m3_2 logger = client.f;
                    s2.i_2 result = s2.v_2.c;
                    logger.q(lc.s_2.o(1, 6, result));
                    queryListener.onBillingSetupFinished(result);
                } else {
                    String packageName = serviceInfo.packageName;
                    String className = serviceInfo.name;
                    // Binding happens only to a service from com.android.vending that has a class
                    // name. Anything else counts as no valid Play Store.
                    if ("com.android.vending".equals(packageName) && className != null) {
                        ComponentName componentName = new ComponentName(packageName, className);
                        Intent intent2 = new Intent(intent);
                        intent2.setComponent(componentName);
                        intent2.putExtra("playBillingLibraryVersion", client.b);
                        // Flag 1 is Context.BIND_AUTO_CREATE. On success the method returns
                        // without calling the listener, so the setup result has to come later
                        // through client.h.
                        if (client.e.bindService(intent2, client.h, 1)) {
                            p_2.d("BillingClient", "Service was bonded successfully.");
                            return;
                        }
                        p_2.e("BillingClient", "Connection to Billing service is blocked.");
                        client.a = 0;
                        p_2.d("BillingClient", "Billing service unavailable on device.");
                        m3_2 logger = client.f;
                        s2.i_2 result = s2.v_2.c;
                        logger.q(lc.s_2.o(39, 6, result));
                        queryListener.onBillingSetupFinished(result);
                    } else {
                        p_2.e("BillingClient", "The device doesn't have valid Play Store.");
                        client.a = 0;
                        p_2.d("BillingClient", "Billing service unavailable on device.");
                        m3_2 logger = client.f;
                        s2.i_2 result = s2.v_2.c;
                        logger.q(lc.s_2.o(40, 6, result));
                        queryListener.onBillingSetupFinished(result);
                    }
                }
            }
        }
    }

    /**
     * Flag 0,0 on overridePendingTransition switches off the transition animation for this start.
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

    private void onInitProducts(s2.i_2 billingResult) {
        // Only a result whose a is 0 grants the product. Any other value leaves both the flag and
        // the stored setting unchanged.
        if(billingResult.a == 0) {
            this.hasProductNoAds = true;
            this.editor.putBoolean("NoAds", true).apply();
        }
    }

    /*  -------------------------------------------------------------------------------------
     * 	 onInitSubscriptions
     * 	 7 days subscription acknowledged.
     * 	-------------------------------------------------------------------------------------
     */

    private void onInitSubscriptions(s2.i_2 billingResult) {
        if(billingResult.a == 0) {
            this.hasAboExtWeather = true;
            this.editor.putBoolean("7DayForecast", true).apply();
        }
    }

    /*  -------------------------------------------------------------------------------------
     * 	 onPurchaseExtWeatherAbo
     * 	--------------------------------------------------------------------------------------
     */

    private void onPurchaseExtWeatherAbo(s2.i_2 billingResult, List skuDetailsList) {

        // The purchase flow starts only when the subscription details query succeeded and returned
        // at least one product. Only the first product is used.
        if(billingResult.a == 0) {

            if(skuDetailsList.size() > 0) {

                s2.n_2 skuDetails = (s2.n_2) skuDetailsList.get(0);
                m3_2 model = new m3_2((m81) null);
                model.E = skuDetails;
                if(skuDetails.a() != null)  {
                    model.F = skuDetails.a().b;
                }
                // The offer token is always taken from the first entry of h. An empty h throws
                // IndexOutOfBoundsException before any check below runs.
                model.F = ((s2.m_2) skuDetails.h.get(0)).a;
                if((s2.n_2) model.E == null) {
                    throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                } else if((String) model.F == null) {
                    throw new NullPointerException("offerToken is required for constructing ProductDetailsParams.");
                } else {
                    com.google.common.collect.g_2 productDetailsParamsList = com.google.common.collect.f_2.r(new s2.e_2(model));
                    s2.d_2 builder = new s2.d_2(0);
                    builder.G = new ArrayList(productDetailsParamsList);
                    s2.g_2 flowParams = builder.a();
                    // "PurchaseReload" is written right after the flow starts, whether the user
                    // completes the purchase or not.
                    this.billingClient.b(this, flowParams);
                    // remember that a purchase flow was started
                    editor.putBoolean("PurchaseReload", true).apply();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Item not Found", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), " Error " + billingResult.b, Toast.LENGTH_SHORT).show();
        }
    }

    /*  -------------------------------------------------------------------------------------
     * 	 onPurchaseNoAds
     * 	--------------------------------------------------------------------------------------
     */

    private void onPurchaseNoAds(s2.i_2 billingResult, List productDetailsList) {

        // Same flow as the subscription, but the offer value comes only from a(). If a() is null,
        // the check below throws.
        if(billingResult.a == 0) {

            if(productDetailsList.size() > 0) {

                s2.n_2 skuDetails = (s2.n_2) productDetailsList.get(0);
                m3_2 model = new m3_2((m81) null);
                model.E = skuDetails;
                if(skuDetails.a() != null) {
                    model.F = skuDetails.a().b;
                }
                if((s2.n_2) model.E == null) throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                else if((String) model.F == null) throw new NullPointerException("offerToken is required for constructing ProductDetailsParams.");
                else {
                    com.google.common.collect.g_2 productDetailsParamsList = com.google.common.collect.f_2.r(new s2.e_2(model));
                    s2.d_2 builder = new s2.d_2(0);
                    builder.G = new ArrayList(productDetailsParamsList);
                    s2.g_2 flowParams = builder.a();
                    this.billingClient.b(this, flowParams);
                }
            } else {
                Toast.makeText(getApplicationContext(), "Item not Found", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(getApplicationContext(), " Error " + billingResult.b, Toast.LENGTH_SHORT).show();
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
            // Without network, or when AdMob is switched off in resources, the app's own
            // interstitial is shown instead.
            if (!AppUtils.isOnline(this) || getResources().getBoolean(R.bool.admob_banned)) {
                initCustomInterstitial();
            } else {

                // init Google Admob interstitials; the SDK is started only once
                g5.i2_2 adsManager = g5.i2_2.e();
                boolean startInitialization = false;
                // Only the caller that finds b false sets it and gets startInitialization. The
                // start-up block below runs once. Later callers only append to e or, once c is
                // set, get onInterstitialsInit right away.
                synchronized (adsManager.a) {
                    if (adsManager.b) {
                        ((ArrayList) adsManager.e).add(new Placeholder());
                    } else if (adsManager.c) {
                        onInterstitialsInit(adsManager.d());
                    } else {
                        adsManager.b = true;
                        ((ArrayList) adsManager.e).add(new Placeholder());
                        startInitialization = true;
                    }
                }
                if (startInitialization) {
                    // The lock on d is held for the whole start-up, including the choice between
                    // background and calling thread.
                    synchronized (adsManager.d) {
                        try {
                            adsManager.c(this);
                            g5.b1_2 settingManager = (g5.b1_2) adsManager.f;

                            settingManager.f2(new g5.h2_2(adsManager));
                            ((g5.b1_2) adsManager.f).K1(new el());
                            z4.q_2 requestConfiguration = (z4.q_2) adsManager.h;
                            // Set only when a or b differs from -1.
                            if (requestConfiguration.a != -1 || requestConfiguration.b != -1) {
                                try {
                                    ((g5.b1_2) adsManager.f).T0(new g5.t2_2(requestConfiguration));
                                } catch (RemoteException e) {
                                    i5.d0_2.h("Unable to set request configuration parcel.", e);
                                }
                            }
                        } catch (RemoteException e) {
                            i5.d0_2.k("MobileAdsSettingManager initialization failed", e);
                        }
                        pe.a(this);
                        if (((Boolean) nf.a.m()).booleanValue() && ((Boolean) g5.q_2.d.c.a(pe.g9)).booleanValue()) {
                            i5.d0_2.e("Initializing on bg thread");
                            vr.a.execute(new g5.g2_2(adsManager, this, 0));
                        } else if (((Boolean) nf.b.m()).booleanValue() && ((Boolean) g5.q_2.d.c.a(pe.g9)).booleanValue()) {
                            vr.b.execute(new g5.g2_2(adsManager, this, 1));
                        } else {
                            i5.d0_2.e("Initializing on calling thread");
                            adsManager.g(this);
                        }
                    }
                }

                // The interstitial load starts right after start-up is requested, without waiting
                // for onInterstitialsInit.
                ba.c_2 cBuilder = new ba.c_2(13);
                z4.f_2 adRequest = new z4.f_2(cBuilder);
                String admob_unit_id_extWeather = getResources().getString(R.string.admob_unit_id_weather);

                // The load result goes to InterstitialLoadCallback.
                j5.a_2.a(this, admob_unit_id_extWeather, adRequest,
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

    private static void onInterstitialsInit(e5.b_2 initializationStatus) {
        // interstitials inited
    }

    /*  -------------------------------------------------------------------------------------
     * 	 initProducts
     * 	-------------------------------------------------------------------------------------
     */

    public void initProducts(s2.i_2 billingResult, List<Purchase> purchases) {

        // Starts from "not purchased". With a null or empty list, NoAds is stored as false at the
        // end.
        editor = settings.edit();
        hasProductNoAds = false;

        if(billingResult != null && purchases != null) {
            if(purchases.size() > 0) {

                for(Purchase purchase : purchases) {

                    final ArrayList<String> skus = purchase.a();
                    final JSONObject jsonPurchase = purchase.c;
                    // State 4 maps to state 2 and is skipped. Any other value, including a missing
                    // field (read as 1), counts as purchased.
                    final int purchaseState = jsonPurchase.optInt("purchaseState", 1);

                    int state = 1;

                    if(purchaseState != 4) {
                        state = 1;
                    } else {
                        state = 2;
                    }

                    if(skus.contains(SKU_NOADS)) {
                        if(state == 1) {

                            // verify purchase
                            if (verifySignature(purchase.a, purchase.b)) {

                                // Acknowledge purchase
                                if (!jsonPurchase.optBoolean("acknowledged", true)) {
                                    final o5.d_2 acknowledgePurchaseParams = new o5.d_2();
                                    // Reads "token" first and falls back to "purchaseToken".
                                    final String token = jsonPurchase.optString("token", jsonPurchase.optString("purchaseToken"));
                                    acknowledgePurchaseParams.a = token;
                                    if(acknowledgePurchaseParams.a == null)
                                        throw new IllegalArgumentException("Purchase token must be set");
                                    else {
                                        com.facebook.j_2 params = new com.facebook.j_2();
                                        params.D = token;
                                        // An unacknowledged purchase does not set the flag here.
                                        // Only onInitProducts grants it, after the acknowledgement
                                        // result comes back with a of 0.
                                        this.billingClient.a(params, this::onInitProducts);
                                    }
                                } else {
                                    hasProductNoAds = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Written once after the loop. It overwrites any true stored earlier, unless
        // onInitProducts runs after this line.
        editor.putBoolean("NoAds", hasProductNoAds).apply();
    }

    /*  -------------------------------------------------------------------------------------
     * 	 initSubscriptions
     * 	-------------------------------------------------------------------------------------
     */

    public void initSubscriptions(s2.i_2 billingResult, List<Purchase> purchases) {

        // Same rules as initProducts, for SKU_7DAYS and "7DayForecast".
        editor = settings.edit();
        hasAboExtWeather = false;

        if(billingResult != null && purchases != null) {
            if(purchases.size() > 0) {
                for(Purchase purchase : purchases) {

                    final ArrayList<String> skus = purchase.a();
                    JSONObject jsonPurchase;
                    jsonPurchase = purchase.c;
                    final int purchaseState = jsonPurchase.optInt("purchaseState", 1);

                    int state = 1;

                    if( purchaseState != 4 ) {
                        state = 1;
                    } else {
                        state = 2;
                    }

                    if (skus.contains(SKU_7DAYS)) {
                        if (state == 1) {

                            // verify purchase
                            if (verifySignature(purchase.a, purchase.b)) {

                                // Acknowledge purchase
                                if (!jsonPurchase.optBoolean("acknowledged", true)) {
                                    final o5.d_2 acknowledgePurchaseParams = new o5.d_2();
                                    String token = jsonPurchase.optString("token", jsonPurchase.optString("purchaseToken"));
                                    acknowledgePurchaseParams.a = token;
                                    if(acknowledgePurchaseParams.a == null) {
                                        throw new IllegalArgumentException("Purchase token must be set");
                                    } else {
                                        com.facebook.j_2 params = new com.facebook.j_2();
                                        params.D = token;
                                        this.billingClient.a(params, this::onInitSubscriptions);
                                    }
                                } else {
                                    hasAboExtWeather = true;
                                    // The value is also written again after the loop, so this
                                    // early write changes nothing about the final stored value.
                                    editor.putBoolean("7DayForecast", true).apply();
                                }
                            }
                        }
                    }
                }
            }
        }
        editor.putBoolean("7DayForecast", hasAboExtWeather).apply();
    }

    /*  -------------------------------------------------------------------------------------
     * 	verifySignature
     * 	-------------------------------------------------------------------------------------
     */

    private boolean verifySignature(String purchaseData, String dataSignature) {
        try {
            // The key comes from the base64_encoded_public_key resource. An IOException counts as
            // a failed check.
            return Security.verifyPurchase(this.getResources().getString(R.string.base64_encoded_public_key), purchaseData, dataSignature);
        } catch (IOException e) {
            return false;
        }
    }

    /*  -------------------------------------------------------------------------------------
     * 	consumeProduct
     * 	-------------------------------------------------------------------------------------
     */

    public void consumeProduct (String purchaseToken)
    {
        // A null token throws before the client is touched.
        if(purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        } else {
            s2.j_2 consumeParams = new s2.j_2(0);
            consumeParams.b = purchaseToken;
            TypeSwitchAdapter listener = new TypeSwitchAdapter(1);
            final s2.c_2 client = (s2.c_2) this.billingClient;
            // Without a valid connection, no consume request is made. The result is only logged.
            if(!client.e()) {
                m3_2 logger = client.f;
                s2.i_2 result = s2.v_2.j;
                logger.q(lc.s_2.o(2, 4, result));
                logConsumed(result, consumeParams.b);
            } else {
                if(client.j(new s2.x_2(client, consumeParams, listener, 1), 30000L, new j0.a_2(client, listener, consumeParams, 8, 0), client.f()) == null) {
                    s2.i_2 result = client.h();
                    m3_2 logger = client.f;
                    logger.q(lc.s_2.o(25, 4, result));
                    logConsumed(result, consumeParams.b);
                }
            }
        }
    }

    /**
     * Logs the same text for every result and ignores both arguments.
     */
    private static void logConsumed(s2.i_2 billingResult, String purchaseToken) {
        Log.d(">>>", "Product consumed!");
    }

    /*  -------------------------------------------------------------------------------------
     * 	 onUpdateNoAdsPrice
     * 	-------------------------------------------------------------------------------------
     */

    private void onUpdateNoAdsPrice(s2.i_2 billingResult, List skuDetailsList) {

        // A failed query or an empty list leaves the previously stored "NoAdsPrice" in place.
        if(billingResult.a == 0) {
            if(skuDetailsList.size() > 0) {
                final String priceNoAds = ((s2.n_2) skuDetailsList.get(0)).a().a;
                editor.putString("NoAdsPrice", priceNoAds).apply();
            }
        }
    }

    /*  -------------------------------------------------------------------------------------
     * 	 onUpdate7DaysPrice
     * 	-------------------------------------------------------------------------------------
     */

    private void onUpdate7DaysPrice(s2.i_2 billingResult, List skuDetailsList) {
        if(billingResult.a == 0) {
            if(skuDetailsList.size() > 0) {
                // Takes the phases of the first offer of the first product. An empty h or an empty
                // phase list throws IndexOutOfBoundsException.
                final List list = (List) ((s2.m_2) ((s2.n_2) skuDetailsList.get(0)).h.get(0)).b.E;
                final long priceAmountMicros = ((s2.l_2) list.get(0)).b;
                // The stored price is the text of the last phase, so it shows the regular price
                // even when a trial comes first.
                final String price7Days = ((s2.l_2) list.get(list.size() - 1)).a;
                // A trial needs at least two phases and a first phase priced at 0. For example,
                // phases [0 micros, paid] give true and the price text of the paid phase. A single
                // phase of 0 micros gives false.
                final boolean _7daysTrial = list.size() > 1 && priceAmountMicros == 0L;
                // 7DaysTrial
                editor.putBoolean("7DaysTrial", _7daysTrial).apply();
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

        final LinearLayout ll = (LinearLayout) findViewById(R.id.noads);
        final TextView text = ll.findViewById(R.id.noads_purchase_text);
        // Before updateNoAdsPriceAsync has stored a price, the message is formatted with an empty
        // price.
        final String priceNoAds = settings.getString("NoAdsPrice","");
        String msg = String.format(this.getString(R.string.noads_purchase_1), priceNoAds);
        text.setText(msg);
        // A tap starts the product-details query. The purchase flow itself starts only in
        // onPurchaseNoAds.
        ll.setOnClickListener(v -> purchaseNoAds());
        ll.setVisibility(View.VISIBLE);
    }



    /*  -------------------------------------------------------------------------------------
     * 	 purchaseNoAds
     * 	 purchases the NoAds product
     * 	-------------------------------------------------------------------------------------
     */

    public void purchaseNoAds() {

        s2.c_2 clientConnection = (s2.c_2) this.billingClient;
        final s2.s_2 queryProductDetailsParams = queryNoAdsDetailsParams;
        // Purchasing is two steps: this query, then onPurchaseNoAds launches the flow with the
        // returned details.
        clientConnection.c(queryProductDetailsParams, this::onPurchaseNoAds);
    }

    /*  -------------------------------------------------------------------------------------
     * 	 purchaseExtWeatherAbo
     * 	 purchases the 7 days subscription
     * 	-------------------------------------------------------------------------------------
     */

    public void purchaseExtWeatherAbo() {

        final s2.c_2 clientConnection = (s2.c_2) this.billingClient;
        final s2.s_2 queryProductDetailsParams = query7DaysDetailsParams;
        clientConnection.c(queryProductDetailsParams, this::onPurchaseExtWeatherAbo);
    }

    /*  -------------------------------------------------------------------------------------
     * 	 updateNoAdsPriceAsync
     * 	-------------------------------------------------------------------------------------
     */

    public void updateNoAdsPriceAsync() {

        final s2.c_2 clientConnection = (s2.c_2) this.billingClient;
        final s2.s_2 queryProductDetailsParams = queryNoAdsDetailsParams;
        clientConnection.c(queryProductDetailsParams, this::onUpdateNoAdsPrice);
    }

    /*  -------------------------------------------------------------------------------------
     * 	update7DaysPriceAsync
     * 	-------------------------------------------------------------------------------------
     */

    public void update7DaysPriceAsync(){

        final s2.c_2 clientConnection = (s2.c_2) this.billingClient;
        final s2.s_2 queryProductDetailsParams = query7DaysDetailsParams;
        // The result is handled in onUpdate7DaysPrice, which stores "7DaysTrial" and "7DaysPrice".
        clientConnection.c(queryProductDetailsParams, this::onUpdate7DaysPrice);
    }

    /*  -------------------------------------------------------------------------------------
     * 	 updatePurchase
     * 	-------------------------------------------------------------------------------------
     */

    public void updatePurchase(s2.i_2 billingResult, List<Purchase> purchases) {

        // Unlike initProducts, no flag is reset here. A purchase list without one of the SKUs
        // leaves that SKU's flag and setting as they were.
        boolean hasPurchaseNoAds;
        boolean hasPurchase7Days;
        editor = settings.edit();

        if(billingResult != null && purchases != null) {
            if(purchases.size() > 0) {

                for(Purchase purchase : purchases) {

                    final ArrayList<String> skus = purchase.a();
                    JSONObject jsonPurchase;
                    jsonPurchase = purchase.c;
                    final int purchaseState = jsonPurchase.optInt("purchaseState", 1);
                    int state;

                    // Same state mapping as initProducts: only state 4 counts as not purchased.
                    if(purchaseState != 4) {
                        state = 1;
                    } else {
                        state = 2;
                    }

                    if(skus.contains(SKU_NOADS)) {
                        if(state == 1) {
                            hasPurchaseNoAds = verifySignature(purchase.a, purchase.b);
                        } else {
                            hasPurchaseNoAds = false;
                        }
                        // The activity reloads only when the result differs from the stored
                        // "NoAds" value. Repeated updates with the same state do not reload.
                        hasProductNoAds = hasPurchaseNoAds;
                        if(hasPurchaseNoAds != settings.getBoolean("NoAds", false)) {
                            editor.putBoolean("NoAds", hasPurchaseNoAds).apply();
                            // This finishes the current activity. If the same list also changes
                            // the 7 days product, a second reload follows.
                            reloadActivityFlightareas();
                        }
                    }

                    if(skus.contains(SKU_7DAYS)) {
                        if(state == 1) {
                            hasPurchase7Days = verifySignature(purchase.a, purchase.b);
                        } else {
                            hasPurchase7Days = false;
                        }

                        hasAboExtWeather = hasPurchase7Days;
                        if(hasPurchase7Days != settings.getBoolean("7DayForecast", false)) {
                            editor.putBoolean("7DayForecast", hasPurchase7Days).apply();
                            // Picks the screen to return to. A missing value means
                            // ActivityFlightareas, and any other value reloads nothing.
                            final String purchaseActivity = settings.getString("PurchaseActivity", "ActivityFlightareas");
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

        // "simulate7Days" grants the forecast without a purchase.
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

        finish();
        final Intent intent = new Intent(Billing.this, ActivityFlightareas.class);
        // Clearing the task makes ActivityFlightareas the only activity left after the reload.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /*  -------------------------------------------------------------------------------------
     * 	 reloadActivityDetails
     * 	-------------------------------------------------------------------------------------
     */

    public void reloadActivityDetails() {

        // Read before finish(). A missing value is passed on as 0.
        int siteID = settings.getInt("areaId", 0);
        // both arrive at ActivityFlightareas
        finish();
        Intent intent = new Intent(Billing.this, ActivityFlightareas.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Started after ActivityFlightareas, so Details sits on top and Back returns to the area
        // list.
        intent = new Intent(Billing.this, ActivityDetails.class);
        intent.putExtra("SiteID", siteID);
        startActivity(intent);
    }

}
