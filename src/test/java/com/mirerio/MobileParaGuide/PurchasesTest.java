/*
 * Robolectric tests of billing and ads across several screens that all extend Billing: stored
 * prices and trial flag, the no-ads and 7-day purchase flows, purchase updates, the consent form
 * and interstitials. The tests see billing activity only through log lines, counted by prefix in
 * logs and flows, and through the shared "settings" preferences and the started-intent queue, both
 * reached through helpers from WeatherFoehnTest. Each screen is opened through open, which drains
 * the main looper so posted billing callbacks have run before assertions. Product details with
 * chosen pricing phases are built from JSON by reflection to drive the trial and price logic
 * directly.
 */
package com.mirerio.MobileParaGuide;

import static com.mirerio.MobileParaGuide.WeatherFoehnTest.nextStarted;
import static com.mirerio.MobileParaGuide.WeatherFoehnTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.FormError;

import java.lang.reflect.Constructor;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import dataserver.DataServer;

/** Prices, the no-ads and 7-day purchases, purchase updates, consent and interstitials. */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

    /**
     * Response code 0 is the billing library's OK code; the last test builds code 6, the library's
     * ERROR, to show a failed answer leaves prices alone.
     */
    private static final BillingResult OK = BillingResult.newBuilder().setResponseCode(0).build();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many log lines of the tag start with the text. */
    private static int logs(String tag, String text) {
        // Counts by prefix, so a message that carries more text after the given start still counts
        // once.
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            n += item.msg.startsWith(text) ? 1 : 0;
        }
        return n;
    }

    /** How often the billing client was asked to launch a purchase flow for the product. */
    private static int flows(String product) {
        // The trailing colon keeps product ids that merely start with the given id out of the
        // count.
        return logs("BillingClient", "Purchase flow for " + product + ":");
    }

    /**
     * The Billing bound lets callers use the purchase methods on the result; the intent may be
     * null for screens that need no extras.
     */
    private static <T extends Billing> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void pricesThenNoAdsOfferFromTheSecondSession() throws Exception {
        DataServer.start();
        ActivityController<ActivityFlightareas> first = Robolectric.buildActivity(ActivityFlightareas.class).setup();
        idle();
        // After the first setup and idle, both prices and the trial flag are already stored.
        assertEquals("2,99 €", settings().getString("NoAdsPrice", null));
        assertEquals("1,49 €", settings().getString("7DaysPrice", null));
        assertTrue(settings().getBoolean("7DaysTrial", false));
        // Reads the platform preferences directly to prove the key was written, not just
        // defaulted.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).contains("NoAds"));
        // Both reads default to true, so an absent key fails as well as a true one.
        assertFalse(settings().getBoolean("NoAds", true) || settings().getBoolean("7DayForecast", true));
        assertEquals(View.GONE, first.get().findViewById(R.id.noads).getVisibility());
        // Pausing and stopping the first screen ends the first session; the no-ads offer is
        // expected only in the next one.
        first.pause().stop();

        ActivityFlightareas map = open(ActivityFlightareas.class, null);
        View banner = map.findViewById(R.id.noads);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Remove ads for 2,99 €", ((TextView) map.findViewById(R.id.noads_purchase_text)).getText().toString());
        NavigationView nav = map.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_noads).isVisible());
        banner.performClick();
        idle();
        nav.getMenu().performIdentifierAction(R.id.nav_noads, 0);
        idle();
        // One flow from the banner and one from the navigation item gives 2; the banner stays
        // because nothing was bought.
        assertEquals(2, flows("noads"));
        assertFalse(settings().getBoolean("NoAds", true) || map.isFinishing());
        assertEquals(View.VISIBLE, banner.getVisibility());

        // the region dialog's 7-day button (its handler, as the dialog's click lambda calls it)
        FlyableRegionListener.onExtWeatherClick(new FlyableRegionListener(map), null);
        idle();
        // The screen that started the purchase is recorded by class name for the reload after a
        // purchase update.
        assertEquals("ActivityFlightareas", settings().getString("PurchaseActivity", null));
        assertEquals(1, flows("sevendays_forecast"));
        assertFalse(settings().getBoolean("7DayForecast", true) || map.isFinishing());
    }

    @Test
    public void detailsAskConsentAndOfferTheSevenDayForecast() throws Exception {
        DataServer.start();
        // SiteID 1 selects the site whose details are shown.
        Intent site = new Intent(RuntimeEnvironment.getApplication(), ActivityDetails.class).putExtra("SiteID", 1);
        ActivityDetails details = open(ActivityDetails.class, site);
        assertEquals(View.GONE, details.findViewById(R.id.seven_day_forecast).getVisibility());
        // On a first visit without stored consent, the consent form is the latest dialog and is
        // showing.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // declined is a choice made: the form closes, DSGVO is stored
        form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(form.isShowing());
        // No further dialog was opened after declining.
        assertEquals(form, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(settings().getBoolean("DSGVO", false));
        // A listener with a null argument is enough here, since only the failure log line is
        // checked.
        new ConsentFormListener(null).onConsentFormLoadFailure(new FormError(1, "no form"));
        assertEquals(1, logs(">>>", "DSGVO loading form failed!"));

        // a later visit: consent obtained (no form), the banner with the stored price and trial
        details = open(ActivityDetails.class, site);
        // Still the same dialog, so no consent form was opened on the later visit.
        assertEquals(form, ShadowAlertDialog.getLatestAlertDialog());
        View banner = details.findViewById(R.id.seven_day_forecast);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("7-day forecast: try it free, then 1,49 €", ((TextView) details.findViewById(R.id.seven_day_purchase_text)).getText().toString());
        banner.performClick();
        idle();
        assertEquals("ActivityDetails", settings().getString("PurchaseActivity", null));
        assertEquals(1, flows("sevendays_forecast"));
        // PurchaseReload is set together with PurchaseActivity when the flow starts, while the
        // product flag stays false.
        assertTrue(settings().getBoolean("PurchaseReload", false));
        assertFalse(settings().getBoolean("7DayForecast", true) || details.isFinishing());
    }

    @Test
    public void ownInterstitialAfterConsentOnceAMinute() throws Exception {
        DataServer.start();
        // Consent already stored, so the interstitial logic is not held back by the form.
        settings().edit().putBoolean("DSGVO", true).apply();
        open(ActivityFoehn.class, null);
        assertNull(nextStarted()); // first session
        // Marking the first launch as done makes the next open a later session, which may show an
        // interstitial.
        settings().edit().putBoolean("FirstLaunch", false).apply();
        open(ActivityFoehn.class, null);
        Intent ad = nextStarted();
        assertEquals(ActivityCustomInterstitial.class.getName(), ad.getComponent().getClassName());
        // The next allowed time lies about one minute ahead; the 55000 to 60000 ms window allows
        // for time passed since it was stored.
        long next = settings().getLong("ShowInterstitialNext", 0) - System.currentTimeMillis();
        assertTrue(next > 55000 && next <= 60000);
        open(ActivityFoehn.class, null);
        assertNull(nextStarted()); // not within the minute

        // offline: the app's own interstitial at once
        settings().edit().putLong("ShowInterstitialNext", 0).apply();
        // A zero time makes an interstitial due at once, and a null active network counts as
        // offline.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Creating the screen is enough to start the interstitial here.
        Robolectric.buildActivity(ActivityFoehn.class).create();
        assertEquals(ActivityCustomInterstitial.class.getName(), nextStarted().getComponent().getClassName());

        // Opens the interstitial with the intent recorded earlier, so it gets the same extras.
        ActivityCustomInterstitial own = open(ActivityCustomInterstitial.class, ad);
        assertEquals("Remove ads for 2,99 €", ((TextView) own.findViewById(R.id.custom_interstitial_text)).getText().toString());
        own.findViewById(R.id.buy).performClick();
        idle();
        assertEquals(1, flows("noads"));
        assertFalse(settings().getBoolean("NoAds", true) || own.isFinishing());
        own.findViewById(R.id.close).performClick();
        // Close finishes the interstitial without any purchase.
        assertTrue(own.isFinishing());
    }

    /** A 7-day product whose first offer has phases of the given prices. */
    private static ProductDetails subs(long... micros) throws Exception {
        // Each phase gets its price in micros and a formatted price of "p" plus those micros, e.g.
        // 1490000 gives "p1490000".
        JSONArray phases = new JSONArray();
        for (long m : micros) {
            phases.put(new JSONObject().put("priceAmountMicros", m).put("formattedPrice", "p" + m));
        }
        JSONObject entry = new JSONObject().put("productId", "sevendays_forecast").put("type", "subs").put("subscriptionOfferDetails",
                new JSONArray().put(new JSONObject().put("offerToken", "o").put("pricingPhases", phases)));
        // The details are built through their JSONObject constructor by reflection, with access
        // checks switched off.
        Constructor<ProductDetails> c = ProductDetails.class.getDeclaredConstructor(JSONObject.class);
        c.setAccessible(true);
        return c.newInstance(entry);
    }

    @Test
    public void purchaseChecksUpdatesAndPrices() throws Exception {
        DataServer.start();
        ActivityFoehn screen = open(ActivityFoehn.class, null);
        // Both purchases carry the same signature string, which the comment below says does not
        // verify.
        Purchase noAds = new Purchase("{\"productId\":\"noads\",\"purchaseToken\":\"t1\"}", "c2lnbmVk");
        Purchase days = new Purchase("{\"productId\":\"sevendays_forecast\",\"purchaseToken\":\"t2\"}", "c2lnbmVk");
        Purchase pending = new Purchase("{\"productId\":\"noads\",\"purchaseState\":4,\"purchaseToken\":\"t3\"}", "c2lnbmVk");

        // signatures that do not verify: no flag turns true, nothing reloads
        screen.updatePurchase(OK, List.of(noAds, days));
        assertFalse(settings().getBoolean("NoAds", true) || settings().getBoolean("7DayForecast", true));
        assertFalse(screen.isFinishing());
        assertNull(nextStarted());
        // an update that changes a stored flag reloads the screen named in PurchaseActivity
        settings().edit().putBoolean("7DayForecast", true).putString("PurchaseActivity", "ActivityDetails").putInt("areaId", 5).apply();
        // The stored true flag becomes false, which counts as a change and starts the reload.
        screen.updatePurchase(OK, List.of(days));
        assertFalse(settings().getBoolean("7DayForecast", true));
        assertTrue(screen.isFinishing());
        // (the last one started comes first: the details on top of the map)
        assertEquals(5, nextStarted().getIntExtra("SiteID", 0));
        Intent map = nextStarted();
        assertEquals(ActivityFlightareas.class.getName(), map.getComponent().getClassName());
        // The map is started as a fresh task, clearing the old one, under the details screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, map.getFlags());
        // A new screen is opened because the previous one is finishing.
        screen = open(ActivityFoehn.class, null);
        settings().edit().putBoolean("NoAds", true).apply();
        screen.updatePurchase(OK, List.of(pending));
        // The stored true flag is rewritten to false and the latest started screen is the map.
        assertFalse(settings().getBoolean("NoAds", true));
        assertEquals(ActivityFlightareas.class.getName(), nextStarted().getComponent().getClassName());

        // owned purchases count only when purchased and verified; the stored flag is rewritten
        settings().edit().putBoolean("NoAds", true).putBoolean("7DayForecast", true).apply();
        screen.initProducts(OK, List.of(noAds, pending));
        screen.initSubscriptions(OK, List.of(days));
        // Neither the owned product nor the subscription is counted, so the fields stay false.
        assertFalse(screen.hasProductNoAds || screen.hasAboExtWeather);
        assertFalse(settings().getBoolean("NoAds", true) || settings().getBoolean("7DayForecast", true));

        // a trial: two or more phases, the first one free; the price is the last phase's
        Billing.forwardUpdate7DaysPrice(screen, OK, List.of(subs(0, 1490000)));
        assertTrue(settings().getBoolean("7DaysTrial", false));
        assertEquals("p1490000", settings().getString("7DaysPrice", null));
        // A single free phase is no trial.
        Billing.forwardUpdate7DaysPrice(screen, OK, List.of(subs(0)));
        assertFalse(settings().getBoolean("7DaysTrial", true));
        // A first phase that is not free is no trial either, though there are two phases.
        Billing.forwardUpdate7DaysPrice(screen, OK, List.of(subs(990000, 1490000)));
        assertFalse(settings().getBoolean("7DaysTrial", true));
        // A non-OK result leaves the stored price at "p1490000" instead of taking "p5".
        Billing.forwardUpdate7DaysPrice(screen, BillingResult.newBuilder().setResponseCode(6).build(), List.of(subs(0, 5)));
        assertEquals("p1490000", settings().getString("7DaysPrice", null));

        // consuming reaches the client, whose answer is logged
        screen.consumeProduct("t1");
        // The consume answer comes back through the main looper, so it is drained before counting
        // the log line.
        idle();
        assertEquals(1, logs(">>>", "Product consumed!"));
    }
}
