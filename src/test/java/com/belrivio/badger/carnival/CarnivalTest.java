package com.belrivio.badger.carnival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.alliance.Founder;
import com.belrivio.badger.army.BuildingStart;
import com.belrivio.badger.city.building.CityBuildingActor;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.player.PlayerState;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/**
 * A carnival event: the carnival building lists this week's event to a member of an alliance; its
 * detail shows the points the player won by the event's conditions, and the prize the points
 * reached is claimed; the rank prizes open in a popup that holds them.
 */
public class CarnivalTest extends BuildingStart {
    private static final int FIRST_PRIZE_ITEM = 15041;

    @Override
    protected void prepare(GameServerStandIn.Player player) {
        build(player, CityBuildingType.CARNIVAL, 2701);
        if (player.id == 1) {
            // a member of an open alliance (its founder is a new player too)
            new Founder(server, player, "Oak Hall", "OAK", "", true, 90002).joinedBy(player);
        }
    }

    @Test
    public void claimsThePrizeThePointsReached() throws Exception {
        Device device = startInCity();
        PlayerState stored = server.player(1).state;
        PlayerState client = GameContext.getSession().getPlayer();
        int items = client.getInventory().getItemCount(FIRST_PRIZE_ITEM);

        // the carnival's one action, its events, opens at the tap on the building
        Actor carnival = Screen.find(device.stage(), CityBuildingActor.buildingKey(CityField.findByBuildingType(CityBuildingType.CARNIVAL)));
        bringNearCentre(device, carnival);
        device.tap(carnival);
        // the event listed
        tap(device, "carnivalListCell");
        device.waitUntil(() -> "100".equals(Screen.textOf(Screen.find(device.stage(), "acquiredScore"))));
        device.waitSeconds(0.5f);
        // the day's login reward, claimed as the city opened, is worth the event's 100 points (the first prize)
        assertEquals("100", Screen.textOf(Screen.find(device.stage(), "acquiredScore")));

        device.tap(Screen.find(device.stage(), "carnivalScoreMarkerView#select#100"));
        device.waitUntil(() -> stored.getCarnival().isRewarded(1, 0));
        device.waitSeconds(1);
        assertTrue(client.getCarnival().isRewarded(1, 0));
        assertTrue(stored.getCarnival().isRewarded(1, 0));
        assertEquals(items + 1, client.getInventory().getItemCount(FIRST_PRIZE_ITEM));
        assertEquals(items + 1, stored.getInventory().getItemCount(FIRST_PRIZE_ITEM));

        tap(device, "confirm");
        tap(device, "showAllRewards");
        Actor prizes = find(device, "carnivalRewardListViewController");
        Actor frame = ((Group) find(device, "popup_610")).findActor("frame");
        assertTrue(prizes.localToStageCoordinates(new Vector2(prizes.getWidth(), 0)).x
                <= frame.localToStageCoordinates(new Vector2(frame.getWidth(), 0)).x);
    }
}
