/*
 * A queued popup step that opens the purchase popup for one promotional product, the one at index
 * 0 that ProductsLoadCallback passed in.
 */
package com.belrivio.badger.b.e.ac.a.dailyreward;

import com.belrivio.badger.common.model.hero.Hero;
import com.belrivio.badger.bridge.ReportKey;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.currency.product.CurrencyProductViewController;

class OpenPurchaseRunnable implements Runnable {

    final PeriodicRewardPanel owner;

    private Hero product;

    public OpenPurchaseRunnable(PeriodicRewardPanel owner, Hero product) {
        this.owner = owner;
        this.product = product;
    }

    @Override public void run() {
        // Route 1 marks a purchase opened from this startup queue; PurchaseClickListener sets 2
        // for a tap on the HUD offer.
        ReportKey.purchaseRoute = 1;
        CurrencyProductViewController controller = CurrencyProductViewController.open(this.product);
        owner.stage.show(PopupController.createNormal(controller));
    }

}
