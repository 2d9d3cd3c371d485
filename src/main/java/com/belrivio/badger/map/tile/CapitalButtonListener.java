/*
 * Turns a click on a capital tile's button into an ACTION_SELECTED event for the view's listener,
 * carrying the tile's coordinates packed into a single value by Tile.packCoords.
 */
package com.belrivio.badger.map.tile;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.anim.ClickDetectListener;

class CapitalButtonListener extends ClickDetectListener {

    final CapitalTileView view;

    CapitalButtonListener(CapitalTileView capitalTileView) {
        view = capitalTileView;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        PooledUiEvent.dispatch(view.listener, UiEventType.ACTION_SELECTED, Tile.packCoords(view.tileX, view.tileY));
    }
}
