/*
 * Completes a purchase given its token. It finds the matching owned item among the service's
 * purchases and fetches that product's details, which are used to report the purchase to Tapjoy
 * and to read its price. It then consumes the purchase and reports the revenue to analytics and to
 * the value reporter. A failed lookup only loses the price. Nothing happens when the service is
 * unbound or the token is null.
 */
package com.callalin.marchinglegions.android;

import android.os.Bundle;
import android.os.RemoteException;

import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.common.model.t.PurchaseInfo;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;

import org.json.JSONObject;

class ReportPurchaseRunnable implements Runnable {
    final String purchaseToken;
    final GooglePlayBilling billing;

    ReportPurchaseRunnable(GooglePlayBilling billing, String purchaseToken) {
        this.billing = billing;
        this.purchaseToken = purchaseToken;
    }

    @Override
    public void run() {
        if (billing.billingService != null && purchaseToken != null) {
            String priceMicros = null;
            String priceCurrency = null;

            try {
                Bundle response = billing.billingService.getPurchases(3, billing.activity.getPackageName(), "inapp", null);
                if (response.getInt("RESPONSE_CODE") == 0) {
                    ArrayList<String> all = response.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> allSignatures = response.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

                    if (all != null && allSignatures != null) {
                        for (int i = 0; i < all.size(); i++) {
                            String purchaseData = all.get(i);
                            String signature = allSignatures.get(i);
                            PurchaseInfo info = BadgerUtils.parseJson(PurchaseInfo.class, purchaseData);
                            // Only the purchase with the matching token is handled, and the loop
                            // stops after it whether or not details were found.
                            if (info.purchaseToken.equals(purchaseToken)) {

                                ArrayList<String> skuList = new ArrayList<>();
                                skuList.add(info.productId);
                                Bundle querySkus = new Bundle();
                                querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                                Bundle skuDetails = billing.billingService.getSkuDetails(3, billing.activity.getPackageName(), "inapp", querySkus);
                                ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                                if (responseList != null && responseList.size() > 0) {
                                    // Gives Tapjoy the raw SKU details JSON together with the
                                    // purchase JSON and its signature.
                                    Tapjoy.trackPurchase(responseList.get(0), purchaseData, signature, null);
                                    JSONObject object = new JSONObject(responseList.get(0));
                                    priceMicros = object.getString("price_amount_micros");
                                    priceCurrency = object.getString("price_currency_code");
                                }
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, including a missing JSON field, clears both values so that no
                // partial price is reported later.
                priceMicros = null;
                priceCurrency = null;
                e.printStackTrace();
            }

            // Consume the purchase, then report its revenue if the price was found.
            try {
                // Runs even when the lookup failed or found no match, so consuming does not depend
                // on the price being known.
                billing.billingService.consumePurchase(3, billing.activity.getPackageName(), purchaseToken);
                if (priceMicros != null && priceCurrency != null) {
                    // Micros become major units: "1990000" gives 1990000 / 1000000 = 1.99 in
                    // priceCurrency.
                    Services.analytics.trackValue(Double.valueOf(priceMicros) / 1000000, priceCurrency);
                    Services.valueReporter.reportValue(Double.valueOf(priceMicros) / 1000000, priceCurrency);
                }
            } catch (RemoteException e) {
            } catch (Exception e) {
                // Exceptions other than RemoteException, such as a micros text that is not a
                // number, are printed instead of being dropped.
                e.printStackTrace();
            }
        }
    }
}
