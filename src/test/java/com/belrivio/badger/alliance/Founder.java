package com.belrivio.badger.alliance;

import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.alliance.Alliance;

import host.server.GameServerStandIn;
import host.server.GameServerStandIn.Player;

import java.lang.reflect.Field;

/** What the alliance tests share: another new player of the guest's shard who founds an alliance (its embassy lets it) and takes the guest in. */
public final class Founder {
    public final Player player;
    public final Alliance alliance;
    private final GameServerStandIn server;

    /** A new player of the guest's shard, with an embassy, founds this alliance. */
    public Founder(GameServerStandIn server, Player guest, String name, String tag, String description, boolean open, int badge) {
        this.server = server;
        try {
            player = server.addPlayer(guest.shard);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        player.state.getCity().putBuilding(CreateAllianceTest.EMBASSY_FIELD, Building.fromId(CreateAllianceTest.EMBASSY));
        alliance = (Alliance) server.request(player, "alliance/create", name, tag, description, open, badge);
    }

    /** The player applies and the founder approves it. */
    public Founder admits(Player member) {
        server.request(member, "alliance/apply", alliance.getId());
        server.request(player, "alliance/approve", member.id);
        return this;
    }

    /** The player joins the open alliance by itself. */
    public Founder joinedBy(Player member) {
        server.request(member, "alliance/join", alliance.getId());
        return this;
    }

    /** The founder hands the alliance over to the member. */
    public void entrusts(Player member) {
        server.request(player, "alliance/entrustMaster", member.id);
    }

    /** The honor the alliance has earned (its members' deeds, which take longer than a test). */
    public void honor(int points) throws ReflectiveOperationException {
        Field honor = Alliance.class.getDeclaredField("honorPoint");
        honor.setAccessible(true);
        honor.setInt(alliance, points);
    }
}
