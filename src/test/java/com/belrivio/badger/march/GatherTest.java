package com.belrivio.badger.march;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.switchmap.WorldPlay;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;
import host.server.WorldHandlers;

import org.junit.Test;

/** A gather march to the farm from its tile's actions, through the hero, troop and item steps. */
public class GatherTest extends GatherStart {

    @Override
    protected void setUpNewPlayer(GameServerStandIn.Player player) {
        // a hero and footmen at a level 1 muster field (one hero, one troop a hero)
        super.setUpNewPlayer(player);
        player.state.getCity().putBuilding(61010, Building.fromId(2001));
    }

    @Test
    public void aGatherMarchLeavesForTheFarm() throws Exception {
        Device device = startAndSendToFarm();

        March march = player.state.getMarches().getMarch(id);
        assertEquals(Tile.packCoords(GatherPlay.FARM_X, GatherPlay.FARM_Y), march.getDestination());
        assertEquals(1, player.state.getMarches().getMarchCount());
        assertEquals(1, client.getMarches().getMarchCount());
        // one troop a hero at this muster field
        assertTroopsInTheCity(99);
        March seen = client.getMarches().getMarch(march.getId());
        assertEquals(march.getEndTime(), seen.getEndTime(), 1);
        assertEquals(player.state.getMarches().getEnergy(), client.getMarches().getEnergy());

        // the world opens again after a visit to the city while the march is out
        WorldPlay.tap(device, "toggleMain");
        device.waitSeconds(1);
        WorldPlay.openWorld(device);
        assertNotNull(Screen.find(device.stage(), "worldMapView"));
        assertEquals(1, client.getMarches().getMarchCount());
    }

    @Test
    public void aLevelOneMusterFieldsMarchBringsHomeAThousandFood() throws Exception {
        startAndSendToFarm();
        assertTrue("the march did not reach the farm", standsOnTheFarm());
        int food = player.state.getInventory().getFood();

        // one footman (11 an hour) fills the level 1 load of 1000 in 91 hours
        WorldHandlers.world(player.shard).ahead = 4 * 24 * 3600;
        assertTrue("the march did not come home", comesHome());
        assertEquals(food + 1000, player.state.getInventory().getFood());
    }
}
