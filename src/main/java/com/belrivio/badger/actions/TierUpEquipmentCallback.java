/*
 * Finishes an equipment stat upgrade once the server replies. It charges the slot's upgrade cost,
 * stores the hero ids from the reply as the selected heroes, advances tier-up quests, forwards the
 * reply and then sends an equipment report.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.bridge.ReportKey;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.model.equipment.EquipmentInstance;
import com.belrivio.badger.common.model.v.QuestCategory;

class TierUpEquipmentCallback extends ResultCallback<Integer[]> {
    final GameContext context;
    final boolean tierUp;
    final EquipmentInstance equipment;
    final int slot;
    final boolean forced;

    TierUpEquipmentCallback(GameContext context, Callback callback, boolean tierUp, EquipmentInstance equipment, int slot, boolean forced) {
        super(callback);
        this.context = context;
        this.tierUp = tierUp;
        this.equipment = equipment;
        this.slot = slot;
        this.forced = forced;
    }

    @Override
    public void onResult(Integer[] integers) {
        if (tierUp) {
            // A tier-up removes the slot's full stat-up cost; otherwise the cost without its
            // currency part is removed.
            context.getPlayer().getInventory().removeItems(equipment.getStatUpCost(slot), 1);
        } else {
            context.getPlayer().getInventory().removeItems(equipment.getStatUpCostExcludingCurrency(slot), 1);
        }
        context.getPlayer().getArmy().setSelectedHeroes(integers);
        context.getPlayer().getQuests().advanceQuests(QuestCategory.TIERUP_EQUIPMENT);
        super.onResult(integers);

        ReportKey report = ReportKey.EQUIPMENTS;
        // The label code is 3 for a tier-up and 4 otherwise, combined with the forced flag and the
        // equipment's rank and level read after the wrapped callback has run.
        report.setLabel(ReportKey.upgradeKey(tierUp ? 3 : 4, forced, equipment.getRank(), equipment.getLevel()));
        report.appendSnapshot(context.getPlayer());
        Services.messageSink.sendReportKey(report);
    }
}
