package com.belrivio.badger.march;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.map.tile.Tile2;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.startup.CityStart;
import com.belrivio.badger.switchmap.WorldPlay;

import host.device.Device;
import host.server.GameServerStandIn;
import host.server.WorldHandlers;

import org.junit.Test;

/** A gather march reaches the farm, gathers its load and brings it home. */
public class GatherReturnTest extends CityStart {

    @Override
    protected void setUpNewPlayer(GameServerStandIn.Player player) {
        GatherPlay.setUp(player);
    }

    @Test
    public void theMarchGathersItsLoadAndBringsItHome() throws Exception {
        Device device = startInCity();
        GatherPlay.sendToFarm(device);
        GameServerStandIn.Player player = WorldPlay.serverPlayer(server);
        PlayerState client = GameContext.getSession().getPlayer();
        long id = GatherPlay.march(player.state).getId();

        // it arrives and stands on the farm, on both sides
        assertTrue("the march did not reach the farm", GatherPlay.waitFor(device,
                () -> player.state.getMarket().getMarch(id).isStationary() && client.getMarket().getMarch(id).isStationary()));
        March standing = player.state.getMarket().getMarch(id);
        // what five footmen carry from a farm of 10000: the muster field's load
        int load = Math.min(Tile2.findById(standing.getDestinationType()).getPlantation().amount, player.state.getMarket().getCarryCapacity());
        assertEquals(5, load);
        int food = player.state.getInventory().getFood();
        int clientFood = client.getInventory().getFood();

        // an hour passes: the load is full, the gatherers go home and unload
        WorldHandlers.world(player.shard).ahead = 3600;
        assertTrue("the march did not come home", GatherPlay.waitFor(device,
                () -> player.state.getMarket().getMarchCount() == 0 && client.getMarket().getMarchCount() == 0));
        assertEquals(food + load, player.state.getInventory().getFood());
        assertEquals(clientFood + load, client.getInventory().getFood());
        for (PlayerState state : new PlayerState[] {player.state, client}) {
            assertEquals(100, state.getArmy().getTroopCount());
        }
    }
}
