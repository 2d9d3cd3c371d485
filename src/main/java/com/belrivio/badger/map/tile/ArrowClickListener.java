/*
 * Turns a click on the arrow marker into a MOVE_TO_WORLD_MAP_CLICKED event sent to the marker
 * view's messageReceiver. The event carries the tile id of the current player's city, not anything
 * taken from the click position.
 */
package com.belrivio.badger.map.tile;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class ArrowClickListener extends ClickDetectListener {
    final ArrowMarkerView owner;

    ArrowClickListener(ArrowMarkerView view) {
        this.owner = view;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);

        PooledUiEvent.dispatch(owner.messageReceiver, UiEventType.MOVE_TO_WORLD_MAP_CLICKED,
                GameContext.getSession().getPlayer().getCity().getTileId());
    }
}
