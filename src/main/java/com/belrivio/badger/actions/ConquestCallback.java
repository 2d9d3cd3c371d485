/*
 * Copies a fresh conquest status from the server into WorldController's conquest object and
 * dispatches ConquestStatusUpdated.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.map.TileData;
import com.belrivio.badger.event.GameEvent;

class ConquestCallback extends Callback<TileData> {
    final WorldController controller;

    ConquestCallback(WorldController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(TileData result) {
        super.onResult(result);
        // A null answer keeps the old status; the copy is made in place, so callers holding the
        // object from getConquest see the new values.
        if (result != null) {
            controller.conquest.copyFrom(result);
            GameContext.getEventDispatcher().dispatch(GameEvent.ConquestStatusUpdated);
        }
    }
}
