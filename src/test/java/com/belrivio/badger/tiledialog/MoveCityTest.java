/*
 * Moves the player's city to tile (14, 7) in three ways: picking the tile on the world map and
 * using a targeted teleport item, typing the coordinates into the Items menu, and paying 100 gold
 * with no item held. setUpNewPlayer reads the withGold field when the new player is set up, so a
 * test must set that field before calling startInCity, as buysTheTeleportWithGold does. Each test
 * compares the server player's state with the client session's, using Tile.packCoords to turn x
 * and y into the single tile id the city stores.
 */
package com.belrivio.badger.tiledialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.startup.CityStart;
import com.belrivio.badger.switchmap.WorldPlay;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/** The city moved with a targeted teleport to a free tile chosen on the world map, or typed in from the Items menu. */
public class MoveCityTest extends CityStart {
    /**
     * JUnit makes a fresh instance for each test, so this stays false unless a test sets it; false
     * gives one teleport item, true gives cash instead.
     */
    private boolean withGold;

    @Override
    protected void setUpNewPlayer(GameServerStandIn.Player player) {
        if (withGold) {
            // The same 100 the gold test later expects to be deducted for the move.
            player.state.getInventory().addCash(100, false);
        } else {
            player.state.getInventory().addItem(Item.ITEM_TELEPORT_TARGET.getId(), 1);
        }
    }

    @Test
    public void movesTheCityToTheChosenTile() throws Exception {
        Device device = startInCity();
        WorldPlay.openWorldNearCity(device);
        // The starting tile id, kept both to detect the move and to tap the old tile afterwards.
        int from = WorldPlay.serverPlayer(server).state.getCity().getTileId();

        WorldPlay.tapTile(device, 14, 7);
        WorldPlay.tap(device, "actionButtonMOVE_CITY");
        assertNotNull("the teleport did not offer itself", Screen.find(device.stage(), "itemUsePopupViewController"));
        WorldPlay.tap(device, "confirm");
        // Polls the server until the tile id differs from the start, then allows one more second
        // before the client's copy is compared.
        device.waitUntil(() -> WorldPlay.serverPlayer(server).state.getCity().getTileId() != from);
        device.waitSeconds(1);

        // packCoords folds x = 14 and y = 7 into the one int that getTileId returns; unpackX and
        // unpackY reverse it.
        int to = Tile.packCoords(14, 7);
        GameServerStandIn.Player player = WorldPlay.serverPlayer(server);
        assertEquals(to, player.state.getCity().getTileId());
        assertEquals(to, GameContext.getSession().getPlayer().getCity().getTileId());
        // The player's single teleport item is spent on both sides, leaving a count of 0.
        assertEquals(0, player.state.getInventory().getItemCount(Item.ITEM_TELEPORT_TARGET.getId()));
        assertEquals(0, GameContext.getSession().getPlayer().getInventory().getItemCount(Item.ITEM_TELEPORT_TARGET.getId()));

        // the old tile is free land again, the new one the player's city
        WorldPlay.tapTile(device, Tile.unpackX(from), Tile.unpackY(from));
        assertNotNull(Screen.find(device.stage(), "actionButtonMOVE_CITY"));
    }

    @Test
    public void movesTheCityFromTheItemsMenu() throws Exception {
        Device device = startInCity();
        // the fifth sub-tab lies inside the menu's width
        tap(device, "itemButton");
        tap(device, "Others");
        tap(device, "Use");
        tap(device, "xPoint");
        device.type("14");
        tap(device, "yPoint");
        device.type("7");
        // No world map is opened here: the coordinates typed into the xPoint and yPoint fields
        // choose the target.
        tap(device, "moveButton");
        int to = Tile.packCoords(14, 7);
        // This test waits on the client copy first and then checks the server, the reverse order
        // of the map test.
        device.waitUntil(() -> GameContext.getSession().getPlayer().getCity().getTileId() == to);
        assertEquals(to, WorldPlay.serverPlayer(server).state.getCity().getTileId());
        assertEquals(to, GameContext.getSession().getPlayer().getCity().getTileId());
    }

    @Test
    public void buysTheTeleportWithGold() throws Exception {
        // Set before startInCity so that setUpNewPlayer grants cash rather than the teleport item.
        withGold = true;
        Device device = startInCity();
        WorldPlay.openWorldNearCity(device);
        // The balance is read after start-up, so the expected value is this minus 100, whatever
        // else start-up grants.
        int cash = GameContext.getSession().getPlayer().getInventory().getCash();
        WorldPlay.tapTile(device, 14, 7);
        WorldPlay.tap(device, "actionButtonMOVE_CITY");
        WorldPlay.tap(device, "confirm");
        int to = Tile.packCoords(14, 7);
        device.waitUntil(() -> GameContext.getSession().getPlayer().getCity().getTileId() == to);
        // the client pays as the server does: the price in gold, no item taken
        assertEquals(cash - 100, WorldPlay.serverPlayer(server).state.getInventory().getCash());
        assertEquals(cash - 100, GameContext.getSession().getPlayer().getInventory().getCash());
        // In this setup the player never held the item, so the count stays at 0.
        assertEquals(0, GameContext.getSession().getPlayer().getInventory().getItemCount(Item.ITEM_TELEPORT_TARGET.getId()));
    }
}
