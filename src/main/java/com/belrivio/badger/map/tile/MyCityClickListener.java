/*
 * On click, sends an ACTION_SELECTED event to the owning widget's handler, carrying the tile id of
 * the player's city.
 */
package com.belrivio.badger.map.tile;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.anim.ClickDetectListener;

class MyCityClickListener extends ClickDetectListener {
    final MyCityWidget owner;

    MyCityClickListener(MyCityWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        // The city is read when the click happens, so a city that has moved is reported at its
        // current tile.
        PooledUiEvent.dispatch(owner.listener, UiEventType.ACTION_SELECTED, owner.player.getCity().getTileId());

    }
}
