package com.belrivio.badger.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.alliance.MemberRole;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.startup.CityStart;
import com.belrivio.badger.ui.widgets.TextLabel;

import host.device.Device;
import host.server.GameServerStandIn.Player;

import org.junit.Test;

/** The leader of a closed alliance accepts an application from its applicant list; the new member shows in its member list. */
public class ApplicantTest extends CityStart {

    @Test
    public void acceptAnApplicant() throws Exception {
        Device device = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        // The false flag makes the alliance closed, so the applicant's apply waits in the
        // applicant list until the leader accepts it.
        Founder founding = new Founder(server, me, "Ash Ward", "ASH", "", false, 90002).admits(me);
        founding.entrusts(me);
        Alliance alliance = founding.alliance;
        // The client must know the alliance before the Alliance menu is opened, or its pages would
        // not be those of this alliance.
        assertTrue(device.waitUntil(() -> GameContext.getSession().getPlayer().getAlliance().getAllianceId() == alliance.getId()));
        Player applicant = server.addPlayer(me.shard);
        server.request(applicant, "alliance/apply", alliance.getId());
        String name = applicant.state.getGame().getPlayerName();

        tap(device, "Alliance");
        tap(device, "Manage");
        tap(device, "Applicants");
        // the applicant's row shows its might
        com.badlogic.gdx.scenes.scene2d.Group row = find(device, name).getParent();
        // The row is the parent of the name's label, and its power label must match the
        // applicant's might as formatted by PriceFormatter.
        assertEquals(TimeFormatter.PriceFormatter.format(applicant.state.getGame().getPower()), ((TextLabel) row.findActor("power")).getText().toString());
        tap(device, "Accept");
        assertTrue(device.waitUntil(() -> alliance.getMember(applicant.id) != null));
        // the server tells the leader's device: the approval's dialog, then the member in the list
        tap(device, "OK");
        // Two back taps leave the Applicants and Manage pages, then Members opens the list where
        // the new member must appear.
        for (String back : new String[] {"backButton", "backButton", "Members"}) {
            tap(device, back);
        }
        assertNotNull(find(device, name));
        Alliance mine = GameContext.getSession().getPlayer().getAlliance().getAlliance();
        assertTrue(mine.getMember(applicant.id).getMemberRole() == MemberRole.INTERN);
    }
}
