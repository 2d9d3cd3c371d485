/*
 * The leader of a closed alliance with 60000 honor, given directly by Founder.honor, opens the
 * alliance to all, changes its description and switches its flag through the Manage and Settings
 * pages. Each change is waited on first in the server's alliance and then in the client's copy,
 * and the flag change must take its honor cost from both.
 */
package com.belrivio.badger.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn.Player;

import org.junit.Test;

/** The leader edits the alliance from its settings: opens it to all, changes the description and the flag. */
public class EditAllianceTest extends CityStart {

    @Test
    public void leaderOpensTheAllianceAndChangesDescriptionAndFlag() throws Exception {
        Device device = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        Founder founder = new Founder(server, me, "Ash Court", "ASH", "", false, 90003).admits(me);
        founder.entrusts(me);
        Alliance alliance = founder.alliance;
        // the alliance has earned the 50000 honor a new flag costs
        founder.honor(60000);
        assertTrue(device.waitUntil(() -> GameContext.getSession().getPlayer().getAlliance().hasAlliance()));
        // The alliance starts closed because Founder was given false for its openness.
        assertFalse(alliance.isPublic());

        tap(device, "Alliance");
        tap(device, "Manage");
        tap(device, "Settings");
        tap(device, "open");
        // The server's alliance is checked first, then the client's copy, which the server updates
        // afterwards.
        assertTrue(device.waitUntil(alliance::isPublic));
        Alliance mine = GameContext.getSession().getPlayer().getAlliance().getAlliance();
        assertTrue(device.waitUntil(mine::isPublic));

        // the description: typed in the edit popup, confirmed in the change popup
        tap(device, "changeDesc");
        // descField and change are looked up inside the edit popup, because change also names the
        // page's flag button used below.
        Group edit = (Group) find(device, "allianceConfigEdit");
        device.tap(edit.findActor("descField"));
        device.type("Traders of the south.");
        device.tap(edit.findActor("change"));
        Group confirm = (Group) find(device, "allianceConfigChange");
        device.tap(confirm.findActor("useButton"));
        assertTrue(device.waitUntil(() -> "Traders of the south.".equals(alliance.getDescription())));
        assertTrue(device.waitUntil(() -> "Traders of the south.".equals(mine.getDescription())));
        assertNotNull(Screen.find(device.stage(), "Traders of the south."));

        // the flag: the red lion chosen from the list, then confirmed
        tap(device, "change");
        device.tap(find(device, "Red Lion"));
        assertTrue(device.waitUntil(() -> "Red Lion".equals(Screen.textOf(Screen.find(device.stage(), "badgeName")))));
        // The badge list has its own change button, so the lookup stays inside the list; the
        // confirm tap then applies the choice.
        device.tap(((Group) find(device, "allianceBadgeList")).findActor("change"));
        tap(device, "confirm");
        assertTrue(device.waitUntil(() -> alliance.getBadgeID() == 90002));
        // The flag costs 50000, so the 60000 given leaves 10000 on the server and in the client's
        // copy.
        assertEquals(10000, alliance.getHonorPoint());
        assertTrue(device.waitUntil(() -> mine.getBadgeID() == 90002));
        assertEquals(10000, mine.getHonorPoint());
        // The page's badge label must show the new flag's name once the change is applied.
        assertTrue(device.waitUntil(() -> "Red Lion".equals(Screen.textOf(Screen.find(device.stage(), "badgeName")))));
    }
}
