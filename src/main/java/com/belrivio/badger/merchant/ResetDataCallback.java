/*
 * Stores the deal data returned by a reset and rebuilds the merchant screen from it without a
 * further fetch.
 */
package com.belrivio.badger.merchant;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.common.model.merchant.MerchantDealData;
import com.belrivio.badger.screen.stack.ViewController;

class ResetDataCallback extends SpinnerCallback<MerchantDealData> {
    final ResetConfirmAction action;

    ResetDataCallback(ResetConfirmAction action, ViewController view) {
        super(view);
        this.action = action;
    }

    @Override
    public void onResult(MerchantDealData data) {
        super.onResult(data);

        action.parent.screen.merchantData = data;
        // Not forced, so no fetch happens; if a forced fetch is in flight, the rebuild is skipped.
        action.parent.screen.refreshData(false);
    }
}
