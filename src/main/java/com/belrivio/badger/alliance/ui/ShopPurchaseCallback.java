/*
 * Handles the reply to a shop purchase. On success it shows a toast with the item name and
 * refreshes the purchase tab. The two stock-related error codes reload alliance events and refresh
 * the tab once loading completes, and the authority error refreshes the tab's transition handler.
 * onError returns true for these three codes and otherwise returns whatever SpinnerCallback
 * returns.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.ui.widgets.ToastPopup;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.AllianceShopItem;
import com.belrivio.badger.common.model.alliance.AllianceShopSnapshot;

class ShopPurchaseCallback extends SpinnerCallback<Void> {
    final AllianceShopPurchaseController shop;
    private AllianceShopItem item;

    public ShopPurchaseCallback(AllianceShopPurchaseController shop, AllianceShopItem item) {
        // The purchase controller is handed to SpinnerCallback as well as being kept here for the
        // refresh.
        super(shop);

        this.shop = shop;
        this.item = item;
    }

    @Override
    public void onResult(Void aVoid) {
        super.onResult(aVoid);
        ToastPopup.show(Localizer.translate("ui",
                "alliance.shop.purchase.success", item.getItem().getName()));
        // initView updates the crystal label and resets the list, but does not reload the item
        // list.
        shop.initView();
    }

    @Override
    public boolean onError(GameException exception) {
        boolean ret;

        if (exception.getErrorCode() == ErrorCode.ALLI_PURCHASE_ITEM_FAILED
                || exception.getErrorCode() == ErrorCode.ALLI_NOT_ENOUGH_PROCURED_ITEM) {
            ToastPopup.show(Localizer.translate("ui", "alliance.shop.purchase.failed"));

            // the shop state is stale, reload it and refresh the list afterwards
            GameContext.getSession().getAlliance().loadAllianceEvents(new SpinnerCallback<AllianceShopSnapshot>(shop) {
                @Override
                public void onComplete() {
                    // The tab is refreshed before the base completion handling runs.
                    shop.initView();
                    super.onComplete();
                }
            });
            ret = true;
        } else if (exception.getErrorCode() == ErrorCode.ALLI_NOT_ENOUGH_AUTHORITY) {
            ToastPopup.show(Localizer.translate("ui",
                    "alliance.shop.purchase.failed.intern"));
            // Refreshes through the transition handler instead of initView, which redoes the tab
            // as a whole.
            shop.getTransitionHandler().refresh();
            ret = true;
        } else {
            ret = super.onError(exception);
        }

        return ret;
    }
}
