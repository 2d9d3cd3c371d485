package com.belrivio.badger.march;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.map.tile.TileRecord;

import host.server.WorldHandlers;

import org.junit.Test;

/** A gather march reaches the farm, gathers its load and brings it home. */
public class GatherReturnTest extends GatherStart {

    @Test
    public void theMarchGathersItsLoadAndBringsItHome() throws Exception {
        startAndSendToFarm();

        // it arrives and stands on the farm, on both sides
        assertTrue("the march did not reach the farm", standsOnTheFarm());
        March standing = player.state.getMarches().getMarch(id);
        // what five footmen carry from a farm of 10000: the muster field's load
        int load = Math.min(TileRecord.findById(standing.getDestinationType()).getPlantation().amount, player.state.getMarches().getCarryCapacity());
        assertEquals(5000, load);
        int food = player.state.getInventory().getFood();
        int clientFood = client.getInventory().getFood();

        // four days pass (55 an hour fills 5000 in 91 hours): the load is full, the gatherers go home and unload
        WorldHandlers.world(player.shard).ahead = 4 * 24 * 3600;
        assertTrue("the march did not come home", comesHome());
        // up to what the level 1 fortress stores (5000)
        int cap = player.state.getCity().getMaxResourceAmount();
        assertEquals(Math.min(food + load, cap), player.state.getInventory().getFood());
        assertEquals(Math.min(clientFood + load, cap), client.getInventory().getFood());
        assertTroopsInTheCity(100);
    }
}
