package com.callalin.marchinglegions.android;

import android.app.Activity;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.t.PurchaseInfo;
import com.belrivio.badger.common.model.t.StoreType;
import com.belrivio.badger.common.serialization.BadgerUtils;

/**
 * Runs on the render thread with the outcome of the purchase screen: a bought item is sent to the
 * server for verification, anything else cancels the pending purchase.
 */
class PurchaseResultRunnable implements Runnable {
    final GooglePlayBilling billing;
    final int resultCode;
    final String purchaseData;
    final int responseCode;
    final String signature;

    PurchaseResultRunnable(GooglePlayBilling billing, int resultCode, String purchaseData, int responseCode, String signature) {
        this.billing = billing;
        this.resultCode = resultCode;
        this.purchaseData = purchaseData;
        this.responseCode = responseCode;
        this.signature = signature;
    }

    @Override
    public void run() {
        if (resultCode == Activity.RESULT_OK && responseCode == 0 && purchaseData != null) {
            PurchaseInfo info = BadgerUtils.parseJson(PurchaseInfo.class, purchaseData);
            TextTriplet details = billing.getProductDetails(info.productId);
            // As in reportOwnedPurchases, an unknown price is sent as "?" and "???".
            if (details != null) {
                GameContext.getSession().getTransactions().purchaseWithReceipt(StoreType.GOOGLE_PLAY, info.purchaseToken, purchaseData, signature, details.first, details.second);
            } else {
                GameContext.getSession().getTransactions().purchaseWithReceipt(StoreType.GOOGLE_PLAY, info.purchaseToken, purchaseData, signature, "?", "???");
            }
        } else {
            GameContext.getSession().getTransactions().cancelPurchase();
        }
    }
}
