package com.belrivio.badger.alliance;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn.Player;

import org.junit.Test;

/** The leader opens an alliance that needed approval to everyone from its settings. */
public class EditAllianceTest extends CityStart {

    @Test
    public void leaderOpensTheAllianceToAll() throws Exception {
        Device device = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        Player founder = server.addPlayer(me.shard);
        founder.state.getCity().putBuilding(61005, Building.fromId(1501));
        Alliance alliance = (Alliance) server.request(founder, "alliance/create", "Ash Court", "ASH", "", false, 90003);
        server.request(me, "alliance/apply", alliance.getId());
        server.request(founder, "alliance/approve", me.id);
        server.request(founder, "alliance/entrustMaster", me.id);
        device.waitSeconds(1);
        assertFalse(((Alliance) server.request(me, "alliance/find", alliance.getId())).isPublic());

        device.tap(Screen.find(device.stage(), "Alliance"));
        device.waitSeconds(1);
        device.tap(Screen.find(device.stage(), "Manage"));
        device.waitSeconds(1);
        device.tap(Screen.find(device.stage(), "Settings"));
        device.waitSeconds(1);
        device.tap(Screen.find(device.stage(), "open"));
        device.waitSeconds(1);

        assertTrue(((Alliance) server.request(me, "alliance/find", alliance.getId())).isPublic());
        assertTrue(GameContext.getSession().getPlayer().getAlliance().getAlliance().isPublic());
    }
}
