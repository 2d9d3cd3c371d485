/*
 * Gives a player a level 2 fortress and 500 cash, starts the fortress upgrade and pays its
 * speed-up in gems. The gem price is computed from the remaining time just before the payment tap.
 * The test then waits for the confirm dialog and for the server's construction to complete before
 * comparing cash on server and client.
 */
package com.belrivio.badger.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.player.BuildingConstruction;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/** Upgrades a level 2 fortress (longer than the free allowance) and pays its speed-up in gems from the queue bar. */
public class ShortenTest extends CityPlay {

    @Override
    protected void setUpNewPlayer(GameServerStandIn.Player player) {
        player.state.getCity().putBuilding(60000, Building.fromId(1002));
        player.state.getInventory().addCash(500, false);
    }

    @Test
    public void gemsTakeTheUpgradesTimeOff() throws Exception {
        Device device = startInCityQuietly();
        assertTrue(upgradeFortress(device));
        BuildingConstruction construction = serverState().getCity().getConstruction();
        assertEquals(1003, construction.getField().getId());
        int cash = serverState().getInventory().getCash();

        tap(device, "Speed up");
        // Read before the tap, so a second passing before payment may move the price, hence the
        // tolerance in the cash check below.
        int price = ResourceBundle.getTimePrice(construction.getRemainingTime());
        tap(device, "shortenButton");
        // the price is asked to be confirmed
        device.waitUntil(() -> Screen.find(device.stage(), "confirm") != null);
        closeNotices(device);
        device.waitUntil(construction::isComplete);

        assertTrue(price > 0);
        assertTrue(construction.isComplete());
        // With a delta these int values go to the double overload, so the cash spent may differ
        // from the price by one gem.
        assertEquals(cash - price, serverState().getInventory().getCash(), 1);
        assertEquals(serverState().getInventory().getCash(), clientState().getInventory().getCash());
        assertTrue(clientState().getCity().getConstruction().getRemainingTime() <= 0);
    }
}
