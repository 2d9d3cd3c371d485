/*
 * Callback for a tile lookup that decides what tapping a tile does. A shielded capital that is not
 * hostile only gets a notice dialog and does not become the selection. Any other tile is stored as
 * the controller's selected tile and its action menu is shown. If that tile holds a non-marching
 * legion owned by the player on a plantation or site, its march also becomes the world's selected
 * march and the march control view is re-initialised.
 */
package com.belrivio.badger.tiledialog;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileType;

class TileSelectListener extends Callback<Tile> {
    final WorldViewController controller;

    TileSelectListener(WorldViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Tile selectedTile){
        super.onResult(selectedTile);

        // A null result leaves the current selection and UI untouched.
        if(selectedTile != null) {
            // a throne capital that is not active yet only shows a notice
            boolean capital = selectedTile.getType() == TileType.CAPITAL && selectedTile.getCapitalState().isShielded();
            // Both conditions must hold; a hostile shielded capital falls through to normal
            // selection like any other tile.
            if(capital && !selectedTile.getCapitalState().isHostile()){
                Dialog dialog = new DialogBuilder().
                        setTitle(Localizer.translate("ui", "world.map.throne.inactive")).
                        setMessage(Localizer.translate("ui", "throne.preparing.desc")).build();

                controller.stage.show(dialog);
            } else {
                // The selection is stored before showTileActions and the legion checks, which read
                // it back from the controller.
                controller.selectedTile = selectedTile;
                controller.worldWidget.showTileActions(selectedTile);
                // Tiles of other types with such a legion get the action menu only, with no march
                // selected.
                if (controller.selectedTile.hasLegion() && !controller.selectedTile.isMarching() && (controller.selectedTile.getLegionOwnerId() == controller.player.getId())) {
                    if (controller.selectedTile.getType() == TileType.PLANTATION) {
                        // A plantation exposes its march as the stationed march, and a site
                        // through getMarch; both ids feed the same selection call.
                        long plantationId = controller.selectedTile.getPlantationState().getStationedMarch().getId();
                        GameContext.getWorld().setSelectedMarch(plantationId);
                        controller.marchControl.initView();
                    } else if (controller.selectedTile.getType() == TileType.SITE) {
                        long siteId = controller.selectedTile.getSiteState().getMarch().getId();
                        GameContext.getWorld().setSelectedMarch(siteId);
                        controller.marchControl.initView();
                    }
                }
            }
        }
    }
}
