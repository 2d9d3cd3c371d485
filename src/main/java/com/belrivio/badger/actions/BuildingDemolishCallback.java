/*
 * Finishes an alliance shop procurement on the server's answer. The alliance spends the item's
 * total honor cost, the shop's procured stock grows by the item's count and the log entry built at
 * request time is added.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.model.alliance.AllianceShopItem;
import com.belrivio.badger.common.model.alliance.AllianceShopLog;

class BuildingDemolishCallback extends ResultCallback<Void> {
    final AllianceController controller;
    final AllianceShopItem item;
    final AllianceShopLog log;

    BuildingDemolishCallback(AllianceController controller, Callback<Void> callback, AllianceShopItem item, AllianceShopLog log) {
        super(callback);
        this.controller = controller;
        this.item = item;
        this.log = log;
    }

    @Override
    public void onResult(Void result) {
        // Honor points are spent only here; upgradeBuilding changes nothing before the request.
        controller.getState().getAlliance().getAlliance().spendHonorPoint(item.getTotalHonorCost());
        controller.getState().getAlliance().getAlliance().getShop().addProcured(item, item.getItemCount());
        controller.getState().getAlliance().getAlliance().getShop().addLog(log);
        super.onResult(result);
    }
}
