/*
 * Adds a second player, the raider, on the same shard, gives it marches by hand, and then opens
 * the watchtower's list of incoming marches. A march whose destination is the city's tile is shown
 * under its owner's name with its total troops. A march bound for another tile must not appear.
 * The detail shows the owner's alliance where there is one, and the lord's own name where there is
 * none.
 */
package com.belrivio.badger.watchtower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.army.BuildingStart;
import com.belrivio.badger.city.building.BuildingActionType;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.JsonSerializer;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/** The watchtower lists the marches of other lords on their way to the city, with their troops; others' marches elsewhere are not seen. */
public class WatchtowerTest extends BuildingStart {

    @Test
    public void incomingMarchesOfOtherLords() throws Exception {
        Device device = startWith(CityBuildingType.WATCHTOWER, 2301);
        PlayerState me = serverState();
        // A new account and player on the shard of the city's player, so its marches are on the
        // same map.
        GameServerStandIn.Player raider = server.newPlayer(server.newAccount(), server.player(1).shard);
        raider.state.linkAll();
        raider.state.getCity().putBuilding(61005, com.belrivio.badger.common.model.Building.fromId(1501));
        // The alliance created here, Reed Ford, is what the march's detail must show later.
        server.request(raider, "alliance/create", "Reed Ford", "RDF", "", true, 90003);
        int now = GameServerStandIn.now();
        // 70 + 50 troops coming at the city, arriving in 10 minutes; another march bound elsewhere
        raider.state.getMarches().addMarch(march(1, me.getCity().getTileId() + 7, me.getCity().getTileId(), now, now + 600, 70, 50));
        // This march ends at a different tile than the city, so its 500 footmen must not be listed
        // anywhere.
        raider.state.getMarches().addMarch(march(2, me.getCity().getTileId() + 7, me.getCity().getTileId() + 3, now, now + 600, 500, 0));

        openBuilding(device, CityBuildingType.WATCHTOWER, BuildingActionType.INCOMING_MATCH);

        Group list = (Group) Screen.find(device.stage(), "marchList");
        assertNotNull(list);
        // The raider's name labels its row, and scale, a sibling in that row, holds the march's
        // troop total: 70 + 50 = 120.
        Actor attacker = Screen.find(device.stage(), raider.state.getGame().getPlayerName());
        assertNotNull(attacker);
        assertEquals("120", Screen.textOf(attacker.getParent().findActor("scale")));
        assertNull(Screen.find(device.stage(), "500"));

        // the march's detail: its owner's alliance with the alliance's flag
        tap(device, "showDetailButton");
        assertNotNull(find(device, "Reed Ford"));
    }

    @Test
    public void detailOfALordWithoutAlliance() throws Exception {
        Device device = startWith(CityBuildingType.WATCHTOWER, 2301);
        PlayerState me = serverState();
        GameServerStandIn.Player raider = server.newPlayer(server.newAccount(), server.player(1).shard);
        raider.state.linkAll();
        int now = GameServerStandIn.now();
        raider.state.getMarches().addMarch(march(1, me.getCity().getTileId() + 7, me.getCity().getTileId(), now, now + 600, 70, 50));

        openBuilding(device, CityBuildingType.WATCHTOWER, BuildingActionType.INCOMING_MATCH);
        tap(device, "showDetailButton");
        // With no alliance, the detail's name field shows the lord's own name.
        assertEquals(raider.state.getGame().getPlayerName(), Screen.textOf(find(device, "name")));
    }

    /**
     * Builds a march from JSON that goes from origin to destination between the start and end
     * times. Its legion holds two troop stacks: footmen (70000) and archers (70100).
     */
    private static March march(long id, int origin, int destination, int start, int end, int footmen, int archers) throws Exception {
        return JsonSerializer.fromJson("{\"id\": " + id + ", \"orig\": " + origin + ", \"dest\": " + destination + ", \"pp\": 2, \"st\": " + start
                + ", \"et\": " + end + ", \"lg\": {\"c\": [{\"tid\": 70000, \"cnt\": " + footmen + "}, {\"tid\": 70100, \"cnt\": " + archers + "}]}}", March.class);
    }
}
