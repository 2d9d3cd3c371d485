/*
 * Runs when the reset dialog is confirmed and asks the merchant service to refresh deals, passing
 * the current reset cost, which may be zero or less.
 */
package com.belrivio.badger.merchant;

import com.belrivio.badger.GameContext;

class ResetConfirmAction implements Runnable {

    final ResetClickListener parent;

    ResetConfirmAction(ResetClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        GameContext.getSession().getMerchant().refreshDeals(parent.screen.merchantData.refreshCost, new ResetDataCallback(this, parent.screen));
    }
}
