/*
 * Sends a march from the camp tile's attack action and then moves the world's clock ahead until
 * the battle is fought and the march returns. The server's battle mail is checked against the
 * camp's record: troops sent and surviving, guards wiped out, silver limited by carry capacity,
 * one item and hero experience. The same totals are then checked on the server's and the client's
 * player state, and the report is opened from the mailbox's Reports tab.
 */
package com.belrivio.badger.march;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.mail.Mailbox;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.battle.BattleHeroInfo;
import com.belrivio.badger.common.model.battle.BattleRecord;
import com.belrivio.badger.common.model.mail2.MailCategory;
import com.belrivio.badger.common.model.mail2.MailType;
import com.belrivio.badger.common.model.map.tile.DefenderData;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.startup.CityStart;
import com.belrivio.badger.switchmap.WorldPlay;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;
import host.server.WorldHandlers;

import org.junit.Test;

/** An attack on the barbarian camp from its tile's actions: the battle, its losses and loot on both sides, its report as mail. */
public class CampAttackTest extends CityStart {

    /**
     * Every player gets the gathering setup, with no filter by player id.
     */
    @Override
    protected void setUpNewPlayer(GameServerStandIn.Player player) {
        GatherPlay.setUp(player);
    }

    @Test
    public void theCampIsBeatenAndItsLootComesHome() throws Exception {
        Device device = startInCity();
        GameServerStandIn.Player player = WorldPlay.serverPlayer(server);
        PlayerState client = GameContext.getSession().getPlayer();
        WorldPlay.openWorld(device);
        WorldPlay.drag(device, 320, 250, 320, 150);
        WorldPlay.tapTile(device, 11, 7);
        WorldPlay.tap(device, "actionButtonATTACK");
        AttackAndOccupyTest.marchOut(device);
        assertTrue(device.waitUntil(() -> GatherPlay.march(player.state) != null));
        March attack = GatherPlay.march(player.state);
        assertEquals(Tile.packCoords(11, 7), attack.getDestination());
        // The march's destination type selects the camp's record, whose defender data supplies the
        // expected loot and experience.
        TileRecord camp = TileRecord.findById(attack.getDestinationType());
        DefenderData guards = camp.getCamp();
        // Both baselines are taken before the battle, so the gains can be checked as differences.
        int silver = player.state.getInventory().getSilver();
        int teleports = player.state.getInventory().getItemCount(13197);

        // time passes: the march reaches the camp, fights and comes home
        WorldHandlers.world(player.shard).ahead = 3 * attack.getDuration();
        // The clock was moved ahead by three march durations. This polls until the server has
        // mailed the battle.
        assertTrue("no battle", GatherPlay.waitFor(device, () -> !player.mails.isEmpty()));
        assertEquals(MailType.BATTLE, player.mails.get(0).getType());
        BattleRecord report = player.mails.get(0).getBattle();
        assertEquals(camp.getId(), report.getTileSubId());
        // The camp's side carries defender id 0 in the report.
        assertEquals(0, report.getDefenderId());
        // five footmen against the level 1 camp's footman and archer: they win, with losses
        int sent = 0;
        int survivors = 0;
        // onCount is counted as troops sent and rank as troops surviving. A group with onCount 5
        // and rank 3 gives sent 5 and survivors 3.
        for (BattleHeroInfo group : report.attacker.groupTroops) {
            sent += group.onCount;
            survivors += group.rank;
        }
        assertEquals(5, sent);
        assertTrue(report.attackerWon);
        // Strict bounds: the attacker lost some troops but not all of them.
        assertTrue(survivors > 0 && survivors < sent);
        int guardsLeft = 0;
        for (BattleHeroInfo group : report.defender.groupTroops) {
            guardsLeft += group.rank;
        }
        // The defender has one group per guard hero, and all of those groups are wiped out.
        assertEquals(guards.getHeroes().size(), report.defender.groupTroops.size());
        assertEquals(0, guardsLeft);
        // the loot: the camp's silver up to the march's load, its item, its hero experience
        int load = Math.min(guards.getSilver(), player.state.getMarches().getCarryCapacity());
        assertEquals(load, report.result.silver);
        assertEquals(Integer.valueOf(1), report.items.get(13197));
        assertEquals(guards.getHeroExp(), report.attacker.experience);

        // The march must be gone on both sides before totals are compared, since returning troops
        // and loot are added only on arrival.
        assertTrue("the march did not come home", GatherPlay.waitFor(device,
                () -> player.state.getMarches().getMarchCount() == 0 && client.getMarches().getMarchCount() == 0));
        for (PlayerState state : new PlayerState[] {player.state, client}) {
            // The troops at home plus the survivors: survivors 3 gives 98.
            assertEquals(95 + survivors, state.getArmy().getTroopCount());
            assertEquals(silver + load, state.getInventory().getSilver());
            assertEquals(teleports + 1, state.getInventory().getItemCount(13197));
            // All of the camp's hero experience goes to hero 1.
            assertEquals(guards.getHeroExp(), state.getArmy().getHero(1).getXpInLevel());
        }

        // the report in the mailbox: the win against the camp, its plunder and experience
        assertTrue(device.waitUntil(() -> !GameContext.getSession().getMail().getMails(MailCategory.REPORT).isEmpty()));
        assertEquals(report.getBattleId(), GameContext.getSession().getMail().getMails(MailCategory.REPORT).get(0).getBattle().getBattleId());
        // The report's list line reads the player's name, then " vs ", then the camp's title. The
        // mail is opened until its "play" control shows.
        Mailbox.open(device, "Reports", client.getGame().getPlayerName() + " vs " + camp.getDialogTitle(), "play");
        assertNotNull(Screen.find(device.stage(), "Victory"));
        // The experience gain is shown with a leading plus sign.
        assertNotNull(Screen.find(device.stage(), "+" + guards.getHeroExp()));
    }
}
