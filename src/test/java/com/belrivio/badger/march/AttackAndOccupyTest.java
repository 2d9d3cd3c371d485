package com.belrivio.badger.march;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.battle.BattleHeroInfo;
import com.belrivio.badger.common.model.battle.BattleRecord;
import com.belrivio.badger.common.model.mail2.MailCategory;
import com.belrivio.badger.common.model.mail2.MailType;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.startup.CityStart;
import com.belrivio.badger.switchmap.WorldPlay;

import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/** From the tiles' actions: an attack on a rival's city (a battle, its report to both) and a march that takes empty land. */
public class AttackAndOccupyTest extends CityStart {

    GameServerStandIn.Player rival;

    @Override
    protected void setUpNewPlayer(GameServerStandIn.Player player) {
        if (player.id != 1) {
            return;
        }
        GatherPlay.setUp(player);
        player.state.getArmy().addHero(new Hero(2, 53001));
        try {
            rival = server.addPlayer(player.shard);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        rival.state.getArmy().addTroops(TroopType.FOOTMAN, 3);
    }

    @Test
    public void attackARivalsCityAndOccupyEmptyLand() throws Exception {
        Device device = startInCity();
        GameServerStandIn.Player player = server.player(1);
        PlayerState client = GameContext.getSession().getPlayer();
        int city = rival.state.getCity().getTileId();
        WorldPlay.openWorld(device);
        WorldPlay.drag(device, 320, 250, 320, 150);

        // the attack
        WorldPlay.tapTile(device, Tile.unpackX(city), Tile.unpackY(city));
        WorldPlay.tap(device, "actionButtonATTACK");
        marchOut(device);
        assertTrue(device.waitUntil(() -> GatherPlay.march(player.state) != null));
        March attack = GatherPlay.march(player.state);
        assertEquals(city, attack.getDestination());

        // the occupation: empty land beside the farm, after a visit to the city (the map holds the
        // attack selected since it began, and lets it go when it opens again)
        int land = Tile.packCoords(14, 7);
        WorldPlay.tap(device, "toggleMain");
        device.waitSeconds(1);
        WorldPlay.openWorld(device);
        WorldPlay.drag(device, 320, 250, 320, 150);
        WorldPlay.tapTile(device, 14, 7);
        WorldPlay.tap(device, "actionButtonMARCH");
        // the march view offers the attack first: its second slot is a new march
        WorldPlay.tap(device, "marchInfo#1");
        marchOut(device);
        // the server's answer may come late; its troops are counted when the attack is home
        assertTrue(device.waitUntil(() -> player.state.getMarches().getAllMarches().stream().anyMatch(march -> march.getDestination() == land)));

        // the battle: the report to both, the losses on both sides; the survivors come home
        assertTrue("no battle", GatherPlay.waitFor(device, () -> !rival.mails.isEmpty()));
        BattleRecord report = rival.mails.get(0).getBattle();
        assertEquals(MailType.BATTLE, player.mails.get(0).getType());
        assertEquals(report.getBattleId(), player.mails.get(0).getBattle().getBattleId());
        assertTrue(device.waitUntil(() -> !GameContext.getSession().getMail().getMails(MailCategory.REPORT).isEmpty()));
        assertEquals(report.getBattleId(), GameContext.getSession().getMail().getMails(MailCategory.REPORT).get(0).getBattle().getBattleId());
        int rivalDead = 0;
        for (BattleHeroInfo group : report.defender.groupTroops) {
            rivalDead += group.onCount - group.rank;
        }
        assertEquals(3 - rivalDead, rival.state.getArmy().getTroopCount());
        int survivors = 0;
        for (BattleHeroInfo group : report.attacker.groupTroops) {
            survivors += group.rank;
        }
        int home = 90 + survivors;
        assertTrue("the attack did not come home", GatherPlay.waitFor(device,
                () -> player.state.getMarches().getMarch(attack.getId()) == null && client.getMarches().getMarch(attack.getId()) == null));

        // the land is held: the march stands there on both sides, its troops out of the city
        March held = null;
        for (March march : player.state.getMarches().getAllMarches()) {
            held = march;
        }
        long heldId = held.getId();
        assertTrue(GatherPlay.waitFor(device, () -> player.state.getMarches().getMarch(heldId).isStationary()
                && client.getMarches().getMarch(heldId).isStationary()));
        assertEquals(land, player.state.getMarches().getMarch(heldId).getDestination());
        assertEquals(player.id, ((Tile) server.request(player, "world/getDetail", 14, 7)).getLegionOwnerId());
        for (PlayerState state : new PlayerState[] {player.state, client}) {
            assertEquals(home, state.getArmy().getTroopCount());
            assertEquals(1, state.getMarches().getMarchCount());
        }
    }

    /** The march view, hero, troop and item steps after a tile's march action. */
    static void marchOut(Device device) {
        WorldPlay.tap(device, "makeButton");
        WorldPlay.tap(device, "selectButton");
        WorldPlay.tap(device, "nextButton");
        WorldPlay.tap(device, "nextButton1");
        WorldPlay.tap(device, "nextButton2");
    }
}
