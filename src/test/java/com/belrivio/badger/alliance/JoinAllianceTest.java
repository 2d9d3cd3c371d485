package com.belrivio.badger.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

/** Finding an alliance that needs approval, applying, being accepted by its leader (a second player), and leaving it. */
public class JoinAllianceTest extends CityStart {

    @Test
    public void applyBeAcceptedAndLeave() throws Exception {
        Device device = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        PlayerState client = GameContext.getSession().getPlayer();
        Player leader = server.addPlayer(me.shard);
        leader.state.getCity().putBuilding(CreateAllianceTest.EMBASSY_FIELD, Building.fromId(CreateAllianceTest.EMBASSY));
        Alliance made = (Alliance) server.request(leader, "alliance/create", "Stone Guard", "STG", "Closed doors.", false, 90002);

        // find it in the list and apply
        tap(device, "Alliance");
        tap(device, "joinButton");
        tap(device, "[STG] Stone Guard");
        tap(device, "join");
        assertTrue(device.waitUntil(() -> made.getApplicantCount() == 1));
        Alliance applied = (Alliance) server.request(leader, "alliance/find", made.getId());
        assertEquals(me.id, applied.getApplicants()[0].getApplicantID());
        assertFalse(client.getAlliance().hasAlliance());
        // a first application completes the recommended mission: its reward message shows; the player taps it and takes the reward
        assertNotNull(find(device, "You applied to an alliance. Here is your reward."));
        tap(device, "touchArea");
        tap(device, "acquiredReward");

        // the leader accepts; the approval reaches the device, which takes the alliance
        server.request(leader, "alliance/approve", me.id);
        assertTrue(device.waitUntil(() -> client.getAlliance().getAllianceId() == made.getId()));
        assertEquals(made.getId(), me.state.getAlliance().getAllianceId());
        assertEquals(made.getId(), client.getAlliance().getAllianceId());
        assertEquals(MemberRole.INTERN, client.getAlliance().getAlliance().getMember(me.id).getMemberRole());
        assertEquals(2, ((Alliance) server.request(leader, "alliance/find", made.getId())).getMemberCount());

        // leave it from the alliance's own screen
        while (Screen.find(device.stage(), "homeButton") != null) {
            device.tap(Screen.find(device.stage(), "homeButton"));
            device.waitSeconds(0.5f);
        }
        tap(device, "Alliance");
        tap(device, "leave");
        tap(device, "confirm");
        assertTrue(device.waitUntil(() -> !me.state.getAlliance().hasAlliance()));
        assertFalse(client.getAlliance().hasAlliance());
        Alliance left = (Alliance) server.request(leader, "alliance/find", made.getId());
        assertEquals(1, left.getMemberCount());
        assertTrue(left.getMember(me.id) == null);
    }
}
