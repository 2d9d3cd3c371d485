package com.belrivio.badger.merchant;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.model.merchant.MerchantDealData;
import com.belrivio.badger.screen.stack.ViewController;

/**
 * Applies freshly fetched deals and ends the in-flight state; a failed fetch ends it too.
 */
class DealRefreshCallback extends SpinnerCallback<MerchantDealData> {
    final MerchantScreen screen;

    DealRefreshCallback(MerchantScreen screen, ViewController view) {
        super(view);
        this.screen = screen;
    }

    @Override
    public void onResult(MerchantDealData data) {
        super.onResult(data);

        screen.merchantData = data;
        screen.rebuild();
        // Cleared last; until then, refreshData ignores every further request.
        screen.busy2 = false;
    }

    @Override
    public boolean onError(GameException e) {
        // Cleared before delegating, so the flag is reset whatever the default error handling does
        // or returns.
        screen.busy2 = false;
        return super.onError(e);
    }
}
