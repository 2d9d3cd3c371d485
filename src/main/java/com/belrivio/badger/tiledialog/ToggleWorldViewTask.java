/*
 * Runnable used as the teleport dialog's action. It packs the dialog's x and y values into one
 * tile coordinate and dispatches ToggleToWorldView with it.
 */
package com.belrivio.badger.tiledialog;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.event.GameEvent;

class ToggleWorldViewTask implements Runnable {
    final WorldMapPointClickListener owner;
    final TeleportDialog dialog;

    ToggleWorldViewTask(WorldMapPointClickListener owner, TeleportDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The values are read when run executes, so they are whatever the dialog holds at that
        // moment.
        GameContext.getEventDispatcher().dispatch(GameEvent.ToggleToWorldView, Tile.packCoords(dialog.getXValue(), dialog.getYValue()));
    }
}
