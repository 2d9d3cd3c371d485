/*
 * Makes an alliance of one: another player founds it, admits the guest, makes the guest master and
 * leaves. The guest then disbands it from the alliance page, and the test checks that the server's
 * alliance is inactive and without the guest, and that the client no longer has an alliance.
 */
package com.belrivio.badger.alliance;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.startup.CityStart;

import host.device.Device;
import host.server.GameServerStandIn.Player;

import org.junit.Test;

/** The leader of an alliance of one disbands it from the alliance's page. */
public class DisbandAllianceTest extends CityStart {

    @Test
    public void theLastMemberDisbandsTheAlliance() throws Exception {
        Device device = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        Founder founding = new Founder(server, me, "Lone Keep", "LNK", "", true, 90002).admits(me);
        Alliance alliance = founding.alliance;
        founding.entrusts(me);
        // Leaving after handing over the mastery leaves the guest as the only member, which the
        // disband this test needs requires.
        server.request(founding.player, "alliance/leave");
        assertTrue(device.waitUntil(() -> GameContext.getSession().getPlayer().getAlliance().getAllianceId() == alliance.getId()));

        tap(device, "Alliance");
        tap(device, "Disband Alliance");
        tap(device, "confirm");
        assertTrue(device.waitUntil(() -> !alliance.isActive()));
        assertFalse(alliance.hasMember(me.id));
        // The client's copy is waited on separately, since the server's change reaches the device
        // later.
        assertTrue(device.waitUntil(() -> !GameContext.getSession().getPlayer().getAlliance().hasAlliance()));
    }
}
