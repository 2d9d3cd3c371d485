/*
 * Sends a march to the farm, then resupplies it from the legion screen. It checks that the
 * server's and the client's march both reach five troops while the city's count drops from 96 to
 * 95, one soldier moved into the march. setUpNewPlayer runs before the start and gives the player
 * one resupply item for the action.
 */
package com.belrivio.badger.march;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.switchmap.WorldPlay;

import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/** A march standing one troop short is resupplied from its legion's screen: the soldier it takes leaves the city. */
public class ResupplyTest extends GatherStart {

    @Override
    protected void setUpNewPlayer(GameServerStandIn.Player player) {
        super.setUpNewPlayer(player);
        player.state.getInventory().addItem(Item.ITEM_RESUPPLY_TROOPS.getId(), 1);
    }

    @Test
    public void theSoldiersUsedLeaveTheCity() throws Exception {
        Device device = startAndSendToFarm("decrease");
        assertTrue("the march did not reach the farm", standsOnTheFarm());
        // 96 troops at home once the march has left; the check at the end expects exactly one
        // fewer.
        assertTroopsInTheCity(96);

        WorldPlay.tapTile(device, GatherPlay.FARM_X, GatherPlay.FARM_Y);
        WorldPlay.tap(device, "actionButtonLEGION_INFO");
        WorldPlay.tap(device, "resupply");
        WorldPlay.tap(device, "resupply");
        // The test waits on the server's march first, so the client check below reads a march the
        // server has already resupplied.
        assertTrue(device.waitUntil(() -> player.state.getMarches().getMarch(id).getArmy().countTroops() == 5));
        assertEquals(5, client.getMarches().getMarch(id).getArmy().countTroops());
        assertTroopsInTheCity(95);
    }
}
