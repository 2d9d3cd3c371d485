/*
 * Holds the tile a dialog shows, the session's current player and an optional event handler for
 * subclasses, and titles the dialog from the tile.
 */
package com.belrivio.badger.tiledialog;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileType;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.dialog.DialogBase;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.screen.stack.ViewKey;

public class BaseTileDialog extends DialogBase {

	public Tile tile;
	public PlayerState player;
	protected PooledEventHandler eventHandler;

	public void init(ViewKey viewKey, Tile t) {
		super.init(viewKey);
		tile = t;
		player = GameContext.getSession().getPlayer();
	}

	public void init(ViewKey viewKey, Tile tile, PooledEventHandler eventHandler) {
		init(viewKey, tile);
		this.eventHandler = eventHandler;
	}

	@Override
	public String getViewName() {
		// Capital tiles get a translated title that takes the record's level; any other tile type
		// shows the tile's own name.
		return tile.getType() == TileType.CAPITAL ? Localizer.translate("terrain", "capital.dialog.name", tile.getRecord().getLevel()) : tile.getName();
	}
}
