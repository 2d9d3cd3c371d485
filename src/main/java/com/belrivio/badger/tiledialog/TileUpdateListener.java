/*
 * Callback that replaces the controller's selected tile with the refreshed one and asks the
 * controller to update the selection; a null result keeps the previous tile selected.
 */
package com.belrivio.badger.tiledialog;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.map.tile.Tile;

class TileUpdateListener extends Callback<Tile> {
    final WorldViewController controller;

    TileUpdateListener(WorldViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Tile selectedTile) {
        super.onResult(selectedTile);

        if (selectedTile != null) {
            controller.selectedTile = selectedTile;
            controller.updateSelection();
        }
    }
}
