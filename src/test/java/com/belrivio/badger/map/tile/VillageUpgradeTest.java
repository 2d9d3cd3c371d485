/*
 * Builds an alliance on the server, makes the player a member, and has the player donate silver to
 * it. The test then drives the world map's upgrade view on the village tile at (6,10). It checks
 * that the server-side alliance starts upgrading and spends the silver. It then moves the world's
 * clock ahead and checks that the finished upgrade's tribute id appears on the server and on the
 * client. A second test pushes a started-upgrade alliance message straight to the client and
 * checks that the client keeps it as a running upgrade.
 */
package com.belrivio.badger.map.tile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.alliance.Founder;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.alliance.TerritoryTile;
import com.belrivio.badger.common.model.mail.AllianceMailType;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.serialization.JsonSerializer;
import com.belrivio.badger.startup.CityStart;
import com.belrivio.badger.switchmap.WorldPlay;

import host.device.Device;
import host.server.GameServerStandIn;
import host.server.GameServerStandIn.Player;
import host.server.WorldHandlers;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/** The master of the alliance that holds the throne's region upgrades its village with the alliance's silver; done, it is the region's tribute village. */
public class VillageUpgradeTest extends CityStart {

    @Test
    public void theMasterUpgradesTheRegionsVillage() throws Exception {
        Device device = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        Founder founder = new Founder(server, me, "Elm Gate", "ELM", "", true, 90002);
        // The first argument, 1, is the same index later passed to getTributeTsdID and isActive.
        founder.alliance.addUpgradeProgress(1, GameServerStandIn.now());
        founder.admits(me).entrusts(me);
        Alliance alliance = founder.alliance;
        // Each part is null-guarded because the alliance and the member reach the client in
        // stages. The condition holds only once the client sees the player as master.
        assertTrue(device.waitUntil(() -> GameContext.getSession().getPlayer().getAlliance().getAlliance() != null
                && GameContext.getSession().getPlayer().getAlliance().getAlliance().getMember(me.id) != null
                && GameContext.getSession().getPlayer().getAlliance().getAlliance().getMember(me.id).isMaster()));
        // the player gives the alliance the 1,000 silver the village's next level costs
        server.request(me, "alliance/donateSilver", 1000);
        // The donation must be on the client before the view opens, so that its silver line reads
        // the full 1,000.
        assertTrue(device.waitUntil(() -> GameContext.getSession().getPlayer().getAlliance().getAlliance() != null
                && GameContext.getSession().getPlayer().getAlliance().getAlliance().getSilver() == 1000));

        WorldPlay.openWorld(device);
        WorldPlay.drag(device, 150, 200, 450, 200);
        WorldPlay.drag(device, 320, 250, 320, 80);
        // The two drags above bring tile (6,10) into tapping range.
        WorldPlay.tapTile(device, 6, 10);
        WorldPlay.tap(device, "actionButtonUPGRADE");
        find(device, "Alliance silver 1,000 / 1,000");
        // The view is cast to Group so its own "button" can be looked up.
        device.tap(((com.badlogic.gdx.scenes.scene2d.Group) find(device, "allianceVillageUpgradeViewController")).findActor("button"));
        assertTrue(device.waitUntil(() -> alliance.isUpgrading()));
        // The upgrade level is compared with the village's packed coordinates.
        assertEquals(Tile.packCoords(6, 10), alliance.getUpgradeLevel());
        // The whole donation is spent: 1,000 becomes 0.
        assertEquals(0, alliance.getSilver());

        // its upgrade time passed, the village is at level 2, the region's tribute village on both sides
        WorldHandlers.world(me.shard).ahead = 600;
        // With the clock 600 ahead, the wait polls until the server finishes the upgrade.
        assertTrue(device.waitUntil(() -> !alliance.isUpgrading()));
        assertEquals(50202, alliance.getUpgrade().getTributeTsdID(1));
        // The same tribute id must reach the client's copy of the alliance.
        assertTrue(device.waitUntil(() -> GameContext.getSession().getPlayer().getAlliance().getAlliance().getUpgrade().getTributeTsdID(1) == 50202));
    }

    /** A member told of a started upgrade keeps it as the running upgrade of the village's region (the minimap's border of region 1 pulses). */
    @Test
    public void aToldUpgradeRunsInTheVillagesRegion() throws Exception {
        Device device = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        Founder founder = new Founder(server, me, "Elm Gate", "ELM", "", true, 90002);
        // The player is only admitted here, not entrusted.
        founder.admits(me);
        server.request(me, "alliance/donateSilver", 1000);
        assertTrue(device.waitUntil(() -> GameContext.getSession().getPlayer().getAlliance().getAlliance() != null
                && GameContext.getSession().getPlayer().getAlliance().getAlliance().getSilver() == 1000));
        // Insertion order keeps the pushed message's keys in the order alli, type, msg.
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("alli", founder.alliance.getId());
        values.put("type", AllianceMailType.VILLAGE_UPGRADE_STARTED.ordinal());
        // The message body is the tile at (6,10) with id 50201, on the terrain the client's map
        // holds there.
        values.put("msg", JsonSerializer.toJson(Tile.create(Tile.packCoords(6, 10), 50201, GameContext.getWorld().getMap().getTerrain(6, 10)), 10));
        // Sent to the client only. Any upgrade state the client shows after this comes from the
        // message itself.
        server.push(me, "a", values);
        assertTrue(device.waitUntil(() -> GameContext.getSession().getPlayer().getAlliance().getAlliance().isUpgrading()));
        TerritoryTile upgrade = GameContext.getSession().getPlayer().getAlliance().getAlliance().getUpgrade();
        // One time unit after the upgrade's start, the upgrade must count as active for index 1.
        assertTrue(upgrade.isActive(1, upgrade.getUpgradeStartTime() + 1));
    }
}
