package com.belrivio.badger.march;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

/** The battles' lost branches: a march too weak for the camp or for the march it attacks. */
public class MarchBattleRulesTest {

    private GameServerStandIn server;

    /** A new player with a march ready (GatherPlay.setUp). */
    private GameServerStandIn.Player player() throws Exception {
        if (server == null) {
            server = new GameServerStandIn();
            EventLogger.setListener(new EmptyModelListener());
        }
        GameServerStandIn.Player player = server.addPlayer(server.recommended());
        GatherPlay.setUp(player);
        return player;
    }

    /** A beaten march brings no loot, experience or item home from the camp. */
    @Test
    public void aBeatenMarchTakesNothingFromTheCamp() throws Exception {
        GameServerStandIn.Player player = player();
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

    /** A march that holds off its attacker stays where it stands with its survivors; the attacker turns home empty-handed. */
    @Test
    public void theAttackedMarchHoldsOffAWeakerOne() throws Exception {
        GameServerStandIn.Player holder = player();
        GameServerStandIn.Player attacker = player();
        int farm = Tile.packCoords(GatherPlay.FARM_X, GatherPlay.FARM_Y);
        server.request(holder, "march/begin", new MarchData(farm, 50401, 0, new int[] {1}, new int[] {5}, new ArrayList<>()));
        server.request(attacker, "march/begin", new MarchData(farm, 50401, 0, new int[] {1}, new int[] {3}, new ArrayList<>()));
        March held = GatherPlay.march(holder.state);
        March attack = GatherPlay.march(attacker.state);

        BattleRecord record = Battles.fightLegion(server, attacker, attack.copy(), Tile.create(farm, 50401, Terrain.PLAINS),
                holder, held.getId(), attack.getEndTime());
        assertFalse(record.attackerWon);
        int survivors = record.defender.groupTroops.get(0).rank;
        assertTrue(survivors > 0 && survivors < 5);
        // the holder's march goes on as it was, with its survivors
        March stays = holder.state.getMarket().getMarch(held.getId());
        assertEquals(held.getPurpose(), stays.getPurpose());
        assertEquals(held.getDestination(), stays.getDestination());
        assertEquals(survivors, stays.getArmy().countTroops());
        // the attack turns home without troops or load
        March home = attacker.state.getMarket().getMarch(attack.getId());
        assertEquals(MarchType.WITHDRAWAL, home.getPurpose());
        assertEquals(0, home.getArmy().countTroops());
        assertEquals(0, home.getArmy().getResourceTotal());
        assertEquals(record.getBattleId(), holder.mails.get(0).getBattle().getBattleId());
        assertEquals(record.getBattleId(), attacker.mails.get(0).getBattle().getBattleId());
    }
}
