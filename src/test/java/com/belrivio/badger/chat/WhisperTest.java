/*
 * Drives the client's chat screen by taps and typing and checks what the test's chat server
 * delivers, taking the signed-in player as the first player of the server's first account once
 * startInCity has run. The first test stands up a second Pusher client on the friend's private
 * channel, authorized through server.chat, types "@name text", waits until that listener and the
 * sender's whisper log both hold the line, then decodes the received JSON into a ChatMessage. The
 * other two tests check the whisper room's title and the warning shown when whispering oneself.
 */
package com.belrivio.badger.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.chat.ChatMessage;
import com.belrivio.badger.common.serialization.JsonSerializer;
import com.belrivio.badger.startup.CityStart;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.PrivateChannelEventListener;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn.Player;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A whisper by name ("@name text" in the chat room) reaches that player's private channel and the sender's own log. */
public class WhisperTest extends CityStart {

    @Test
    public void whisperByNameReachesTheOtherPlayer() throws Exception {
        Device device = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        Player friend = server.addPlayer(me.shard);
        String friendName = friend.state.getGame().getPlayerName();

        // the friend's client, on its private channel (authorized as the game server does)
        List<String> heard = new CopyOnWriteArrayList<>();
        String key = "chat-" + me.shard.id;
        // Connects without encryption to the chat server's own port; the authorizer asks
        // server.chat to sign each private subscription for the friend's id and name, so the
        // channel accepts this client as the friend.
        PusherOptions options = new PusherOptions().setHost("127.0.0.1").setWsPort(server.chat.getPort()).setEncrypted(false)
                .setAuthorizer((channel, socketId) -> server.chat.authorize(key, channel, socketId, friend.id, friendName));
        Pusher other = new Pusher(key, options);
        other.connect();
        // Only onEvent records anything, and what it records is the raw JSON payload of the "chat"
        // event bound here.
        other.subscribePrivate("private-user-" + friend.id, new PrivateChannelEventListener() {
            public void onEvent(String channel, String event, String data) {
                // The Pusher client calls back on its own thread while the test thread reads
                // heard, hence the copy-on-write list.
                heard.add(data);
            }
            public void onAuthenticationFailure(String message, Exception e) {
            }
            public void onSubscriptionSucceeded(String channel) {
            }
        }, "chat");
        // Typing before both connections are up could publish the whisper before the friend's
        // channel is listening.
        assertTrue(device.waitUntil(() -> other.getPrivateChannel("private-user-" + friend.id).isSubscribed() && !GameContext.getChat().isDisconnected()));

        tap(device, "chatLog");
        device.tap(find(device, "inputMessage"));
        device.type("@" + friendName + " meet at the gate");
        device.tap(Screen.find(device.stage(), "sendButton"));
        // The result is not asserted: on a timeout, the assertions below report which side is
        // missing.
        device.waitUntil(() -> !heard.isEmpty() && !GameContext.getChat().getWhisperLog(friend.id).isEmpty());
        // Disconnecting before the assertions keeps a failed assertion from leaving the second
        // client connected.
        other.disconnect();

        assertEquals(1, heard.size());
        ChatMessage line = JsonSerializer.fromJson(heard.get(0), ChatMessage.class);
        // Expects only the text after "@name ", without the prefix that was typed.
        assertEquals("meet at the gate", line.message);
        assertEquals(me.id, line.fromId);
        assertEquals(friend.id, line.target);
        // the sender's copy came back on its own private channel
        assertEquals("meet at the gate", GameContext.getChat().getWhisperLog(friend.id).get(0).message);

        // the whisper list's row opens its chat room
        tap(device, "Whisper");
        tap(device, friendName);
        // Passes only once the whisper list is gone and a chat room is shown.
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "whisperListView") == null && Screen.find(device.stage(), "chatRoom") != null));
    }

    /** The room opened from a whisper the player sent last is titled with the partner's name. */
    @Test
    public void whisperRoomIsTitledWithThePartner() throws Exception {
        Device device = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        Player friend = server.addPlayer(me.shard);
        String friendName = friend.state.getGame().getPlayerName();
        // Waits for the client's chat connection before sending, as the first test does.
        assertTrue(device.waitUntil(() -> !GameContext.getChat().isDisconnected()));
        tap(device, "chatLog");
        device.tap(find(device, "inputMessage"));
        device.type("@" + friendName + " hello");
        device.tap(Screen.find(device.stage(), "sendButton"));
        assertTrue(device.waitUntil(() -> !GameContext.getChat().getWhisperLog(friend.id).isEmpty()));

        tap(device, "Whisper");
        tap(device, friendName);
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "chatRoom") != null));
        // The room's title actor must read exactly the friend's player name.
        assertEquals(friendName, Screen.textOf(Screen.find(device.stage(), "title")));
    }

    /** Whispering oneself is refused with the error's own warning, not the restart prompt. */
    @Test
    public void whisperingOneselfIsRefusedWithAWarning() throws Exception {
        Device device = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        tap(device, "chatLog");
        device.tap(find(device, "inputMessage"));
        device.type("@" + me.state.getGame().getPlayerName() + " note to self");
        device.tap(Screen.find(device.stage(), "sendButton"));
        // Passes when the warning's text appears anywhere on the stage.
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "You cannot whisper to yourself.") != null));
    }
}
