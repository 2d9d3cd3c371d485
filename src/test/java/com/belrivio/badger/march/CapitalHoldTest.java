package com.belrivio.badger.march;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.alliance.Founder;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.army.MarchType;
import com.belrivio.badger.common.model.map.MapSector;
import com.belrivio.badger.common.model.map.TerritoryStatus;
import com.belrivio.badger.common.model.map.tile.CapitalState;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.Tile2;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.startup.CityStart;
import com.belrivio.badger.switchmap.WorldPlay;

import host.device.Device;
import host.server.GameServerStandIn;
import host.server.WorldHandlers;

import org.junit.Test;

/** A march of an alliance's member onto the capital no one holds: it stands there, and held for the capital's occupation time, the alliance conquers the region. */
public class CapitalHoldTest extends CityStart {

    Founder founder;

    @Override
    protected void setUpNewPlayer(GameServerStandIn.Player player) {
        if (player.id != 1) {
            return;
        }
        GatherPlay.setUp(player);
        founder = new Founder(server, player, "Stone Crown", "STC", "", true, 90002);
        // the alliance holds the land beside the capital's region: its members may march on the capital
        founder.alliance.addUpgradeProgress(2, GameServerStandIn.now());
        founder.joinedBy(player);
    }

    @Test
    public void theAlliancesMarchHoldsTheCapitalUntilItIsConquered() throws Exception {
        Device device = startInCity();
        GameServerStandIn.Player player = server.player(1);
        PlayerState client = GameContext.getSession().getPlayer();
        assertTrue(device.waitUntil(() -> client.getAlliance().refreshTracked()));
        WorldHandlers.World world = WorldHandlers.world(player.shard);
        MapSector region = GameContext.getWorld().getMap().getRegionById(1);
        int alliance = founder.alliance.getId();

        WorldPlay.openWorld(device);
        WorldPlay.drag(device, 150, 200, 450, 200);
        WorldPlay.drag(device, 320, 250, 320, 80);
        WorldPlay.tapTile(device, region.getX(), region.getY());
        WorldPlay.tap(device, "actionButtonATTACK");
        AttackAndOccupyTest.marchOut(device);
        March march = GatherPlay.march(player.state);
        int capital = Tile.packCoords(region.getX(), region.getY());
        assertEquals(capital, march.getDestination());
        // no one holds it: nothing to fight there
        assertEquals(MarchType.NON_BATTLE, march.getPurpose());

        // the march's way passes: it stands in the capital, on both sides, and its alliance occupies it
        world.ahead = march.getDuration() + 1;
        long id = march.getId();
        assertTrue("the march did not reach the capital", GatherPlay.waitFor(device,
                () -> player.state.getMarket().getMarch(id).isStationary() && client.getMarket().getMarch(id).isStationary()));
        CapitalState held = ((Tile) server.request(player, "world/getDetail", region.getX(), region.getY())).getCapitalState();
        assertEquals(alliance, held.getOccupiedAmount());
        assertEquals(0, held.getCaptor());
        assertEquals(TerritoryStatus.DISPUTE, held.getStatus(world.now()));
        assertEquals(player.id, held.getMaxTroops());
        int version = world.conquestVersion;

        // the capital's occupation time passes: the alliance conquers the region, the capital is protected
        world.ahead += Tile2.findById(march.getDestinationType()).getCapital().getOccupationDuration();
        assertTrue("the capital was not conquered", GatherPlay.waitFor(device, () -> world.conquerors[region.getId()] == alliance));
        assertEquals(version + 1, world.conquestVersion);
        held = ((Tile) server.request(player, "world/getDetail", region.getX(), region.getY())).getCapitalState();
        assertEquals(alliance, held.getCaptor());
        assertTrue(device.waitUntil(() -> GameContext.getWorld().getTile(region.getX(), region.getY()).getCapitalState().getCaptor() == alliance));
        assertEquals(TerritoryStatus.PROTECTED, GameContext.getWorld().getTile(region.getX(), region.getY()).getCapitalState().getStatus(world.now()));
        // the region is the alliance's territory
        assertTrue(founder.alliance.hasUpgradeItem(region.getId()));
        assertTrue(player.state.getAlliance().getAlliance().hasUpgradeItem(region.getId()));
    }
}
