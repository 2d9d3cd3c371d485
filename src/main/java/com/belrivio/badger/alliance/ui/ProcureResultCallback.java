/*
 * Handles the server reply to a shop purchase. On success it shows a toast with the item name and
 * refreshes the shop screen. For the two procurement errors it shows a failure toast, reloads
 * alliance data through ProcureFailureCallback and reports the error as handled; any other error
 * goes to the base handler.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.ui.widgets.ToastPopup;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.AllianceShopItem;

/* package */ class ProcureResultCallback extends SpinnerCallback<Void> {
    final ItemShopController controller;
    private AllianceShopItem item;

    public ProcureResultCallback(ItemShopController controller, AllianceShopItem item) {
        super(controller);
        this.controller = controller;
        this.item = item;
    }

    @Override
    public void onResult(Void aVoid) {
        super.onResult(aVoid);
        ToastPopup.show(Localizer.translate("ui",
                "alliance.shop.procure.success", item.getItem().getName()));
        // Refresh after the toast so the new honor balance and button states show.
        controller.initView();
    }

    @Override
    public boolean onError(GameException e) {
        if (e.getErrorCode() == ErrorCode.ALLI_PROCURE_ITEM_FAILED
                || e.getErrorCode() == ErrorCode.ALLI_NOT_ENOUGH_HONOR_POINT) {
            ToastPopup.show(Localizer.translate("ui",
                    "alliance.shop.procure.failed"));
            // Reload the shop state so the list reflects the server's view.
            GameContext.getSession().getAlliance().loadAllianceEvents(new ProcureFailureCallback(this, controller));

            // Returning true marks these two errors as handled here; other codes fall through to
            // the base handler.
            return true;
        } else {
            return super.onError(e);
        }
    }
}
