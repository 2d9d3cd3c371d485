/*
 * Runnable that marks the given id as the world's selected march and then starts a mining march
 * from the controller. The selection is set before startMarch, which receives only the action
 * type.
 */
package com.belrivio.badger.tiledialog;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.client.game.world.map.tile.TileActionType;

class StartMiningTask implements Runnable {
    final WorldViewController controller;
    final long tileId;

    StartMiningTask(WorldViewController controller, long tileId) {
        this.controller = controller;
        this.tileId = tileId;
    }

    @Override
    public void run() {
        GameContext.getWorld().setSelectedMarch(tileId);
        controller.startMarch(TileActionType.MINING);
    }
}
