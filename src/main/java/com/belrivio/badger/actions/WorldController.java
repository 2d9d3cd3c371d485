/*
 * Handles the player's world-map actions: bookmarks, city placement and moves, and the cached
 * conquest status. Positions are packed into one int by Tile.packCoords and split again with
 * unpackX and unpackY. moveCity sends the request, and MoveCityCallback calls finishCityMove with
 * the server's position. getConquest returns the shared conquest object at once and asks for a
 * refresh, which ConquestCallback copies into that object in place. initConquest must run before
 * the conquest methods, since conquest starts null.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.MapCoordinate;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.map.MapSector;
import com.belrivio.badger.common.model.map.TileData;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.event.GameEvent;

public class WorldController {
    private com.belrivio.badger.actions.GameContext context;
    /**
     * One status object for the session after initConquest; the refresh copies into it rather than
     * replacing it.
     */
    TileData conquest;
    /**
     * getCount() value at the last refresh request; it starts at 0, so the first refresh happens
     * once getCount() reaches 30.
     */
    private int lastRefreshTime;

    WorldController(com.belrivio.badger.actions.GameContext context) {
        this.context = context;
    }

    final PlayerState getState() {
        return context.getPlayer();
    }

    void initConquest() {
        conquest = new TileData();
    }

    public void addBookmark(Tile tile) {
        // The cap is MapCoordinate.defaultSize; at the cap the bookmark is refused before anything
        // changes.
        if (getState().getPreferences().getBookmarks().size() >= MapCoordinate.defaultSize)
            throw ErrorCode.WORLD_BOOKMARK_FULL.toException();

        MapCoordinate bookmark = new MapCoordinate(tile);
        getState().getPreferences().addBookmark(bookmark);
        GameContext.getServerApi().addBookmark(bookmark.posX, bookmark.posY, bookmark.userName, bookmark.displayName);
    }

    public void removeBookmark(int x, int y) {
        getState().getPreferences().removeBookmark(x, y);
        GameContext.getServerApi().removeBookmark(x, y);
    }

    public void setCityPosition(int x, int y) {
        // Only the local tile is set here; unlike finishCityMove, the production boost and tribute
        // time are left as they are.
        getState().getCity().setTileId(Tile.packCoords(x, y));
        GameContext.getServerApi().sendArgs("world/setCityPosition", x, y);
    }

    public void moveCity(int pos, Callback<Integer> callback) {
        // The target's sector is taken before the move, so MoveCityCallback judges protection by
        // where the city is going.
        MapSector sector = GameContext.getWorld().getMap().getRegion(Tile.unpackX(pos), Tile.unpackY(pos));
        GameContext.getServerApi().callWithArg("world/moveCity", pos, Integer.class, new MoveCityCallback(this, callback, sector));
    }

    public void finishCityMove(int pos) {
        int x = Tile.unpackX(pos);
        int y = Tile.unpackY(pos);
        Resources res = GameContext.getWorld().getMap().getTileResources(x, y);
        getState().getCity().setTileId(pos);
        getState().getCity().setProductionBoost(res);
        // Tribute time starts at getCount() only when the new region has an active unit and the
        // player is in an alliance; otherwise it is reset to 0.
        if (GameContext.getWorld().getMap().getRegion(x, y).hasActiveUnit() && getState().getAlliance().hasAlliance()) {
            getState().getAlliance().setTributeAcquireTime(getState().getCount());
        } else {
            getState().getAlliance().setTributeAcquireTime(0);
        }
        // CityMoved is dispatched after the tile, boost and tribute time are all set.
        GameContext.getEventDispatcher().dispatch(GameEvent.CityMoved);
    }

    public void setConquestValue(int maxLevel, int value) {
        conquest.setCost(maxLevel, value);
    }

    public TileData getConquest() {
        if (lastRefreshTime + 30 <= getState().getCount()) {// ask the server again at most once every 30 units of game time
            // With lastRefreshTime 100, a call at 129 returns the cached status, and a call at 130
            // records 130 and sends a request; the current object is returned either way.
            lastRefreshTime = getState().getCount();
            // The request carries the current status value.
            GameContext.getServerApi().callWithArg("world/getConquestStatus", conquest.getValue(), TileData.class, new ConquestCallback(this));
        }
        return conquest;
    }

    public void updateConquestTile(int idx, int oldTileId, int newTileId) {
        Tile tile = GameContext.getWorld().getTile(idx);
        // Costs are updated for the region holding the tile, from the old tile id to the new one.
        conquest.setCosts(GameContext.getWorld().getMap().getRegionIndex(tile.getX(), tile.getY()), oldTileId, newTileId);
    }
}
