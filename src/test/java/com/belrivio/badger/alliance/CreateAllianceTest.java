/*
 * Drives alliance creation from the HUD as the guest, whose city gets the embassy that creation
 * needs in setUpNewPlayer. One test fills name, tag, description, flag and openness, creates the
 * alliance and compares the server's alliance with the client's copy. Another lets a second player
 * take the name through the server first and expects the name check's refusal; the last expects
 * the reward of the recommended mission. typeInto and tapAndClose are shared by the tests, and
 * Founder reuses the embassy constants.
 */
package com.belrivio.badger.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.alliance.MemberRole;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn.Player;

import org.junit.Test;

/** Creating an alliance from the HUD's alliance menu: name and tag checks, description, flag, open to all. */
public class CreateAllianceTest extends CityStart {
    /** the embassy's field and its first level, which creating an alliance needs */
    static final int EMBASSY_FIELD = 61005;
    static final int EMBASSY = 1501;

    @Test
    public void createdAllianceHasTheTypedValuesOnBothSides() throws Exception {
        Device device = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        PlayerState client = GameContext.getSession().getPlayer();

        tap(device, "Alliance");
        tap(device, "createButton");
        // the typed text must reach the page even after a collection (the input manager holds handlers weakly)
        System.gc();
        // Each check answers with a dialog that tapAndClose closes, so the next field is reachable
        // again.
        typeInto(device, "allianceName", "Iron Wolves");
        tapAndClose(device, "nameCheck");
        typeInto(device, "allianceAlias", "IWF");
        tapAndClose(device, "aliasCheck");
        typeInto(device, "allianceDescription", "We hold the north.");
        device.tap(Screen.find(device.stage(), "change"));
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "allianceBadgeList") != null));
        // The first change tap opens the badge list and the second, inside it, closes it; nothing
        // else is chosen, so the flag stays 90001, as checked below.
        device.tap(Screen.find(device.stage(), "change"));
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "allianceBadgeList") == null));
        device.waitSeconds(0.3f);
        // Open makes the alliance public, which isPublic confirms on the server's side.
        device.tap(Screen.find(device.stage(), "open"));
        device.tap(Screen.find(device.stage(), "createButton"));
        // An alliance id of 0 means no alliance, so this waits until the client has received the
        // new one.
        assertTrue(device.waitUntil(() -> client.getAlliance().getAllianceId() != 0));
        device.waitSeconds(0.3f);

        assertTrue(me.state.getAlliance().hasAlliance());
        Alliance created = me.state.getAlliance().getAlliance();
        assertEquals("Iron Wolves", created.getName());
        assertEquals("IWF", created.getAlias());
        assertEquals("We hold the north.", created.getDescription());
        assertTrue(created.isPublic());
        assertEquals(90001, created.getBadgeID());
        // The creator is the alliance's master in the server's member list.
        assertEquals(MemberRole.MASTER, created.getMember(me.id).getMemberRole());
        assertEquals(created.getId(), client.getAlliance().getAllianceId());
        assertEquals("Iron Wolves", client.getAlliance().getAlliance().getName());
        // The HUD shows the alliance as its tag in brackets followed by its name.
        assertNotNull(find(device, "[IWF] Iron Wolves"));
    }

    @Test
    public void theNameCheckRefusesATakenName() throws Exception {
        Device device = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        // The second player gets the embassy too, since it creates the alliance by a direct server
        // request without passing setUpNewPlayer.
        Player other = server.addPlayer(me.shard);
        other.state.getCity().putBuilding(EMBASSY_FIELD, Building.fromId(EMBASSY));
        server.request(other, "alliance/create", "Iron Wolves", "IWF", "", true, 90001);

        tap(device, "Alliance");
        tap(device, "createButton");
        typeInto(device, "allianceName", "Iron Wolves");
        // A plain tap, not tapAndClose, so the refusal's dialog stays on screen for the find
        // below.
        tap(device, "nameCheck");
        assertNotNull(find(device, "This alliance name is already taken."));
    }

    @Test
    public void aFirstAllianceCompletesTheRecommendedMission() throws Exception {
        Device device = startInCity();
        PlayerState client = GameContext.getSession().getPlayer();

        tap(device, "Alliance");
        tap(device, "createButton");
        typeInto(device, "allianceName", "Iron Wolves");
        tapAndClose(device, "nameCheck");
        typeInto(device, "allianceAlias", "IWF");
        tapAndClose(device, "aliasCheck");
        device.tap(Screen.find(device.stage(), "change"));
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "allianceBadgeList") != null));
        device.tap(Screen.find(device.stage(), "change"));
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "allianceBadgeList") == null));
        device.waitSeconds(0.3f);
        // Description and openness are left as they are; a created alliance is all the mission
        // needs.
        device.tap(Screen.find(device.stage(), "createButton"));
        assertTrue(device.waitUntil(() -> client.getAlliance().getAllianceId() != 0));

        // The mission's reward dialog shows right after creation.
        assertNotNull(find(device, "You applied to an alliance. Here is your reward."));
    }

    /** The city has an embassy (as the city's build job makes one), which creating an alliance needs. */
    @Override
    protected void setUpNewPlayer(Player player) {
        // Puts the first-level embassy on its field for every new player of these tests.
        player.state.getCity().putBuilding(EMBASSY_FIELD, Building.fromId(EMBASSY));
    }

    /**
     * Tapping focuses the field, so the typed text goes into it.
     */
    static void typeInto(Device device, String field, String text) {
        device.tap(find(device, field));
        device.type(text);
    }

    /** Taps a button that answers with a dialog, and closes the dialog. */
    static void tapAndClose(Device device, String button) {
        device.tap(find(device, button));
        // The wait's result is ignored: if no dialog shows, neither button is found and the method
        // returns without a tap.
        device.waitUntil(() -> Screen.find(device.stage(), "alertDialog") != null);
        // Confirm is tried before close; the first one present is tapped, followed by a 0.3 second
        // wait.
        for (String close : new String[]{"confirm", "close"}) {
            Actor actor = Screen.find(device.stage(), close);
            if (actor != null) {
                device.tap(actor);
                device.waitSeconds(0.3f);
                return;
            }
        }
    }
}
