/*
 * Seeds a player with a level 2 fortress and two speed-up items, starts the fortress upgrade, then
 * applies one item from the speed-up screen. End times are read on both sides before the taps, and
 * the server inventory is polled until the item is spent, so the item's effect can be checked as
 * an exact shift on server and client.
 */
package com.belrivio.badger.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.player.BuildingConstruction;

import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/** Upgrades a level 2 fortress and speeds it up with a light beer (five minutes) from the speed-up screen's item list. */
public class ItemSpeedUpTest extends CityPlay {
    private static final int LIGHT_BEER = 1;

    @Override
    protected void setUpNewPlayer(GameServerStandIn.Player player) {
        player.state.getCity().putBuilding(60000, Building.fromId(1002));
        // Two items, so a count of 1 afterwards on each side shows one was used and not both.
        player.state.getInventory().addItem(LIGHT_BEER, 2);
    }

    @Test
    public void anItemTakesItsTimeOffTheUpgrade() throws Exception {
        Device device = startInCityQuietly();
        assertTrue(upgradeFortress(device));
        BuildingConstruction construction = serverState().getCity().getConstruction();
        int end = construction.getEndTime();
        int clientEnd = clientState().getCity().getConstruction().getEndTime();

        tap(device, "Speed up");
        tap(device, "select");
        int time = Item.getItem(LIGHT_BEER).getEffectValue();
        // The wait's result is not asserted; the count checks below fail instead if the item was
        // never spent.
        device.waitUntil(() -> serverState().getInventory().getItemCount(LIGHT_BEER) == 1);

        assertEquals(300, time);
        assertEquals(end - time, construction.getEndTime());
        assertEquals(clientEnd - time, clientState().getCity().getConstruction().getEndTime());
        assertTrue(construction.isInProgress());
        assertEquals(1, serverState().getInventory().getItemCount(LIGHT_BEER));
        assertEquals(1, clientState().getInventory().getItemCount(LIGHT_BEER));
    }
}
