package com.belrivio.badger.brew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.army.BuildingStart;
import com.belrivio.badger.city.building.BuildingActionType;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.player.PlayerState;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/** The tavern: a level 1 tavern brews the first beer only; brewing it takes its brewing time. */
public class BrewTest extends BuildingStart {

    @Test
    public void brewTheBeerTheTavernAllows() throws Exception {
        Device device = startAt(CityBuildingType.TAVERN, 2501, BuildingActionType.BREW);
        device.tap(Screen.find(device.stage(), "selectButton"));
        device.waitSeconds(0.5f);
        // beers 2 to 5 need a higher tavern: no button to brew them
        assertNull(Screen.find(device.stage(), "start#2"));
        device.tap(Screen.find(device.stage(), "start#1"));
        device.waitUntil(() -> serverState().getBrewing().getBeerId() == 1);
        device.waitSeconds(1f);

        int now = GameServerStandIn.now();
        for (PlayerState state : new PlayerState[]{serverState(), GameContext.getSession().getPlayer()}) {
            assertEquals(1, state.getBrewing().getBeerId());
            // 600 seconds for the light beer, no VIP speed-up
            assertEquals(600, state.getBrewing().getEndTime() - now, 3);
        }
    }
}
