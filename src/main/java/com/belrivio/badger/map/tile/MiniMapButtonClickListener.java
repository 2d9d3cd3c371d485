/*
 * Handles a click on a minimap marker button by dispatching MINI_MAP_MARK_CLICKED to the minimap's
 * event handler, with the button's packed grid coordinates and no data. The event is sent only
 * when the world map's isWater returns true for those coordinates; otherwise the click has no
 * effect.
 */
package com.belrivio.badger.map.tile;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class MiniMapButtonClickListener extends ClickDetectListener {
    final MiniMapButton owner;

    MiniMapButtonClickListener(MiniMapButton owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        if (GameContext.getWorld().getMap().isWater(owner.mapX, owner.mapY)) {
            PooledUiEvent.dispatch(owner.owner.eventHandler, UiEventType.MINI_MAP_MARK_CLICKED, Tile.packCoords(owner.mapX, owner.mapY), null);
        }
    }
}
