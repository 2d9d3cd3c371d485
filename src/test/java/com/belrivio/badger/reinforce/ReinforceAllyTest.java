package com.belrivio.badger.reinforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.alliance.Founder;
import com.belrivio.badger.army.BuildingStart;
import com.belrivio.badger.city.building.BuildingActionType;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.army.TroopStack;
import com.belrivio.badger.common.model.player.PlayerState;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/** An ally's battle station asks for troops; the player sends footmen from its own battle station and they stand in the ally's city. */
public class ReinforceAllyTest extends BuildingStart {

    GameServerStandIn.Player ally;

    @Override
    protected void prepare(GameServerStandIn.Player player) {
        if (player.id != 1) {
            return;
        }
        build(player, CityBuildingType.BATTLE_STATION, 1701);
        build(player, CityBuildingType.BARRACK, 1801);
        player.state.getArmy().addTroops(TroopType.FOOTMAN, 100);
        ally = new Founder(server, player, "Oak Hall", "OAK", "", true, 90002).joinedBy(player).player;
        // the ally's level 2 battle station asks for one group of two troops
        build(ally, CityBuildingType.BATTLE_STATION, 1702);
        server.request(ally, "alliance/requestReinforcement", "Riders at the gate");
    }

    @Test
    public void footmenStandInTheAllysCity() throws Exception {
        Device device = startInCity();
        PlayerState client = GameContext.getSession().getPlayer();
        openBuilding(device, CityBuildingType.BATTLE_STATION, BuildingActionType.REINFORCEMENT_SUPPORT);

        // the ally's request, then the troop popup: the footmen, and send
        device.tap(Screen.find(device.stage(), "support"));
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "battleStationSupportTroopPopupViewController") != null));
        Actor popup = Screen.find(device.stage(), "battleStationSupportTroopPopupViewController");
        device.tap(inside(popup, "select"));
        device.waitSeconds(0.3f);
        device.tap(inside(popup, "support"));

        assertTrue(device.waitUntil(() -> ally.state.getDefense().getReinforcements().size() == 1));
        TroopStack standing = ally.state.getDefense().getReinforcements().get(0);
        assertEquals(TroopType.FOOTMAN, standing.getTroopType().getType());
        assertEquals(2, standing.getCount());
        assertTrue(device.waitUntil(() -> client.getArmy().getTroopCountForType(TroopType.FOOTMAN) == 98));
        assertEquals(98, serverState().getArmy().getTroopCountForType(TroopType.FOOTMAN));
        // the ally's request holds the player's group
        assertTrue(ally.state.getAlliance().getAlliance().getMember(ally.id).getReinforceTroops().containsKey(serverState().getId()));
        // and the player's device learns it: the request no longer offers to send troops
        assertTrue(device.waitUntil(() -> client.getAlliance().getAlliance().getMember(ally.id).getReinforceTroops().containsKey(client.getId())));
    }

    /** The first visible actor named so under the root. */
    static Actor inside(Actor root, String name) {
        if (root.isVisible() && name.equals(root.getName())) {
            return root;
        }
        if (root instanceof Group && root.isVisible()) {
            for (Actor child : ((Group) root).getChildren()) {
                Actor found = inside(child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
