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
import com.belrivio.badger.flow.TimeFormatter;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;
import host.server.GameServerStandIn.Player;

import org.junit.Test;

/** Alliance help at the market: the player asks for silver, the alliance's chat shows the request, a member sends some, the player collects it. */
public class AllianceHelpTest extends AllianceHelpStart {

    @Test
    public void askForSilverThenCollectWhatAMemberSent() throws Exception {
        Device device = startInCity();
        PlayerState client = GameContext.getSession().getPlayer();
        PlayerState mine = serverState();
        int silver = client.getInventory().getResource(ResourceType.SILVER);
        int founderSilver = founder.state.getInventory().getResource(ResourceType.SILVER);

        // the market's request screen: a row for each resource, silver first
        openBuilding(device, CityBuildingType.MARKET, BuildingActionType.RESOURCE_REQUEST);
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "requestButton") != null));
        device.tap(Screen.find(device.stage(), "requestButton"));
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "resourceSupport") != null));
        Group popup = (Group) Screen.find(device.stage(), "resourceSupport");
        device.tap(popup.findActor("amount"));
        device.type("300");
        device.waitSeconds(0.3f);
        device.tap(popup.findActor("button"));
        assertTrue(device.waitUntil(() -> mine.getAlliance().getAlliance().getMember(1).getRequestedAmount() == 300));
        assertEquals(ResourceType.SILVER.index(), mine.getAlliance().getAlliance().getMember(1).getRequestedTypeIndex());
        assertEquals(300, client.getAlliance().getAlliance().getMember(1).getRequestedAmount());
        // the rows show when the request ends, the moment the next one can be made
        String end = TimeFormatter.formatTime(client.getAlliance().getAlliance().getMember(1).getResourceRequestExpireTime());
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), end + " - then you can request again") != null));

        // the request reaches the alliance's chat as a help line, after the founder's from the chat's history
        assertTrue(device.waitUntil(() -> line(ChannelType.REQUEST_RESOURCE) != null && line(ChannelType.REQUEST_RESOURCE).fromId == client.getId()));
        assertEquals(300, line(ChannelType.REQUEST_RESOURCE).getIntExtra("silver"));

        // the founder sends 200 silver; it waits at the player's market
        server.request(founder, "alliance/supportResource", 1, new Resources(0, 0, 0, 0, 200));
        assertEquals(founderSilver - 200, founder.state.getInventory().getResource(ResourceType.SILVER));
        assertTrue(device.waitUntil(() -> client.getAlliance().getArrivedResources().silver == 200));
        assertTrue(device.waitUntil(() -> line(ChannelType.RESPONSE_RESOURCE) != null));

        // back in the city, a tap on the market collects it
        device.back();
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "resourceSupport") == null && Screen.find(device.stage(), "requestButton") == null));
        Actor market = Screen.find(device.stage(), CityBuildingActor.buildingKey(CityField.findByBuildingType(CityBuildingType.MARKET)));
        bringNearCentre(device, market);
        device.tap(market);
        assertTrue(device.waitUntil(() -> client.getInventory().getResource(ResourceType.SILVER) == silver + 200));
        assertTrue(device.waitUntil(() -> mine.getInventory().getResource(ResourceType.SILVER) == silver + 200));
        assertEquals(0, client.getAlliance().getArrivedResources().getTotal());
        assertEquals(0, mine.getAlliance().getArrivedResources().getTotal());

        // the alliance's chat room shows both help lines
        device.tap(Screen.find(device.stage(), "chatLog"));
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "Needs resources: food 0, wood 0, stone 0, ore 0, silver 300") != null));
        assertTrue(Screen.find(device.stage(), "Sent food 0, wood 0, stone 0, ore 0, silver 200 to " + client.getGame().getPlayerName()) != null);
    }
}
