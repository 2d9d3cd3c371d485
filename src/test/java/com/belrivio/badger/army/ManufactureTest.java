package com.belrivio.badger.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.city.building.BuildingActionType;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.Trap;
import com.belrivio.badger.common.model.player.PlayerState;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/** The trapper's yard: choosing a trap and starting to build it spends its cost and queues it; the queue bar speeds it up. */
public class ManufactureTest extends BuildingStart {

    @Override
    protected void prepare(GameServerStandIn.Player player) {
        // super.prepare builds the start building recorded by startAt; without it the yard would
        // be missing.
        super.prepare(player);
        build(player, CityBuildingType.WALL, 2201);
    }

    @Test
    public void buildSpikes() throws Exception {
        Device device = startAt(CityBuildingType.TRAPPER_YARD, 2101, BuildingActionType.MANUFACTURE);
        // no trap research yet: the first tier of each trap
        Trap spikes = Trap.fromId(21000);
        device.tap(Screen.find(device.stage(), spikes.getName()));
        device.waitSeconds(0.5f);
        assertEquals("1", Screen.textOf(Screen.find(device.stage(), "amount")));
        device.tap(Screen.find(device.stage(), "startButton"));
        // Polls the server state, since the request completes some time after the tap.
        device.waitUntil(() -> serverState().getDefense().getManufactureQueue().isInProgress());

        // The server's record and the client's session must show the same queue and purse.
        for (PlayerState state : new PlayerState[]{serverState(), GameContext.getSession().getPlayer()}) {
            assertTrue(state.getDefense().getManufactureQueue().isInProgress());
            assertEquals(spikes.getId(), state.getDefense().getManufactureQueue().getTrapId());
            assertEquals(1, state.getDefense().getManufactureQueue().getCount());
            assertEquals(50, state.getInventory().getCash());
            assertEquals(0, state.getInventory().getCrystal());
        }
    }

    @Test
    public void theTrapsAreSpedUpFromTheQueueBar() throws Exception {
        Device device = startAt(CityBuildingType.TRAPPER_YARD, 2101, BuildingActionType.MANUFACTURE);
        tap(device, Trap.fromId(21000).getName());
        tap(device, "startButton");
        tap(device, "backButton");
        tap(device, "homeButton");
        // Back and home leave the yard for the city, where the queue bar carries the Speed up
        // button.
        tap(device, "Speed up");
        // under a minute left: no crystals asked (a new player has none)
        tap(device, "shortenButton");
        device.waitUntil(() -> serverState().getDefense().getManufactureQueue().isFinished());

        for (PlayerState state : new PlayerState[]{serverState(), GameContext.getSession().getPlayer()}) {
            assertTrue(state.getDefense().getManufactureQueue().isFinished());
            // reduction is private, so it is read by reflection; a positive value shows the
            // speed-up took time off the queue.
            assertTrue(BuildingStart.<Integer>get(state.getDefense().getManufactureQueue(), "reduction") > 0);
        }
    }
}
