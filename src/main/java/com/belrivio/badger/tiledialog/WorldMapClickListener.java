/*
 * Click listener that opens the full-screen throne dialog from the world map. It takes the current
 * x position, from the minimap's viewed cell or the world centre. It then scans every region id
 * and, for each sector whose tile record marks a special capital, builds a ThroneDialog and shows
 * it full screen.
 */
package com.belrivio.badger.tiledialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.map.HexMap;
import com.belrivio.badger.common.model.map.MapSector;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.anim.ClickDetectListener;

class WorldMapClickListener extends ClickDetectListener {
    final WorldViewController controller;

    WorldMapClickListener(WorldViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // Only the x coordinate is taken; the dialog receives it together with the sector.
        int priorX = controller.miniMapShown ?
                controller.miniMapWidget.getViewCell()[0] :
                controller.worldWidget.getCenterX();

        HexMap map = GameContext.getWorld().getMap();
        // The loop does not stop at a match, so each qualifying sector adds its own dialog to the
        // stage.
        for (int i = 0; i < map.getRegionCount(); i++) {
            MapSector sector = map.getRegionById(i);
            if (sector != null) {
                // The record is looked up by the tile type at the sector's origin; sectors whose
                // type has no record are skipped.
                TileRecord tile2 = TileRecord.findById(map.getTileType(sector.getX(), sector.getY()));
                if (tile2 != null) {
                    if (tile2.getCapital().isSpecial()) {
                        ThroneDialog dialog = new ThroneDialog();
                        dialog.init(new ViewKey("main/world/worldMapViewController"), priorX, sector);
                        controller.stage.show(com.belrivio.badger.navigation.FullScreenController.forScreen(dialog));
                    }
                }
            }
        }
    }
}
