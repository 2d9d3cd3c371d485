/*
 * Turns touches on the world map into tile events. A click, or a drag once the base listener
 * reports dragging, turns the touch point into hex tile coordinates and snaps them to a
 * neighbouring capital if there is one. It then dispatches HIDE_TILE_ACTION_VIEW, TILE_CLICKED or
 * a single FORCE_TOUCHED per press to the owner's handler. Dragging sets the zoom tracker's
 * forward flag, and exiting or clicking clears it. The forceTouchFired flag, reset on each
 * touchDown, links a drag to the click that may follow it.
 */
package com.belrivio.badger.map.tile;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.map.HexMap;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.common.model.map.tile.TileType;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.anim.ClickDetectListener;

class WorldMapTouchListener extends ClickDetectListener {
    final WorldMapView owner;
    /**
     * Reused output buffer: nearestHex writes the column and row into it, and findNearestCapital
     * may shift them.
     */
    private int[] tile = new int[2];
    private boolean forceTouchFired;

    WorldMapTouchListener(WorldMapView owner) {
        this.owner = owner;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Reset on each press, so every press can fire at most one FORCE_TOUCHED.
        forceTouchFired = false;
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        super.touchDragged(event, x, y, pointer);
        owner.getZoom().setForward(true);
        handleTouch(event, x, y, true);
    }

    @Override
    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
        super.exit(event, x, y, pointer, toActor);
        owner.getZoom().setForward(false);
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // The forward flag is cleared even when the event was stopped and tile handling is
        // skipped.
        owner.getZoom().setForward(false);
        if (!event.isStopped())
            handleTouch(event, x, y, false);
    }

    private void handleTouch(InputEvent event, float x, float y, boolean dragged) {

        // Drag callbacks proceed only once isDragged is true; clicks always proceed.
        if (!dragged || isDragged()) {
            Group parent = owner.getParent();
            // Moves the origin to the parent's centre before scaling into renderer space; in an
            // 800x600 parent, a touch at (500, 400) becomes (100, 100).
            x -= parent.getWidth() / 2f;
            y -= parent.getHeight() / 2f;

            x *= owner.mapRenderer.getActorScale();
            y *= owner.mapRenderer.getActorScale();

            // One tile step is 200 units across and 120 up, times the renderer scale.
            HexMap.nearestHex(x / (200f * owner.mapRenderer.getScale()),
                    y / (120f * owner.mapRenderer.getScale()), tile);
            findNearestCapital(tile);

            if (GameContext.getWorld().getMap().inBounds(tile[0], tile[1])) {
                // A hit on a child actor, a capture-phase event or an open action view closes the
                // action view first. Touches on an actor named favorite leave it open, and any
                // named target ends handling here.
                if (event.getTarget() != owner || event.isCapture() || owner.selectedTileView != null) {
                    if (event.getTarget().getName() != null) {
                        if (event.getTarget().getName().compareTo("favorite") != 0) {
                            PooledUiEvent.dispatch(owner.listener, UiEventType.HIDE_TILE_ACTION_VIEW, Tile.packCoords(tile[0], tile[1]));
                        }
                        return;
                    }
                    PooledUiEvent.dispatch(owner.listener, UiEventType.HIDE_TILE_ACTION_VIEW, Tile.packCoords(tile[0], tile[1]));
                }
            } else {
                // Touches that land off the map are ignored.
                return;
            }

            if (dragged) {
                // Only the first qualifying drag event of a press fires FORCE_TOUCHED.
                if (!forceTouchFired) {
                    forceTouchFired = true;
                    PooledUiEvent.dispatch(owner.listener, UiEventType.FORCE_TOUCHED, Tile.packCoords(tile[0], tile[1]));
                }
            } else {
                // A click that ends a press which already fired FORCE_TOUCHED sends no
                // TILE_CLICKED.
                if (!forceTouchFired) {
                    PooledUiEvent.dispatch(owner.listener, UiEventType.TILE_CLICKED, Tile.packCoords(tile[0], tile[1]), null);
                }
            }
        }
    }

    // moves the tile onto an adjacent capital tile, if there is one
    private void findNearestCapital(int[] tile) {
        // Columns are offset, so the diagonal neighbours depend on column parity. For x=3 the left
        // neighbours checked are y and y+1; for x=4 they are y-1 and y. The first capital found,
        // in the order left, vertical, right, wins.
        int oddRowModifier = tile[0] & 1;

        if (stepToCapital(tile, -1, oddRowModifier  - 1)) {
            return;
        } else if (stepToCapital(tile, -1, oddRowModifier)) {
            return;
        } else if (stepToCapital(tile, 0, -1)) {
            return;
        } else if (stepToCapital(tile, 0, 1)) {
            return;
        } else if (stepToCapital(tile, 1, oddRowModifier - 1)) {
            return;
        } else if (stepToCapital(tile, 1,  oddRowModifier)) {
            return;
        }

    }

    private boolean stepToCapital(int[] tile, int dtx, int dty) {
        // A neighbour counts only if its tile value resolves to a record of type CAPITAL; on
        // success the tile array is shifted in place.
        TileRecord tile2 = TileRecord.findById(GameContext.getWorld().getTileValue(tile[0] + dtx, tile[1] + dty));
        if ( tile2 != null && tile2.getType() == TileType.CAPITAL) {
            tile[0] += dtx;
            tile[1] += dty;
            return true;
        } else {
            return false;
        }
    }
}
