/*
 * Toggles the bookmark for the view's tile on each click. If the player's preferences already hold
 * a bookmark at its coordinates, the bookmark is removed through the world session; otherwise the
 * tile is added. Removal goes by coordinates, addition by the tile itself.
 */
package com.belrivio.badger.map.tile;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class FavoriteToggleListener extends ClickDetectListener {
    final WorldMapTileActionView view;

    FavoriteToggleListener(WorldMapTileActionView worldMapTileActionView) {
        view = worldMapTileActionView;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        if (view.player.getPreferences().hasBookmark(view.tile.getX(), view.tile.getY())) {
            GameContext.getSession().getWorld()
                    .removeBookmark(view.tile.getX(), view.tile.getY());
        } else {
            GameContext.getSession().getWorld()
                    .addBookmark(view.tile);
        }
    }
}
