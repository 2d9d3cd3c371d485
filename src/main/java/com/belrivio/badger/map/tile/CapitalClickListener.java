/*
 * Sends MOVE_TO_WORLD_MAP_CLICKED to the capital marker's messageReceiver when the marker is
 * clicked. The marker's capital sector coordinates are packed into one int by Tile.packCoords, so
 * setCapital must have set the owner's capital before the first click.
 */
package com.belrivio.badger.map.tile;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class CapitalClickListener extends ClickDetectListener {
    final CapitalMarkerView owner;

    CapitalClickListener(CapitalMarkerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);

        PooledUiEvent.dispatch(owner.messageReceiver, UiEventType.MOVE_TO_WORLD_MAP_CLICKED,
                Tile.packCoords(owner.capital.getX(), owner.capital.getY()));
    }
}
