package com.belrivio.badger.march;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.army.MarchData;
import com.belrivio.badger.common.model.army.MarchType;
import com.belrivio.badger.common.model.battle.BattleRecord;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.model.map.Terrain;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.listener.EmptyModelListener;

import host.server.Battles;
import host.server.GameServerStandIn;

import org.junit.Test;

import java.util.ArrayList;

/** A march too weak for the barbarian camp: beaten, it brings no loot, experience or item home. */
public class CampBattleRulesTest {

    @Test
    public void aBeatenMarchTakesNothingFromTheCamp() throws Exception {
        GameServerStandIn server = new GameServerStandIn();
        EventLogger.setListener(new EmptyModelListener());
        GameServerStandIn.Player player = server.addPlayer(server.recommended());
        GatherPlay.setUp(player);
        int camp = Tile.packCoords(11, 7);
        // one footman against the level 1 camp's three footmen and two archers
        server.request(player, "march/begin", new MarchData(camp, 50301, 0, new int[] {1}, new int[] {1}, new ArrayList<>()));
        March march = GatherPlay.march(player.state);
        int experience = march.getArmy().getTroops().get(0).getHero().getXpInLevel();

        BattleRecord record = Battles.fightCamp(server, player, march.copy(), Tile.create(camp, 50301, Terrain.PLAINS), march.getEndTime());
        assertFalse(record.attackerWon);
        assertEquals(0, record.attacker.groupTroops.get(0).rank);
        assertEquals(0, record.attacker.experience);
        assertEquals(0, record.result.getTotal());
        assertNull(record.items);
        // the march turns home without troops, load or item, its hero as it was
        March home = player.state.getMarket().getMarch(march.getId());
        assertEquals(MarchType.WITHDRAWAL, home.getPurpose());
        assertEquals(0, home.getArmy().countTroops());
        assertEquals(0, home.getArmy().getResourceTotal());
        assertEquals(0, home.getArmy().getAppliedItems().size());
        assertEquals(experience, home.getArmy().getTroops().get(0).getHero().getXpInLevel());
        assertEquals(record.getBattleId(), player.mails.get(0).getBattle().getBattleId());
    }
}
