/*
 * Receives the Hero product looked up for a placement purchase request and, when one is found,
 * opens its currency product view as a normal popup on the tracker's stage.
 */
package com.callalin.marchinglegions.android;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.hero.Hero;
import com.belrivio.badger.currency.product.CurrencyProductViewController;
import com.belrivio.badger.navigation.PopupController;

class PurchaseCallback extends Callback<Hero> {
    final TapjoyTracker tracker;

    PurchaseCallback(TapjoyTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onResult(Hero hero) {
        // The base handling runs first, even when hero is null.
        super.onResult(hero);
        if(hero != null) {
            CurrencyProductViewController controller = CurrencyProductViewController.open(hero);
            tracker.listener.show(PopupController.createNormal(controller));
        }
    }
}
