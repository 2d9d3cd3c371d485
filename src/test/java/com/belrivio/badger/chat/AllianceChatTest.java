/*
 * Brings the test's player into another player's alliance through server requests. It then
 * connects a Pusher client, as the alliance leader, to the alliance's presence channel. A line
 * typed in the game's chat screen must reach that listener exactly once, carrying the sender's id,
 * and must end the client's own alliance log. The order matters: the client has to see its
 * membership and the listener has to be subscribed before the line is sent.
 */
package com.belrivio.badger.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.chat.ChatMessage;
import com.belrivio.badger.common.serialization.JsonSerializer;
import com.belrivio.badger.startup.CityStart;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.PresenceChannelEventListener;
import com.pusher.client.channel.User;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn.Player;

import org.junit.Test;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** Alliance chat: once accepted into an alliance, a line typed in its room reaches another member through the chat stand-in. */
public class AllianceChatTest extends CityStart {

    @Test
    public void lineReachesTheOtherMember() throws Exception {
        Device device = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        Player leader = server.addPlayer(me.shard);
        leader.state.getCity().putBuilding(61005, Building.fromId(1501));
        // The requests run in order: the leader creates the alliance, the test's player applies,
        // and the leader approves that player's id.
        Alliance alliance = (Alliance) server.request(leader, "alliance/create", "Iron Pact", "IRP", "", false, 90003);
        server.request(me, "alliance/apply", alliance.getId());
        server.request(leader, "alliance/approve", me.id);
        // Approval happens on the server, so the test waits until the client session sees the new
        // alliance id.
        assertTrue(device.waitUntil(() -> GameContext.getSession().getPlayer().getAlliance().getAllianceId() == alliance.getId()));
        assertEquals(alliance.getId(), GameContext.getSession().getPlayer().getAlliance().getAllianceId());

        // the leader's client on the alliance's presence channel (authorized as the game server does)
        List<String> heard = new CopyOnWriteArrayList<>();
        // The app key is built from the shard's id, and the channel name below from the shard's
        // and the alliance's ids.
        String key = "chat-" + me.shard.id;
        String name = leader.state.getGame().getPlayerName();
        // This is a plain websocket to the chat server's port on localhost. Each subscription is
        // authorized through server.chat.authorize with the leader's id and name.
        PusherOptions options = new PusherOptions().setHost("127.0.0.1").setWsPort(server.chat.getPort()).setEncrypted(false)
                .setAuthorizer((channel, socketId) -> server.chat.authorize(key, channel, socketId, leader.id, name));
        Pusher other = new Pusher(key, options);
        other.connect();
        // Every "chat" event's raw data goes into heard. heard is a CopyOnWriteArrayList because
        // the Pusher client's thread adds to it while the test thread polls it.
        other.subscribePresence("presence-" + me.shard.id + "-alliance-" + alliance.getId(), new PresenceChannelEventListener() {
            public void onEvent(String channel, String event, String data) {
                heard.add(data);
            }
            public void onUsersInformationReceived(String channel, Set<User> users) {
            }
            public void userSubscribed(String channel, User user) {
            }
            public void userUnsubscribed(String channel, User user) {
            }
            public void onAuthenticationFailure(String message, Exception e) {
            }
            public void onSubscriptionSucceeded(String channel) {
            }
        }, "chat");
        // Both the listener's subscription and the game client's chat connection must be up, or
        // the sent line could be missed.
        assertTrue(device.waitUntil(() -> other.getPresenceChannel("presence-" + me.shard.id + "-alliance-" + alliance.getId()).isSubscribed() && !GameContext.getChat().isDisconnected()));

        // the chat opens on the alliance's room for a member
        tap(device, "chatLog");
        device.tap(find(device, "inputMessage"));
        device.type("rally at the bridge");
        device.tap(Screen.find(device.stage(), "sendButton"));
        // The wait is for both ends: the listener has heard something, and the client's own
        // alliance log ends with the line.
        device.waitUntil(() -> !heard.isEmpty() && "rally at the bridge".equals(newestAllianceLine()));
        other.disconnect();

        // Exactly one event was heard, and it parses as an alliance ChatMessage from the test's
        // player.
        assertEquals(1, heard.size());
        ChatMessage line = JsonSerializer.fromJson(heard.get(0), ChatMessage.class);
        assertTrue(line.isAlliance());
        assertEquals("rally at the bridge", line.message);
        assertEquals(me.id, line.fromId);
        // the room's lines so far (the join's) come first, the typed line last
        assertEquals("rally at the bridge", newestAllianceLine());
    }

    /**
     * Returns the last message in the client's alliance log, or null when the log is empty, so the
     * wait condition reads false instead of throwing.
     */
    private static String newestAllianceLine() {
        List<ChatMessage> log = GameContext.getChat().getAllianceLog();
        return log.isEmpty() ? null : log.get(log.size() - 1).message;
    }
}
