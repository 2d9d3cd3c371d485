/*
 * Starts the Google Play buy flow for one hero on the UI thread. It asks the bound billing service
 * for a buy intent, attaches a developer payload and launches the intent so the activity gets a
 * result. Nothing happens while the service is unbound.
 */
package com.callalin.marchinglegions.android;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.hero.Hero;

import java.util.Locale;

class LaunchPurchaseRunnable implements Runnable {
    final Hero product;
    final GooglePlayBilling billing;

    LaunchPurchaseRunnable(GooglePlayBilling billing, Hero product) {
        this.billing = billing;
        this.product = product;
    }

    @Override
    public void run() {
        if (billing.billingService != null) {
            try {
                // Developer payload: "<user id>;<product id>"
                String devPayload = String.format(Locale.ROOT, "%s;%d", GameContext.getSession().getAccountController().getUserId(), product.getHeroId());
                // The hero's guild name is the SKU, the same key getProductDetails uses for
                // prices.
                Bundle bundle = billing.billingService.getBuyIntent(3, billing.activity.getPackageName(), product.getGuildName(), "inapp", devPayload);
                PendingIntent pendingIntent = (PendingIntent)bundle.getParcelable("BUY_INTENT");
                // 13278 is the request code handed back with the activity result. Remote and send
                // failures are swallowed, so the buy screen simply does not open.
                billing.activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 13278, new Intent(), 0, 0, 0);
            } catch (RemoteException | IntentSender.SendIntentException e) {
            }
        }
    }
}
