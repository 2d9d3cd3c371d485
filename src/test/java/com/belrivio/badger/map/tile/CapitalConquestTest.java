package com.belrivio.badger.map.tile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.alliance.Founder;
import com.belrivio.badger.common.model.map.MapSector;
import com.belrivio.badger.common.model.map.TerritoryStatus;
import com.belrivio.badger.startup.CityStart;
import com.belrivio.badger.switchmap.WorldPlay;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn.Player;
import host.server.WorldHandlers;

import org.junit.Test;

/** The capital's conquest state, as the world's server keeps it, in the capital's detail. */
public class CapitalConquestTest extends CityStart {

    @Test
    public void showsTheCapitalsConquestState() throws Exception {
        Device device = startInCity();
        WorldPlay.openWorld(device);
        WorldPlay.drag(device, 150, 200, 450, 200);
        WorldPlay.drag(device, 320, 250, 320, 80);

        // the capital of the region of level 7 (the throne)
        MapSector region = GameContext.getWorld().getMap().getRegionById(1);
        assertEquals(7, region.getCount());
        WorldPlay.tapTile(device, region.getX(), region.getY());
        WorldPlay.tap(device, "actionButtonINFO");
        assertNotNull("the capital's detail did not open", Screen.find(device.stage(), "throneTileInfoDialog"));

        WorldHandlers.World world = WorldHandlers.world(WorldPlay.serverPlayer(server).shard);
        int holder = world.conquerors[region.getId()];
        TerritoryStatus status = holder == 0 ? TerritoryStatus.NEUTRAL : TerritoryStatus.CONQUEST;
        // no alliance holds it: its first round, and the gauge tells the state
        assertNotNull(Screen.find(device.stage(), "Round " + (world.rounds[region.getId()] + 1) + ": the fight for the throne"));
        assertEquals(status.getLabel(), WorldPlay.text(device, "progressLabel"));
        assertEquals(holder, GameContext.getWorld().getTile(region.getX(), region.getY()).getCapitalState().getCaptor());
        // the conquest status the client asked for is the server's version
        assertTrue(device.waitUntil(() -> world.conquestVersion == GameContext.getSession().getWorld().getConquest().getValue()));
    }

    @Test
    public void theMiniMapNamesTheConqueringAllianceOfARegionWithoutALord() throws Exception {
        Device device = startInCity();
        Player me = WorldPlay.serverPlayer(server);
        Founder founder = new Founder(server, me, "Elm Gate", "ELM", "", true, 90002);
        // the alliance has taken the capital of the region of level 1 and made none of its members the region's lord
        WorldHandlers.World world = WorldHandlers.world(me.shard);
        for (int i = 1; i < GameContext.getWorld().getMap().getRegionCount(); i++) {
            MapSector region = GameContext.getWorld().getMap().getRegionById(i);
            if (region != null && region.getCount() == 1) {
                world.conquerors[i] = founder.alliance.getId();
            }
        }
        world.conquestVersion++;
        WorldPlay.openWorld(device);
        WorldPlay.tap(device, "miniMap");

        // the region's panel names the alliance, as no lord's name comes before it
        device.waitUntil(() -> Screen.find(device.stage(), "Stone Fields") != null);
        Actor regionName = Screen.find(device.stage(), "Stone Fields");
        Actor presentationName = regionName.getParent().findActor("presentationName");
        device.waitUntil(() -> "[ELM]".equals(Screen.textOf(presentationName)));
        assertEquals("[ELM]", Screen.textOf(presentationName));
    }
}
