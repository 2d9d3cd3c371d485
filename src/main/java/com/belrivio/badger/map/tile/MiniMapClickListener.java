/*
 * Handles a click anywhere on the minimap. The click position becomes an offset from the view
 * centre, MinimapView.toCell maps that offset to grid coordinates, and MINI_MAP_CLICKED is
 * dispatched with the packed coordinates only if the world map reports isWater for that cell.
 */
package com.belrivio.badger.map.tile;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class MiniMapClickListener extends ClickDetectListener {
    final MinimapView owner;

    //temporary coordinates to store conversion result
    private int[] tmpCoords = new int[2];

    MiniMapClickListener(MinimapView owner) {
        this.owner = owner;
    }
	
	@Override
	public void onClick(InputEvent event,
			float x, float y) {
		super.onClick(event, x, y);

        //convert the click coordinates to an offset relative to the view center
        float cellX = x - owner.viewWidth / 2;
        float cellY = y - owner.viewHeight / 2;
        // The array returned by toCell replaces the one allocated at construction.
        tmpCoords = owner.toCell(cellX, cellY);
        if (GameContext.getWorld().getMap().isWater(tmpCoords[0], tmpCoords[1])) {
            PooledUiEvent.dispatch(owner.eventHandler,
                    UiEventType.MINI_MAP_CLICKED,
                    Tile.packCoords(tmpCoords[0], tmpCoords[1]), null);
        }
	}
}
