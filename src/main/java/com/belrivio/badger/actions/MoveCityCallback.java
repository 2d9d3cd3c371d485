/*
 * Applies a city move once the server returns the new position. It auto-purchases the teleport
 * item, may drop city protection, then hands the position to WorldController.finishCityMove before
 * passing it on. The sector is the one moveCity looked up from the target position at request
 * time.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.map.MapSector;
import com.belrivio.badger.event.GameEvent;

class MoveCityCallback extends ResultCallback<Integer> {
    final WorldController controller;
    final MapSector sector;

    MoveCityCallback(WorldController controller, Callback<Integer> callback, MapSector sector) {
        super(callback);
        this.controller = controller;
        this.sector = sector;
    }

    @Override
    public void onResult(Integer result) {
        // Runs on every successful move, before the protection check.
        controller.getState().getInventory().autoPurchaseItem(Item.ITEM_TELEPORT_TARGET.getId());
        if (controller.getState().getCity().isCityProtected()) {
            // With a city buff active, a move into a non-empty sector removes PROTECT_CITY, unless
            // the player's alliance holds the upgrade item for that sector.
            if (!sector.isEmpty() &&
                    (!controller.getState().getAlliance().hasAlliance() || !controller.getState().getAlliance().getAlliance().hasUpgradeItem(sector.getId()))) {
                controller.getState().getCity().removeBuff(ItemEffect.PROTECT_CITY);
                GameContext.getEventDispatcher().dispatch(GameEvent.CityBuffChanged);
            }
        }
        // finishCityMove uses the position the server returned to set the tile, the production
        // boost and the tribute time.
        controller.finishCityMove(result);
        super.onResult(result);
    }
}
