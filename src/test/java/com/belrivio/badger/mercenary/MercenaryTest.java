/*
 * Opens a mercenary camp's hire screen through BuildingStart, taps the footman hire and checks
 * that the server and the client agree on the result. prepare adds a house at field 62000 on top
 * of the base setup.
 */
package com.belrivio.badger.mercenary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.army.BuildingStart;
import com.belrivio.badger.city.building.BuildingActionType;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.player.PlayerState;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/** The mercenary camp: a free hire gives the level 3 camp's count of troops, 3, and uses one of its 3 tickets. */
public class MercenaryTest extends BuildingStart {

    @Override
    protected void prepare(GameServerStandIn.Player player) {
        super.prepare(player);
        house(player, 62000);
    }

    @Test
    public void hireFootmenForFree() throws Exception {
        Device device = startAt(CityBuildingType.MERCENARY, 1903, BuildingActionType.HIRE);
        device.tap(Screen.find(device.stage(), MercenaryScreen.hireKey(TroopType.FOOTMAN)));
        // The test waits on the server's footman count first, then a further second before both
        // states are read, so the client can catch up.
        device.waitUntil(() -> serverState().getArmy().getTroopCountForType(TroopType.FOOTMAN) == 3);
        device.waitSeconds(1f);

        // The same three checks run on the server and the client: 3 footmen, 2 of the 3 free
        // tickets left, and mercenary 70001 held.
        for (PlayerState state : new PlayerState[]{serverState(), GameContext.getSession().getPlayer()}) {
            assertEquals(3, state.getArmy().getTroopCountForType(TroopType.FOOTMAN));
            assertEquals(2, state.getMercenaries().getFreeTickets());
            assertTrue(state.getMercenaries().hasMercenaryType(70001));
        }
    }
}
