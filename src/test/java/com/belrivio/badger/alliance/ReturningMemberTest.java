package com.belrivio.badger.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn.Player;

import org.junit.Test;

/** A member starts the game again: the start brings the alliance, its screen and its chat. */
public class ReturningMemberTest extends CityStart {

    @Test
    public void secondStartOfAMemberShowsTheAlliance() throws Exception {
        Device first = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        Founder founder = new Founder(server, me, "Salt March", "SLT", "Hold the coast.", false, 90002).admits(me);
        Alliance alliance = founder.alliance;
        assertTrue(first.waitUntil(() -> GameContext.getSession().getPlayer().getAlliance().hasAlliance()));
        server.request(founder.player, "chat/sendAlliance", "Muster at dawn.", null);

        // the system ends the game's process; the player starts it again
        Device.endProcess();
        Device device = Device.start();
        assertTrue("the city did not open again", enterCity(device));
        closeStartPopups(device);

        PlayerState client = GameContext.getSession().getPlayer();
        assertTrue(client.getAlliance().hasAlliance());
        assertEquals(alliance.getId(), client.getAlliance().getAllianceId());
        assertEquals("Salt March", client.getAlliance().getAlliance().getName());

        // the chat opens on the alliance's room, with the line sent while the player was away
        device.tap(Screen.find(device.stage(), "chatLog"));
        assertTrue("the chat did not open", device.waitUntil(() -> Screen.find(device.stage(), "chatRoom") != null));
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "Muster at dawn.") != null));
        device.back();
        device.waitSeconds(0.5f);
        // the alliance menu opens on the alliance's own screen
        device.tap(Screen.find(device.stage(), "Alliance"));
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "[SLT] Salt March") != null));
    }
}
