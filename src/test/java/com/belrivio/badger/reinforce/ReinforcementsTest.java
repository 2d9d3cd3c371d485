package com.belrivio.badger.reinforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.army.BuildingStart;
import com.belrivio.badger.city.building.BuildingActionType;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.alliance.Founder;
import com.belrivio.badger.common.model.army.TroopStack;
import com.belrivio.badger.common.model.player.PlayerState;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/** The battle station's list of the alliance's troops standing in the city, and sending them home;
 * then asking the alliance for more. */
public class ReinforcementsTest extends BuildingStart {

    @Override
    protected void prepare(GameServerStandIn.Player player) {
        if (player.id != 1) {
            // the founder below is a new player too
            return;
        }
        // a level 2 battle station holds two reinforcements
        build(player, CityBuildingType.BATTLE_STATION, 1702);
        new Founder(server, player, "Oak Hall", "OAK", "", true, 90002).joinedBy(player);
        // the founder's 120 footmen stand in the player's city
        player.state.getDefense().addReinforcement(new TroopStack(70000, 120));
    }

    @Test
    public void listAndSendHome() throws Exception {
        Device device = startInCity();
        openBuilding(device, CityBuildingType.BATTLE_STATION, BuildingActionType.REINFORCEMENT);

        // row 1 holds the founder's troops, row 2 is empty and can ask for help, rows 3 to 5 are locked
        assertNotNull(Screen.find(device.stage(), "battleStationViewController"));
        assertEquals(1, GameContext.getSession().getPlayer().getDefense().getReinforcements().size());
        assertNotNull(Screen.find(device.stage(), "dismiss"));
        assertNotNull(Screen.find(device.stage(), "request"));
        assertNotNull(Screen.find(device.stage(), "Battle station level 3 opens this row"));

        device.tap(Screen.find(device.stage(), "dismiss"));
        assertTrue(device.waitUntil(() -> serverState().getDefense().getReinforcements().isEmpty()));
        for (PlayerState state : new PlayerState[]{serverState(), GameContext.getSession().getPlayer()}) {
            assertEquals(0, state.getDefense().getReinforcements().size());
        }
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "dismiss") == null));

        // asking the alliance for troops: the row tells the wait until the next request (half an hour)
        tap(device, "request");
        device.tap(Screen.findIn(find(device, "battleStationRequestPopupViewController"), "request"));
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "30m - then you can request again") != null
                || Screen.find(device.stage(), "29m 59s - then you can request again") != null));
    }
}
