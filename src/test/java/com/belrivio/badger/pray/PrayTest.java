package com.belrivio.badger.pray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.army.BuildingStart;
import com.belrivio.badger.city.building.BuildingActionType;
import com.belrivio.badger.city.building.CityBuildingActor;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.s.Wish;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/** The temple: a wish of the player's list started with the day's full energy, and no second one while it prays. */
public class PrayTest extends BuildingStart {

    @Test
    public void prayForTheSecondWish() throws Exception {
        Device device = startAt(CityBuildingType.TEMPLE, 2401, BuildingActionType.PRAY);
        device.tap(Screen.find(device.stage(), PrayView.getWishNodeName(140002)));
        device.waitUntil(() -> serverState().getPrayer().getCurrentWishId() == 140002);
        device.waitSeconds(1f);
        // another wish does not start while the first still prays: the energy items open
        device.tap(Screen.find(device.stage(), PrayView.getWishNodeName(140001)));
        device.waitSeconds(1f);
        assertNotNull(Screen.find(device.stage(), "Prayer energy"));

        Wish wish = Wish.byId(140002);
        int now = GameServerStandIn.now();
        for (PlayerState state : new PlayerState[]{serverState(), GameContext.getSession().getPlayer()}) {
            assertEquals(140002, state.getPrayer().getCurrentWishId());
            // the energy refills to 100 at the first look; the wish takes its 40
            assertEquals(100 - wish.getEnergy(), state.getPrayer().getEnergy());
            assertEquals(wish.getDuration(), state.getPrayer().getEndTime() - now, 3);
        }
    }

    @Test
    public void finishedWishIsReceivedWithFullEnergy() throws Exception {
        Device device = startAt(CityBuildingType.TEMPLE, 2401, BuildingActionType.PRAY);
        device.tap(Screen.find(device.stage(), PrayView.getWishNodeName(140002)));
        device.waitUntil(() -> serverState().getPrayer().getCurrentWishId() == 140002);
        // a day passes: the wish is done and the energy full again
        GameServerStandIn.later = 90000;
        try {
            Device.endProcess();
            Device again = Device.start();
            assertTrue(enterCity(again));
            closeStartPopups(again);
            closeNotices(again);
            // a finished wish is the temple's tap: it opens the wishes
            Actor temple = Screen.find(again.stage(), CityBuildingActor.buildingKey(CityField.findByBuildingType(CityBuildingType.TEMPLE)));
            bringNearCentre(again, temple);
            tapUncovered(again, temple);
            assertTrue(again.waitUntil(() -> Screen.find(again.stage(), "Receive") != null));
            int silver = serverState().getInventory().getSilver();
            tap(again, "Receive");
            assertTrue(again.waitUntil(() -> Screen.find(again.stage(), "Receive") == null));
            assertEquals(0, GameContext.getSession().getPlayer().getPrayer().getCurrentWishId());
            assertTrue(serverState().getInventory().getSilver() > silver);
        } finally {
            GameServerStandIn.later = 0;
        }
    }
}
