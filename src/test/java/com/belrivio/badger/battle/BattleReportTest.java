package com.belrivio.badger.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.army.Army;
import com.belrivio.badger.common.model.army.Army2;
import com.belrivio.badger.common.model.battle.BattleHeroInfo;
import com.belrivio.badger.common.model.battle.BattleRecord;
import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.common.model.mail2.MailCategory;
import com.belrivio.badger.common.model.mail2.MailType;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.startup.CityStart;

import host.device.Device;
import host.server.Battles;
import host.server.GameServerStandIn.Player;

import org.junit.Test;

import java.util.ArrayList;

/** Another lord's army attacks the player's city: both get the battle's report, and the losses are taken on both sides. */
public class BattleReportTest extends CityStart {

    @Override
    protected void setUpNewPlayer(Player player) {
        if (player.id == 1) {
            player.state.getArmy().addTroops(TroopType.FOOTMAN, 40);
            player.state.getArmy().addTroops(TroopType.ARCHER, 20);
            player.state.getDefense().setTrapCount(TroopType.FOOTMAN, 5);
        }
    }

    static Army army() {
        ArrayList<Army2> groups = new ArrayList<>();
        groups.add(new Army2(20001, 60));
        groups.add(new Army2(20201, 30));
        groups.add(new Army2(20101, 20));
        return Army.of(groups);
    }

    @Test
    public void theAttackedCityGetsTheReportAndLosesItsDead() throws Exception {
        Device device = startInCity();
        Player me = server.accounts.values().iterator().next().players.values().iterator().next();
        Player enemy = server.addPlayer(me.shard);
        Army army = army();
        BattleRecord record;
        synchronized (server) {
            record = Battles.fight(server, enemy, army, me);
        }
        PlayerState client = GameContext.getSession().getPlayer();
        device.waitUntil(() -> !GameContext.getSession().getMail().getMails(MailCategory.REPORT).isEmpty());

        Mail mail = GameContext.getSession().getMail().getMails(MailCategory.REPORT).get(0);
        assertEquals(MailType.BATTLE, mail.getType());
        BattleRecord report = mail.getBattle();
        assertEquals(record.getBattleId(), report.getBattleId());
        assertEquals(enemy.id, report.getAttackerId());
        assertEquals(me.id, report.getDefenderId());
        assertEquals(MailType.BATTLE, enemy.mails.get(0).getType());

        int deadFootmen = 0;
        for (BattleHeroInfo group : report.defender.groupTroops) {
            if (group.troops / 100 == 200) {
                deadFootmen += group.onCount - group.rank;
            }
        }
        assertTrue(deadFootmen > 0);
        assertEquals(40 - deadFootmen, me.state.getArmy().getTroopCountForType(TroopType.FOOTMAN));
        int finalDead = deadFootmen;
        device.waitUntil(() -> client.getArmy().getTroopCountForType(TroopType.FOOTMAN) == 40 - finalDead);
        assertEquals(40 - deadFootmen, client.getArmy().getTroopCountForType(TroopType.FOOTMAN));
        assertEquals(0, me.state.getDefense().getTrapCount(TroopType.FOOTMAN));
        assertEquals(0, client.getDefense().getTrapCount(TroopType.FOOTMAN));
        for (int i = 0; i < 3; i++) {
            assertEquals(report.attacker.groupTroops.get(i).rank, army.getTroops().get(i).getCount());
        }
        assertFalse(report.attackerWon && report.attacker.groupTroops.stream().allMatch(g -> g.rank == 0));
        assertNotNull(report.defender.troopMap);
    }
}
