/*
 * Finishes an alliance shop purchase on the server's answer. The item goes into the inventory, the
 * item's crystal amount is passed to refundCrystal, one unit leaves the shop's procured stock and
 * the log built at request time is added.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.model.alliance.AllianceShopItem;
import com.belrivio.badger.common.model.alliance.AllianceShopLog;

class BuildingBuildCallback extends ResultCallback<Void> {
    final AllianceController controller;
    final AllianceShopItem item;
    final AllianceShopLog log;

    BuildingBuildCallback(AllianceController controller, Callback<Void> callback, AllianceShopItem item, AllianceShopLog log) {
        super(callback);
        this.controller = controller;
        this.item = item;
        this.log = log;
    }

    @Override
    public void onResult(Void result) {
        controller.getState().getInventory().addItem(item.getItemID(), 1);
        controller.getState().getInventory().refundCrystal(item.getCrystal());
        // A count of -1 takes one unit out of the procured stock.
        controller.getState().getAlliance().getAlliance().getShop().addProcured(item, -1);
        controller.getState().getAlliance().getAlliance().getShop().addLog(log);
        // Runs after the model changes, so the caller sees the updated inventory and shop.
        super.onResult(result);
    }
}
