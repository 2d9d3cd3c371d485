/*
 * Checks world chat end to end on the shard's public channel. The first test listens with a second
 * Pusher client on public-<shard id>, sends a typed line, and checks the payload, the client's
 * public log, the chat screen and then the HUD's chat line. The other two tests post through
 * server.chatHandlers as a second player instead: one fills the screen with 101 lines and compares
 * where the last two are drawn, the other taps a line and follows it to that player's profile
 * portrait.
 */
package com.belrivio.badger.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.chat.ChatMessage;
import com.belrivio.badger.common.model.modifier.HeroData;
import com.belrivio.badger.common.serialization.JsonSerializer;
import com.belrivio.badger.flow.TextureCache;
import com.belrivio.badger.startup.CityStart;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn.Player;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** World chat: a line typed in the chat screen reaches another listener of the server's public channel. */
public class WorldChatTest extends CityStart {

    @Test
    public void typedLineReachesTheWorldChannel() throws Exception {
        Device device = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();

        // another player's client on the same server's public channel
        List<String> heard = new CopyOnWriteArrayList<>();
        // No authorizer is set: a public channel needs no signed subscription, unlike the whisper
        // test's private one.
        PusherOptions options = new PusherOptions().setHost("127.0.0.1").setWsPort(server.chat.getPort()).setEncrypted(false);
        Pusher other = new Pusher("chat-" + me.shard.id, options);
        other.connect();
        other.subscribe("public-" + me.shard.id).bind("chat", (channel, event, data) -> heard.add(data));
        // both connections may take a while on a loaded machine: up to a minute
        java.util.function.BooleanSupplier connected = () -> other.getChannel("public-" + me.shard.id).isSubscribed() && !GameContext.getChat().isDisconnected();
        // The || stops at the first wait that succeeds, so the same condition is retried at most
        // three times before the assertion fails.
        assertTrue(device.waitUntil(connected) || device.waitUntil(connected) || device.waitUntil(connected));

        tap(device, "chatLog");
        device.tap(find(device, "inputMessage"));
        device.type("hello world");
        device.tap(Screen.find(device.stage(), "sendButton"));
        // Not asserted; a timeout falls through to the checks below.
        device.waitUntil(() -> !heard.isEmpty() && !GameContext.getChat().getPublicLog().isEmpty());
        other.disconnect();

        // Exactly one payload: the line went out once on the public channel.
        assertEquals(1, heard.size());
        ChatMessage line = JsonSerializer.fromJson(heard.get(0), ChatMessage.class);
        assertEquals("hello world", line.message);
        assertEquals(me.id, line.fromId);
        // The last entry of the public log is the newest, so it must be the line just sent.
        ChatMessage shown = GameContext.getChat().getPublicLog().get(GameContext.getChat().getPublicLog().size() - 1);
        assertEquals("hello world", shown.message);
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "hello world") != null));

        // the HUD's chat line shows the newest line
        device.waitSeconds(1.1f);
        // A second line is typed in the same screen, then homeButton returns to the city, where
        // the HUD's line reads "name: text".
        device.tap(find(device, "inputMessage"));
        device.type("second line");
        device.tap(Screen.find(device.stage(), "sendButton"));
        tap(device, "homeButton");
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), me.state.getGame().getPlayerName() + ": second line") != null));
    }

    /** More lines than the chat screen keeps: the oldest goes, and the newest still stands apart from the one before. */
    @Test
    public void newestLineStandsApartOnceTheOldestGoes() throws Exception {
        Device device = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        Player other = server.addPlayer(me.shard);
        assertTrue(device.waitUntil(() -> !GameContext.getChat().isDisconnected()));

        tap(device, "chatLog");
        find(device, "inputMessage");
        for (int i = 1; i <= 101; i++) {
            // Goes straight through the server's handlers as the other player, so no second socket
            // is needed.
            server.chatHandlers.post(other, "public-" + me.shard.id, new ChatMessage(other.state, "line " + i));
        }
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "line 101") != null));
        // Gives the list half a second to lay out before the positions are read.
        device.waitSeconds(0.5f);

        // Stage y of each line; the assertion wants them at least one unit apart, so the newest
        // must not be drawn over the one before.
        float before = Screen.find(device.stage(), "line 100").localToStageCoordinates(new Vector2()).y;
        float newest = Screen.find(device.stage(), "line 101").localToStageCoordinates(new Vector2()).y;
        assertTrue("line 101 lies on line 100", Math.abs(newest - before) >= 1);
    }

    /** Another player's line opens that player's profile, with the portrait the player chose. */
    @Test
    public void anotherPlayersLineOpensTheirProfile() throws Exception {
        Device device = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        Player other = server.addPlayer(me.shard);
        assertTrue(device.waitUntil(() -> !GameContext.getChat().isDisconnected()));

        tap(device, "chatLog");
        find(device, "inputMessage");
        server.chatHandlers.post(other, "public-" + me.shard.id, new ChatMessage(other.state, "hi there"));
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "hi there") != null));
        // Tapping the line, then "info" and "INFO", leads to the sender's profile.
        device.tap(Screen.find(device.stage(), "hi there"));
        device.waitSeconds(0.5f);
        tap(device, "info");
        tap(device, "INFO");
        device.waitSeconds(1f);

        com.badlogic.gdx.scenes.scene2d.ui.Image portrait = (com.badlogic.gdx.scenes.scene2d.ui.Image) find(device, "portrait");
        // assertSame compares Texture instances, so the portrait must use the very texture the
        // cache holds for the other player's portrait index.
        assertSame(TextureCache.getTexture(HeroData.getPortraitPathByIndex(other.state.getGame().getPortraitID())),
                ((TextureRegionDrawable) portrait.getDrawable()).getRegion().getTexture());
    }
}
