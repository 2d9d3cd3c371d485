/*
 * After base handling, stores the fetched tile in the throne dialog, derives its status from the
 * tile's capital state and the player's count, and rebuilds.
 */
package com.belrivio.badger.tiledialog;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.map.tile.Tile;

class ThroneTileCallback extends Callback<Tile> {
   final ThroneDialog owner;

   ThroneTileCallback(ThroneDialog dialog) {
      this.owner = dialog;
   }

   @Override
   public void onResult(Tile tile) {
      super.onResult(tile);
      this.owner.tile = tile;
      this.owner.status = tile.getCapitalState().getStatus(GameContext.getSession().getPlayer().getCount());
      this.owner.rebuild();
   }
}
