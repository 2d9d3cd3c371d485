/*
 * Drives the market's support screen as the player to send 250 silver toward the founder's
 * 400-silver request, which AllianceHelpStart.prepare placed before the game started. It then
 * checks both sides: the founder's arrived silver and received count on the server, the player's
 * silver on the server and on the device, and the alliance chat. The inherited line helper returns
 * the newest chat line of a channel or null, so each chat check waits or runs only after a wait
 * that makes the line present.
 */
package com.belrivio.badger.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.army.BuildingStart;
import com.belrivio.badger.city.building.BuildingActionType;
import com.belrivio.badger.city.building.CityBuildingActor;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.chat.ChannelType;
import com.belrivio.badger.common.model.chat.ChatMessage;
import com.belrivio.badger.common.model.player.PlayerState;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;
import host.server.GameServerStandIn.Player;

import org.junit.Test;

/** Alliance help at the market: the player sends silver to the founder, who asked for it before the player's game started. */
public class AllianceSupportTest extends AllianceHelpStart {

    @Test
    public void sendSilverToAMemberWhoAsked() throws Exception {
        Device device = startInCity();
        PlayerState client = GameContext.getSession().getPlayer();
        // The baseline is taken before any sending, so the server and the client must each end
        // exactly 250 lower; with 1000 silver both checks expect 750.
        int silver = client.getInventory().getResource(ResourceType.SILVER);

        // the market's support screen lists the founder's request; a tap on it opens the amounts
        openBuilding(device, CityBuildingType.MARKET, BuildingActionType.RESOURCE_SUPPORT);
        // The founder's name labels its request row, is the receiver the response line must name,
        // and vanishing from the stage later shows the support screen has closed.
        String name = founder.state.getGame().getPlayerName();
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), name) != null));
        device.tap(Screen.find(device.stage(), name));
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "resourceSupport") != null));
        Group popup = (Group) Screen.find(device.stage(), "resourceSupport");
        device.tap(popup.findActor("amount"));
        device.type("250");
        device.waitSeconds(0.3f);
        device.tap(popup.findActor("button"));

        assertTrue(device.waitUntil(() -> founder.state.getAlliance().getArrivedResources().silver == 250));
        assertEquals(250, founder.state.getAlliance().getAlliance().getMember(founder.id).getReceivedCount());
        assertEquals(silver - 250, serverState().getInventory().getResource(ResourceType.SILVER));
        assertEquals(silver - 250, client.getInventory().getResource(ResourceType.SILVER));
        assertTrue(device.waitUntil(() -> line(ChannelType.RESPONSE_RESOURCE) != null));
        // The response line names the founder as receiver, so it belongs to this sending and not
        // to any other line in the log.
        assertEquals(name, line(ChannelType.RESPONSE_RESOURCE).getExtra("receiver"));

        // the founder asked before the player's game started: the chat's history brought the request to the alliance's room
        assertEquals(400, line(ChannelType.REQUEST_RESOURCE).getIntExtra("silver"));
        // Both the popup and the founder's row must be gone before chatLog is looked up, so the
        // tap lands on the city view and not on the closing screen.
        device.back();
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "resourceSupport") == null && Screen.find(device.stage(), name) == null));
        device.tap(Screen.find(device.stage(), "chatLog"));
        // The chat text lists all five resources in a fixed order, with 0 for those not asked.
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "Needs resources: food 0, wood 0, stone 0, ore 0, silver 400") != null));
    }
}
