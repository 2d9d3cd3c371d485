package com.belrivio.badger.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.city.building.BuildingActionType;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.player.PlayerState;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/** The barracks: choosing a troop and starting its training spends its cost and queues it; the queue bar speeds it up. */
public class TrainTest extends BuildingStart {

    @Override
    protected void prepare(GameServerStandIn.Player player) {
        super.prepare(player);
        // A level 1 house gives 500 troops' housing, room for the footman being trained.
        house(player, 62000);
    }

    @Test
    public void trainAFootman() throws Exception {
        Device device = startAt(CityBuildingType.BARRACK, 1801, BuildingActionType.TRAIN);
        // The footman is resolved through the player's army, so its id and name follow whichever
        // footman troop the barracks train now.
        Troop footman = GameContext.getSession().getPlayer().getArmy().resolveBuilding(TroopType.FOOTMAN);
        device.tap(Screen.find(device.stage(), footman.getName()));
        device.waitSeconds(0.5f);
        // the slider starts at one footman
        assertEquals("1", Screen.textOf(Screen.find(device.stage(), "amount")));
        device.tap(Screen.find(device.stage(), "startButton"));
        device.waitSeconds(1f);
        assertTrue(device.waitUntil(() -> serverState().getArmy().getTrainingQueue().isInProgress()));

        for (PlayerState state : new PlayerState[]{serverState(), GameContext.getSession().getPlayer()}) {
            assertTrue(state.getArmy().getTrainingQueue().isInProgress());
            assertEquals(footman.getId(), state.getArmy().getTrainingQueue().getTroopId());
            assertEquals(1, state.getArmy().getTrainingQueue().getTrainingCount());
            // Food is checked against 1000 minus the footman's food cost, so the test takes the
            // starting food to be 1000.
            assertEquals(1000 - footman.getCost().food, state.getInventory().getResource(ResourceType.FOOD));
        }

        // the screen stays open while the training runs out; then it reloads and shows again
        device.waitSeconds(GameContext.getSession().getPlayer().getArmy().getTrainingQueue().getRemainingTime() + 2);
        assertEquals("1", Screen.textOf(Screen.find(device.stage(), "amount")));
    }

    @Test
    public void theTrainingIsSpedUpFromTheQueueBar() throws Exception {
        Device device = startAt(CityBuildingType.BARRACK, 1801, BuildingActionType.TRAIN);
        tap(device, GameContext.getSession().getPlayer().getArmy().resolveBuilding(TroopType.FOOTMAN).getName());
        tap(device, "startButton");
        tap(device, "backButton");
        tap(device, "homeButton");
        tap(device, "Speed up");
        // under a minute left: no gems asked
        tap(device, "shortenButton");
        device.waitUntil(() -> serverState().getArmy().getTrainingQueue().isFinished());

        for (PlayerState state : new PlayerState[]{serverState(), GameContext.getSession().getPlayer()}) {
            assertTrue(state.getArmy().getTrainingQueue().isFinished());
            assertTrue(BuildingStart.<Integer>get(state.getArmy().getTrainingQueue(), "reduction") > 0);
            // Cash is expected to be 50 on both sides: with under a minute left, the speed-up must
            // not charge gems.
            assertEquals(50, state.getInventory().getCash());
        }
    }
}
