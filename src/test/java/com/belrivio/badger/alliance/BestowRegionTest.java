package com.belrivio.badger.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.startup.CityStart;

import host.device.Device;
import host.server.GameServerStandIn;
import host.server.GameServerStandIn.Player;

import org.junit.Test;

/** The master of an alliance that conquered the throne's region makes a member its lord (Alliance, Regions). */
public class BestowRegionTest extends CityStart {

    @Test
    public void theMasterBestowsTheConqueredRegion() throws Exception {
        Device device = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        Founder founder = new Founder(server, me, "Elm Gate", "ELM", "", true, 90002);
        // the alliance conquered the throne's region two hours ago: its protection is over
        founder.alliance.addUpgradeProgress(1, GameServerStandIn.now() - 7200);
        founder.admits(me).entrusts(me);
        Alliance alliance = founder.alliance;
        assertTrue(device.waitUntil(() -> GameContext.getSession().getPlayer().getAlliance().getAllianceId() == alliance.getId()));

        tap(device, "Alliance");
        tap(device, "Regions");
        find(device, "Regions to bestow (1)");
        find(device, "Not bestowed yet");
        tap(device, "bestow");
        // the members, the master first: the region goes to the master
        tap(device, "bestow");
        tap(device, "confirm");
        assertTrue(device.waitUntil(() -> alliance.getUpgrade().getLordID(1) == me.id));
        assertEquals(me.id, me.state.getAlliance().getAlliance().getUpgrade().getLordID(1));
    }
}
