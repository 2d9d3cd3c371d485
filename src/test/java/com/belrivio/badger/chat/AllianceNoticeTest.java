package com.belrivio.badger.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.chat.ChannelType;
import com.belrivio.badger.common.model.chat.ChatMessage;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn.Player;

import org.junit.Test;

/** The alliance's own lines: a member sees in the alliance's chat room that a new member was accepted. */
public class AllianceNoticeTest extends CityStart {

    @Test
    public void memberSeesWhoJoined() throws Exception {
        Device device = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        Player leader = server.addPlayer(me.shard);
        leader.state.getCity().putBuilding(61005, Building.fromId(1501));
        Alliance alliance = (Alliance) server.request(leader, "alliance/create", "Reed Ford", "RDF", "", false, 90003);
        server.request(me, "alliance/apply", alliance.getId());
        server.request(leader, "alliance/approve", me.id);
        String channel = "presence-" + me.shard.id + "-alliance-" + alliance.getId();
        assertTrue(device.waitUntil(() -> server.chat.members(channel).contains(String.valueOf(me.id))));
        assertTrue(device.waitUntil(() -> joined(me) != null));

        // a third player applies and the leader accepts him
        Player newcomer = server.addPlayer(me.shard);
        server.request(newcomer, "alliance/apply", alliance.getId());
        server.request(leader, "alliance/approve", newcomer.id);
        String name = newcomer.state.getGame().getPlayerName();
        assertTrue(device.waitUntil(() -> joined(newcomer) != null));
        assertEquals(ChannelType.ALLIANCE_NOTICE, joined(newcomer).getChannel());

        // the chat opens on the alliance's room, which shows the line
        device.tap(Screen.find(device.stage(), "chatLog"));
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), name + " joined the alliance.") != null));
    }

    /** Joining an open alliance: its chat has the alliance's lines so far, the join's among them. */
    @Test
    public void joinerSeesItsOwnJoin() throws Exception {
        Device device = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        Player leader = server.addPlayer(me.shard);
        leader.state.getCity().putBuilding(61005, Building.fromId(1501));
        server.request(leader, "alliance/create", "Reed Ford", "RDF", "", true, 90003);
        tap(device, "Alliance");
        tap(device, "joinButton");
        tap(device, "[RDF] Reed Ford");
        tap(device, "join");
        assertTrue(device.waitUntil(() -> joined(me) != null));
    }

    /** The alliance's line that tells the player joined (the player's id is its first value). */
    private static ChatMessage joined(Player player) {
        for (ChatMessage line : GameContext.getChat().getAllianceLog()) {
            if ("JOIN".equals(line.getExtra("noticeType")) && String.valueOf(player.id).equals(line.getExtra("arg0"))) {
                return line;
            }
        }
        return null;
    }
}
