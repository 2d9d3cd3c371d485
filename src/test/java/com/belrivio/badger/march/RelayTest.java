package com.belrivio.badger.march;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.switchmap.WorldPlay;

import host.device.Device;

import org.junit.Test;

/** A march standing on the farm is sent on to the land beside it: it takes what it gathered, not the farm's stock. */
public class RelayTest extends GatherStart {

    @Test
    public void theRelayedMarchTakesWhatItGathered() throws Exception {
        Device device = startAndSendToFarm();
        assertTrue("the march did not reach the farm", standsOnTheFarm());

        // the farm's tap picks its legion (a tap beside it closes the farm's actions); the land's march sends it on
        WorldPlay.tapTile(device, GatherPlay.FARM_X, GatherPlay.FARM_Y);
        WorldPlay.closeActions(device, GatherPlay.FARM_X + 1, GatherPlay.FARM_Y);
        WorldPlay.tapTile(device, GatherPlay.FARM_X + 1, GatherPlay.FARM_Y);
        WorldPlay.tap(device, "actionButtonMARCH");
        int land = Tile.packCoords(GatherPlay.FARM_X + 1, GatherPlay.FARM_Y);
        assertTrue(device.waitUntil(() -> player.state.getMarches().getMarch(id).getDestination() == land
                && client.getMarches().getMarch(id).getDestination() == land));
        // the few seconds it stood there mined nothing yet (fifty an hour)
        assertEquals(0, player.state.getMarches().getMarch(id).getArmy().getResourceTotal());
        assertEquals(0, client.getMarches().getMarch(id).getArmy().getResourceTotal());
    }
}
