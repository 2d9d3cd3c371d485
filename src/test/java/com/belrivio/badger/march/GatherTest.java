package com.belrivio.badger.march;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.startup.CityStart;
import com.belrivio.badger.switchmap.WorldPlay;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/** A gather march to the farm from its tile's actions, through the hero, troop and item steps. */
public class GatherTest extends CityStart {

    @Override
    protected void setUpNewPlayer(GameServerStandIn.Player player) {
        // a muster field (one hero, one troop a hero), a hero and footmen
        player.state.getCity().putBuilding(61010, Building.fromId(2001));
        player.state.getArmy().addHero(new Hero(1, 53001));
        player.state.getArmy().addTroops(TroopType.FOOTMAN, 100);
    }

    @Test
    public void aGatherMarchLeavesForTheFarm() throws Exception {
        Device device = startInCity();
        WorldPlay.openWorld(device);
        WorldPlay.drag(device, 320, 250, 320, 150);
        GameServerStandIn.Player player = WorldPlay.serverPlayer(server);
        PlayerState client = GameContext.getSession().getPlayer();
        int farm = Tile.packCoords(15, 6);

        WorldPlay.tapTile(device, 15, 6);
        WorldPlay.tap(device, "actionButtonMINING");
        WorldPlay.tap(device, "makeButton");
        WorldPlay.tap(device, "selectButton");
        WorldPlay.tap(device, "nextButton");
        WorldPlay.tap(device, "nextButton1");
        WorldPlay.tap(device, "nextButton2");
        device.waitSeconds(1);

        March march = player.state.getMarket().getAllMarches().iterator().next();
        assertEquals(farm, march.getDestination());
        for (PlayerState state : new PlayerState[] {player.state, client}) {
            assertEquals(1, state.getMarket().getMarchCount());
            // one troop a hero at this muster field
            assertEquals(99, state.getArmy().getTroopCount());
        }
        March seen = client.getMarket().getMarch(march.getId());
        assertEquals(march.getEndTime(), seen.getEndTime(), 1);
        assertEquals(player.state.getMarket().getEnergy(), client.getMarket().getEnergy());

        // the world opens again after a visit to the city while the march is out
        WorldPlay.tap(device, "toggleMain");
        device.waitSeconds(1);
        WorldPlay.openWorld(device);
        assertNotNull(Screen.find(device.stage(), "worldMapView"));
        assertEquals(1, client.getMarket().getMarchCount());
    }
}
