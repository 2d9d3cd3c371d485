package com.belrivio.badger.pray;

import static org.junit.Assert.assertEquals;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.army.BuildingStart;
import com.belrivio.badger.city.building.BuildingActionType;
import com.belrivio.badger.common.model.BuildingType2;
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
        Device device = startAt(BuildingType2.TEMPLE, 2401, BuildingActionType.PRAY);
        device.tap(Screen.find(device.stage(), PrayView.getWishNodeName(140002)));
        device.waitUntil(() -> serverState().getPrizes().getCurrentWishId() == 140002);
        device.waitSeconds(1f);
        // another wish does not start while the first still prays
        device.tap(Screen.find(device.stage(), PrayView.getWishNodeName(140001)));
        device.waitSeconds(1f);

        Wish wish = Wish.byId(140002);
        int now = GameServerStandIn.now();
        for (PlayerState state : new PlayerState[]{serverState(), GameContext.getSession().getPlayer()}) {
            assertEquals(140002, state.getPrizes().getCurrentWishId());
            // the energy refills to 100 at the first look; the wish takes its 40
            assertEquals(100 - wish.getEnergy(), state.getPrizes().getEnergy());
            assertEquals(wish.getDuration(), state.getPrizes().getEndTime() - now, 3);
        }
    }
}
