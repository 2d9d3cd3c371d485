/*
 * Opens the purchase popup for the panel's current HUD offer when the hudCurrencyProduct node is
 * tapped. It is attached only when hudProduct was non-null at viewLoaded.
 */
package com.belrivio.badger.b.e.ac.a.dailyreward;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.currency.product.CurrencyProductViewController;
import com.belrivio.badger.bridge.ReportKey;
import com.belrivio.badger.navigation.PopupController;

class PurchaseClickListener extends ClickDetectListener {

    final PeriodicRewardPanel owner;

    PurchaseClickListener(PeriodicRewardPanel owner) {
        this.owner = owner;
    }

    @Override public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        // Route 2 marks a purchase opened from the HUD offer, as distinct from route 1 set by the
        // queued popup.
        ReportKey.purchaseRoute = 2;
        CurrencyProductViewController cpvc = CurrencyProductViewController.open(owner.hudProduct);
        owner.stage.show(PopupController.createNormal(cpvc));
    }

}
