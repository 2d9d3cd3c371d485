package com.belrivio.badger.march;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.alliance.Founder;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.army.MarchData;
import com.belrivio.badger.common.model.army.MarchType;
import com.belrivio.badger.common.model.battle.BattleRecord;
import com.belrivio.badger.common.model.map.MapSector;
import com.belrivio.badger.common.model.map.TerritoryStatus;
import com.belrivio.badger.common.model.map.tile.CapitalState;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.startup.CityStart;
import com.belrivio.badger.switchmap.WorldPlay;

import host.device.Device;
import host.server.GameServerStandIn;
import host.server.WorldHandlers;

import org.junit.Test;

import java.util.ArrayList;

/**
 * A march of an alliance's member onto the capital no one holds: it stands there, and held for the
 * capital's occupation time, the alliance conquers the region; another alliance's march drives its holders out.
 */
public class CapitalHoldTest extends CityStart {

    Founder founder;
    GameServerStandIn.Player rival;

    @Override
    protected void setUpNewPlayer(GameServerStandIn.Player player) {
        if (player.id != 1) {
            return;
        }
        GatherPlay.setUp(player);
        founder = new Founder(server, player, "Stone Crown", "STC", "", true, 90002);
        // the alliance holds no region: its members may march on the capital of a border region, as the Royal Plains are
        founder.joinedBy(player);
        // another alliance's founder, with two heroes of five footmen each
        rival = new Founder(server, player, "Red Ford", "RED", "", true, 90003).player;
        GatherPlay.setUp(rival);
        rival.state.getArmy().addHero(new Hero(2, 53001));
    }

    @Test
    public void theAlliancesMarchHoldsTheCapitalUntilItIsConquered() throws Exception {
        Device device = startInCity();
        GameServerStandIn.Player player = server.player(1);
        PlayerState client = GameContext.getSession().getPlayer();
        assertTrue(device.waitUntil(() -> client.getAlliance().hasAlliance()));
        WorldHandlers.World world = WorldHandlers.world(player.shard);
        MapSector region = GameContext.getWorld().getMap().getRegionById(1);
        int alliance = founder.alliance.getId();

        marchOnTheCapital(device, region);
        assertTrue(device.waitUntil(() -> GatherPlay.march(player.state) != null));
        March march = GatherPlay.march(player.state);
        int capital = Tile.packCoords(region.getX(), region.getY());
        assertEquals(capital, march.getDestination());
        // no one holds it: nothing to fight there
        assertEquals(MarchType.NON_BATTLE, march.getPurpose());

        // the march's way passes: it stands in the capital, on both sides, and its alliance occupies it
        world.ahead = march.getDuration() + 1;
        long id = march.getId();
        assertTrue("the march did not reach the capital", GatherPlay.waitFor(device,
                () -> player.state.getMarches().getMarch(id).isStationary() && client.getMarches().getMarch(id).isStationary()));
        CapitalState held = ((Tile) server.request(player, "world/getDetail", region.getX(), region.getY())).getCapitalState();
        assertEquals(alliance, held.getOccupiedAmount());
        assertEquals(0, held.getCaptor());
        assertEquals(TerritoryStatus.DISPUTE, held.getStatus(world.now()));
        assertEquals(player.id, held.getMaxTroops());
        int version = world.conquestVersion;
        // its detail names the occupying alliance with its tag and badge
        WorldPlay.tapTile(device, region.getX(), region.getY());
        WorldPlay.tap(device, "actionButtonINFO");
        assertTrue(device.waitUntil(() -> host.console.Screen.find(device.stage(), "occupyingAllianceBadge") != null
                && WorldPlay.text(device, "occupyingAllianceName").startsWith("[STC]")));
        device.back();

        // the capital's occupation time passes: the alliance conquers the region, the capital is protected
        world.ahead += TileRecord.findById(march.getDestinationType()).getCapital().getOccupationDuration();
        assertTrue("the capital was not conquered", GatherPlay.waitFor(device, () -> world.conquerors[region.getId()] == alliance));
        assertEquals(version + 1, world.conquestVersion);
        held = ((Tile) server.request(player, "world/getDetail", region.getX(), region.getY())).getCapitalState();
        assertEquals(alliance, held.getCaptor());
        assertTrue(device.waitUntil(() -> GameContext.getWorld().getTile(region.getX(), region.getY()).getCapitalState().getCaptor() == alliance));
        assertEquals(TerritoryStatus.PROTECTED, GameContext.getWorld().getTile(region.getX(), region.getY()).getCapitalState().getStatus(world.now()));
        // the region is the alliance's territory
        assertTrue(founder.alliance.hasUpgradeItem(region.getId()));
        assertTrue(player.state.getAlliance().getAlliance().hasUpgradeItem(region.getId()));

        // the other alliance's ten footmen attack the holders' five: beaten, they go home
        server.request(rival, "march/begin", new MarchData(capital, march.getDestinationType(), player.id,
                new int[] {1, 2}, new int[] {5, 5}, new ArrayList<>()));
        world.ahead += 2 * GatherPlay.march(rival.state).getDuration();
        assertTrue("no battle", GatherPlay.waitFor(device, () -> !player.mails.isEmpty() && !rival.mails.isEmpty()));
        BattleRecord report = player.mails.get(0).getBattle();
        assertTrue(report.attackerWon);
        assertEquals(player.id, report.getDefenderId());
        assertEquals(0, report.defender.groupTroops.get(0).rank);
        assertTrue("the holders did not come home", GatherPlay.waitFor(device,
                () -> player.state.getMarches().getMarchCount() == 0 && client.getMarches().getMarchCount() == 0));
        assertEquals(95, player.state.getArmy().getTroopCount());
        assertEquals(95, client.getArmy().getTroopCount());
        // the region stays the alliance's, with no one left in its capital
        held = ((Tile) server.request(player, "world/getDetail", region.getX(), region.getY())).getCapitalState();
        assertEquals(alliance, held.getCaptor());
        assertEquals(0, held.getMaxTroops());
    }

