/*
 * Implements the game's store session on top of the Google Play in-app billing service. The
 * constructor binds the service, and BillingServiceConnection fills in billingService later. Until
 * then, every method that uses the service finds it null and either does nothing or returns a
 * default. Purchases start and finish in runnables posted to the UI thread. onActivityResult
 * passes a buy result's extras to the libGDX thread, and resetSession replays owned purchases to
 * the transaction service. Price details are fetched per SKU and kept in a cache.
 */
package com.callalin.marchinglegions.android;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.badlogic.gdx.Gdx;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.bridge.GameSession;
import com.belrivio.badger.common.model.PlayerStatusData;
import com.belrivio.badger.common.model.hero.Hero;
import com.belrivio.badger.common.model.t.PurchaseInfo;
import com.belrivio.badger.common.model.t.StoreType;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayBilling extends ActivityHooks implements GameSession {
    /**
     * Created together with this object, so the connection callbacks write directly into
     * billingService.
     */
    ServiceConnection connection = new BillingServiceConnection(this);
    /**
     * Package-visible because BillingServiceConnection writes it and the purchase runnables read
     * it; it is null until the bind completes and after a disconnect.
     */
    IInAppBillingService billingService;
    Activity activity;
    /**
     * Maps a SKU to its price texts: first is the amount in major units, second is the currency
     * code and third is the store's formatted price.
     */
    private HashMap<String, TextTriplet> productCache = new HashMap<>();

    public GooglePlayBilling(Activity activity) {
        this.activity = activity;
        bindBillingService();
    }

    private void bindBillingService() {
        PackageManager packageManger = activity.getPackageManager();
        if (packageManger != null) {
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            List<ResolveInfo> list = packageManger.queryIntentServices(serviceIntent, 0);
            // Binds only when exactly one service answers the billing intent; with none or with
            // several, billingService stays null and every billing call becomes a no-op.
            if (list != null && list.size() == 1) {
                ResolveInfo resolveInfo = list.get(0);
                String packageName = resolveInfo.serviceInfo.packageName;
                String className = resolveInfo.serviceInfo.name;
                ComponentName component = new ComponentName(packageName, className);

                Intent intent = new Intent();
                intent.setComponent(component);
                // The bind is asynchronous, so billingService is still null when the constructor
                // returns.
                activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    @Override
    public void onResume() {
        if (billingService != null) {
            activity.unbindService(connection);
        }
    }

    @Override
    public void resetSession() {
        // Replays each owned purchase to the transaction service from the UI thread.
        activity.runOnUiThread(new RestorePurchasesRunnable(this));
    }

    @Override
    public StoreType getViewState() {
        return StoreType.GOOGLE_PLAY;
    }

    @Override
    public boolean isPurchasing() {
        // True only when the service is bound and getPurchases succeeds (response code 0) with at
        // least one owned in-app item; an unbound service or a RemoteException gives false.
        boolean activeHeroes = false;
        if (billingService == null) {
            return activeHeroes;
        }
        try {
            // A null continuation token asks for the first page of owned items only.
            Bundle response = billingService.getPurchases(3, activity.getPackageName(), "inapp", null);
            int code = response.getInt("RESPONSE_CODE");
            if (code == 0) {
                ArrayList<String> purchases = response.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                if (purchases != null && purchases.size() > 0) {
                    activeHeroes = true;
                }
            }
        } catch (RemoteException e) {
        }
        return activeHeroes;
    }

    // Looks up price details for a SKU once and caches the result, even when none was found.
    TextTriplet getProductDetails(String skuName) {
        TextTriplet triplet = productCache.get(skuName);

        // Queries only when the service is bound and the cache has no triplet. When unbound,
        // nothing is cached and null is returned.
        if (billingService != null && triplet == null) {
            ArrayList<String> skuList = new ArrayList<>();
            skuList.add(skuName);
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

            try {
                Bundle response = billingService.getSkuDetails(3, activity.getPackageName(), "inapp", querySkus);

                int code = response.getInt("RESPONSE_CODE");
                if (code == 0) {
                    ArrayList<String> products = response.getStringArrayList("DETAILS_LIST");
                    // Each entry replaces the triplet, so if several details come back the last
                    // one is kept.
                    for (String product : products) {
                        JSONObject details = new JSONObject(product);
                        triplet = new TextTriplet();
                        triplet.third = details.getString("price");
                        // price_amount_micros 4990000 becomes 4990000 / 1000000f = 4.99, stored as
                        // the text "4.99".
                        triplet.first = String.valueOf(Long.parseLong(details.getString("price_amount_micros")) / 1000000f);
                        triplet.second = details.getString("price_currency_code");
                    }
                }
            } catch (RemoteException | JSONException e) {
                e.printStackTrace();
            }
            // Stored even when null, after a failed query or an empty result; a null entry reads
            // as a miss, so that SKU is queried again on the next lookup.
            productCache.put(skuName, triplet);
        }
        return triplet;
    }

    @Override
    public String getKindName(Hero hero) {
        TextTriplet details = getProductDetails(hero.getGuildName());
        // The hero's guild name serves as the SKU; "?" is shown when no details are available.
        return details == null ? "?" : details.third;
    }

    @Override
    public void startPurchase(Hero hero) {
        activity.runOnUiThread(new LaunchPurchaseRunnable(this, hero));
    }

    @Override
    public void finishPurchase(String code, PlayerStatusData watchEditingAeneas) {
        // The code is used as the purchase token to consume; the player status argument is not
        // passed on.
        activity.runOnUiThread(new ReportPurchaseRunnable(this, code));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing RESPONSE_CODE extra reads as 0, the billing success code.
        int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // Passes the activity result code, the billing response code and the signed purchase data
        // to the libGDX thread.
        Gdx.app.postRunnable(new PurchaseResultRunnable(this, resultCode, purchaseData, responseCode, signature));
    }

    final void reportOwnedPurchases() {
        if (billingService != null) {
            try {
                Bundle response = billingService.getPurchases(3, activity.getPackageName(), "inapp", null);

                if (response.getInt("RESPONSE_CODE") == 0) {
                    ArrayList<String> purchaseData = response.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> signatureData = response.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    // The two lists are parallel: signature i belongs to purchase data entry i.
                    if (purchaseData != null && signatureData != null) {
                        for (int i = 0; i < purchaseData.size(); i++) {
                            String allPurchaseData = purchaseData.get(i);
                            String signature = signatureData.get(i);
                            PurchaseInfo info = BadgerUtils.parseJson(PurchaseInfo.class, allPurchaseData);
                            TextTriplet details = getProductDetails(info.productId);
                            // Without price details the receipt is still sent, with "?" as the
                            // amount and "???" as the currency.
                            if (details != null) {
                                GameContext.getSession().getTransactions().purchaseWithReceipt(StoreType.GOOGLE_PLAY, info.purchaseToken, allPurchaseData, signature, details.first, details.second);
                            } else {
                                GameContext.getSession().getTransactions().purchaseWithReceipt(StoreType.GOOGLE_PLAY, info.purchaseToken, allPurchaseData, signature, "?", "???");
                            }
                        }
                    }
                }
            } catch (RemoteException e) {
            }
        }
    }
}
