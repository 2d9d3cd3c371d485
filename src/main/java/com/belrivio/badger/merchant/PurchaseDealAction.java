/*
 * Runs when a purchase dialog is confirmed. It asks the merchant service to buy the stored deal
 * and passes the result to PurchaseCallback, with the screen as its view.
 */
package com.belrivio.badger.merchant;

import com.belrivio.badger.GameContext;

class PurchaseDealAction implements Runnable {

    final MerchantScreen screen;
    final int dealId;

    PurchaseDealAction(MerchantScreen screen, int dealId) {
        this.screen = screen;
        this.dealId = dealId;
    }

    @Override
    public void run() {
        GameContext.getSession().getMerchant().buyDeal(dealId, new PurchaseCallback(this, screen));
    }
}