    @Test
    public void theConqueredCapitalsDefenseShowsItsHoldersTroops() throws Exception {
        Device device = startInCity();
        GameServerStandIn.Player player = server.player(1);
        assertTrue(device.waitUntil(() -> GameContext.getSession().getPlayer().getAlliance().hasAlliance()));
        MapSector region = GameContext.getWorld().getMap().getRegionById(1);
        marchOnTheCapital(device, region);
        assertTrue(device.waitUntil(() -> GatherPlay.march(player.state) != null));
        March march = GatherPlay.march(player.state);

        // the march stands there for the capital's occupation time: the alliance conquers it
        WorldHandlers.world(player.shard).ahead = march.getDuration() + 1
                + TileRecord.findById(march.getDestinationType()).getCapital().getOccupationDuration();
        assertTrue("the capital was not conquered", GatherPlay.waitFor(device, () -> GameContext.getWorld()
                .getTile(region.getX(), region.getY()).getCapitalState().getCaptor() == founder.alliance.getId()));
        WorldPlay.tapTile(device, region.getX(), region.getY());
        WorldPlay.tap(device, "actionButtonDEFENSE_STATUS");
        // the holder's march, by its owner's name; chosen, its five footmen
        assertTrue(device.waitUntil(() -> host.console.Screen.find(device.stage(), "[STC]" + player.state.getGame().getPlayerName()) != null));
        WorldPlay.tap(device, "checkButton");
        assertTrue(device.waitUntil(() -> "5".equals(WorldPlay.text(device, "troopCountAmount"))));
    }

    /** From the city: the world map dragged to the region's capital, and a march sent there. */
    private static void marchOnTheCapital(Device device, MapSector region) throws Exception {
        WorldPlay.openWorld(device);
        WorldPlay.drag(device, 150, 200, 450, 200);
        WorldPlay.drag(device, 320, 250, 320, 80);
        WorldPlay.tapTile(device, region.getX(), region.getY());
        WorldPlay.tap(device, "actionButtonATTACK");
        AttackAndOccupyTest.marchOut(device);
    }
}
