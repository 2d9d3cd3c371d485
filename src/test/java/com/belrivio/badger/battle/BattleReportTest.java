package com.belrivio.badger.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.battle.animation.view.BattleAnimationEffectView;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.army.Army;
import com.belrivio.badger.common.model.army.TroopStack;
import com.belrivio.badger.common.model.battle.BattleHeroInfo;
import com.belrivio.badger.common.model.battle.BattleRecord;
import com.belrivio.badger.common.model.battle.BattleRound;
import com.belrivio.badger.common.model.battle.TutorialBattleLog;
import com.belrivio.badger.common.model.mail2.MailCategory;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.army.BuildingStart;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.ui.widgets.GlyphText;

import host.console.Screen;
import host.device.Device;
import host.server.Battles;
import host.server.GameServerStandIn.Player;

import org.junit.Test;

import java.util.ArrayList;

/**
 * Another lord's army attacks the player's city: the losses are taken on both sides, the report comes
 * in as mail, and from the mailbox the player opens it and watches the battle to its end.
 */
public class BattleReportTest extends BuildingStart {

    @Override
    protected void prepare(Player player) {
        if (player.id == 1) {
            build(player, CityBuildingType.WALL, 2201);
            player.state.getArmy().addTroops(TroopType.FOOTMAN, 20);
            player.state.getDefense().setTrapCount(TroopType.FOOTMAN, 5);
        }
    }

    @Test
    public void watchTheBattleFromItsReport() throws Exception {
        Device device = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        Player enemy = server.addPlayer(me.shard);
        ArrayList<TroopStack> groups = new ArrayList<>();
        groups.add(new TroopStack(Hero.create(53001, 3), 70001, 60));
        groups.add(new TroopStack(70101, 20));
        Army army = Army.of(groups);
        army.setCapacity(30);
        BattleRecord record;
        synchronized (server) {
            record = Battles.fight(server, enemy, army, me);
        }
        PlayerState client = GameContext.getSession().getPlayer();
        assertTrue(device.waitUntil(() -> !GameContext.getSession().getMail().getMails(MailCategory.REPORT).isEmpty()));

        // the losses, on both sides
        BattleHeroInfo footmen = record.defender.groupTroops.get(0);
        int dead = footmen.onCount - footmen.rank;
        assertTrue(record.attackerWon);
        assertEquals(20, dead);
        assertEquals(0, me.state.getArmy().getTroopCountForType(TroopType.FOOTMAN));
        assertTrue(device.waitUntil(() -> client.getArmy().getTroopCountForType(TroopType.FOOTMAN) == 0));
        assertEquals(0, client.getDefense().getTrapCount(TroopType.FOOTMAN));
        assertEquals(record.attacker.groupTroops.get(0).rank, army.getTroops().get(0).getCount());
        assertTrue(army.getTroops().get(0).getCount() < 60);
        // the winner plunders the city's stock up to its load
        assertEquals(30, record.result.getTotal());
        assertEquals(30, army.getResourceTotal());

        // the report, from the mailbox
        device.tap(Screen.find(device.stage(), "Mail"));
        device.waitSeconds(0.5f);
        device.tap(Screen.find(device.stage(), "Reports"));
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "watch") != null));
        device.tap(Screen.find(device.stage(), "watch"));
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "play") != null));
        assertNotNull(Screen.find(device.stage(), "Defeat"));
        assertTrue(device.waitUntil(() -> me.mails.get(0).isRead()));
        int attackerDead = 0;
        for (BattleHeroInfo group : record.attacker.groupTroops) {
            attackerDead += group.onCount - group.rank;
        }
        assertNotNull(Screen.find(device.stage(), "- " + attackerDead));
        assertNotNull(Screen.find(device.stage(), "- " + dead));
        // the wall's damage (its 1 point of the level 1 wall) and the spent traps
        assertNotNull(Screen.find(device.stage(), "-1"));
        // the wall took a blow on both sides: it now needs repair
        assertEquals(1, me.state.getDefense().getRepairPercent());
        assertEquals(1, client.getDefense().getRepairPercent());

        // the battle, played from the start button to its result
        device.tap(Screen.find(device.stage(), "play"));
        BattleAnimationEffectView effects = (BattleAnimationEffectView) Screen.find(device.stage(), "battleAnimationEffectView");
        Actor lose = Screen.find(device.stage(), "loseEffect");
        for (int i = 0; i < 12 && !(effects.isFinished() && lose.getColor().a == 1); i++) {
            device.waitUntil(() -> effects.isFinished() && lose.getColor().a == 1);
        }
        assertTrue("the battle did not reach its result", effects.isFinished() && lose.getColor().a == 1);
        assertEquals(0, Screen.find(device.stage(), "winEffect").getColor().a, 0);
        int turns = 0;
        TutorialBattleLog log = Battles.LOGS.get(record.getBattleId());
        for (BattleRound round : log.rounds) {
            turns += round.turns.size();
        }
        // the wall first, then the city's troops, in more than one turn
        assertEquals(2, log.rounds.size());
        assertTrue(log.rounds.get(1).turns.size() >= 2);
        // the turn banner's number (drawn in glyphs) counts the turns played (it is not moved on
        // when a round's last turn ends the battle)
        java.lang.reflect.Field text = GlyphText.class.getDeclaredField("text");
        text.setAccessible(true);
        assertEquals(String.valueOf(turns), String.valueOf(text.get(((Group) Screen.find(device.stage(), "turn")).findActor("text"))));

        // back to the mailbox
        device.back();
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "battleAnimationView") == null));
        assertNotNull(Screen.find(device.stage(), "watch"));
    }

    @Test
    public void aHeroLedGroupAfterOneWithoutAHeroShowsItsHeroInTheReport() throws Exception {
        Device device = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        Player enemy = server.addPlayer(me.shard);
        ArrayList<TroopStack> groups = new ArrayList<>();
        // the archers go in behind the footmen: the report lists the group without a hero first
        groups.add(new TroopStack(Hero.create(53001, 3), 70101, 60));
        groups.add(new TroopStack(70001, 20));
        Army army = Army.of(groups);
        army.setCapacity(30);
        synchronized (server) {
            Battles.fight(server, enemy, army, me);
        }
        assertTrue(device.waitUntil(() -> !GameContext.getSession().getMail().getMails(MailCategory.REPORT).isEmpty()));

        device.tap(Screen.find(device.stage(), "Mail"));
        device.waitSeconds(0.5f);
        device.tap(Screen.find(device.stage(), "Reports"));
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "watch") != null));
        device.tap(Screen.find(device.stage(), "Lord1 vs Lord2"));
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "heroList") != null));
        // the second group's hero has its portrait in the attacker's hero list
        assertNotNull(Screen.find(device.stage(), "heroPortrait"));
    }
}
