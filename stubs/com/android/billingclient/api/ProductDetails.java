/*
 * Stand-in for Play Billing Library's ProductDetails (com.android.billingclient:billing): there is
 * no Play Store here; the stand-in BillingClient builds these from the product entries of its
 * catalogue file (stubs/data/billing_catalogue.json).
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProductDetails {

    final String productId;
    final String productType;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    /** One catalogue entry: productId, type, and oneTimePurchaseOfferDetails or subscriptionOfferDetails. */
    ProductDetails(JSONObject entry) {
        productId = entry.optString("productId");
        productType = entry.optString("type");
        JSONObject oneTime = entry.optJSONObject("oneTimePurchaseOfferDetails");
        oneTimePurchaseOfferDetails = oneTime == null ? null : new OneTimePurchaseOfferDetails(oneTime);
        JSONArray offers = entry.optJSONArray("subscriptionOfferDetails");
        if (offers == null) {
            subscriptionOfferDetails = null;
        } else {
            subscriptionOfferDetails = new ArrayList<>();
            for (int i = 0; i < offers.length(); i++) {
                subscriptionOfferDetails.add(new SubscriptionOfferDetails(offers.optJSONObject(i)));
            }
        }
    }

    /** The one-time offer of an "inapp" product, null for a subscription. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    /** The offers of a "subs" product, null for a one-time product. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public static final class OneTimePurchaseOfferDetails {

        private final String formattedPrice;
        final String offerToken;

        OneTimePurchaseOfferDetails(JSONObject offer) {
            formattedPrice = offer.optString("formattedPrice");
            offerToken = offer.optString("offerToken");
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }

    public static final class SubscriptionOfferDetails {

        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(JSONObject offer) {
            offerToken = offer.optString("offerToken");
            pricingPhases = new PricingPhases(offer.optJSONArray("pricingPhases"));
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {

        private final List<PricingPhase> pricingPhaseList = new ArrayList<>();

        PricingPhases(JSONArray phases) {
            if (phases != null) {
                for (int i = 0; i < phases.length(); i++) {
                    pricingPhaseList.add(new PricingPhase(phases.optJSONObject(i)));
                }
            }
        }

        /** The phases in order, e.g. a free trial first and then the paid phase. */
        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {

        private final String formattedPrice;
        private final long priceAmountMicros;

        PricingPhase(JSONObject phase) {
            formattedPrice = phase.optString("formattedPrice");
            priceAmountMicros = phase.optLong("priceAmountMicros");
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }
    }
}
