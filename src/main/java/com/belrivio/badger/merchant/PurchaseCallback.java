/*
 * Handles a successful deal purchase. It shows the reward in an acquired-item popup, then forces a
 * refresh so the screen fetches fresh deals from the merchant service. It reaches the screen
 * through the PurchaseDealAction that started the purchase.
 */
package com.belrivio.badger.merchant;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.hud.menu.AcquireItemPopup;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;

class PurchaseCallback extends SpinnerCallback<Reward> {
    final PurchaseDealAction purchaseAction;

    PurchaseCallback(PurchaseDealAction purchaseAction, ViewController view) {
        super(view);
        this.purchaseAction = purchaseAction;
    }

    @Override
    public void onResult(Reward reward) {
        super.onResult(reward);

        AcquireItemPopup popup = new AcquireItemPopup();
        popup.setup(new ViewKey("item/acquiredRewardViewController"), reward);
        purchaseAction.screen.stage.show(popup);
        // Forced, so this fetch is skipped if another fetch is already in flight.
        purchaseAction.screen.refreshData(true);
    }
}
