/*
 * Sets up a rival whose hero and three footmen march to the farm through the server, then lets the
 * player attack them from the farm's tile actions. After the battle the test checks both marches
 * and both sides of the player's state: the battle report shared by both players, each army's
 * troop count, who ends up with the food, the farm's tile holding no legion afterwards, and the
 * report reaching the client's mail. The rival field is filled during setUpNewPlayer and read by
 * the test.
 */
package com.belrivio.badger.march;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.army.MarchData;
import com.belrivio.badger.common.model.battle.BattleHeroInfo;
import com.belrivio.badger.common.model.battle.BattleRecord;
import com.belrivio.badger.common.model.mail2.MailCategory;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.startup.CityStart;
import com.belrivio.badger.switchmap.WorldPlay;

import host.device.Device;
import host.server.GameServerStandIn;
import host.server.WorldHandlers;

import org.junit.Test;

import java.util.ArrayList;

/** An attack on a rival's gatherers from the farm's actions: they are beaten, go home empty-handed, and what they gathered comes home with the attack. */
public class HeldFarmAttackTest extends CityStart {

    /**
     * The second player on the same shard, created and sent to the farm while player 1 is set up.
     */
    GameServerStandIn.Player rival;

    @Override
    protected void setUpNewPlayer(GameServerStandIn.Player player) {
        // Only player 1 gets the muster field, hero and footmen and brings in the rival; any other
        // player is left as it is.
        if (player.id != 1) {
            return;
        }
        GatherPlay.setUp(player);
        // The override declares no checked exceptions, so failures of the server calls are
        // rethrown unchecked.
        try {
            // a rival's hero with three footmen gathers on the farm
            rival = server.addPlayer(player.shard);
            rival.state.getCity().putBuilding(61010, Building.fromId(2005));
            rival.state.getArmy().addHero(new Hero(1, 53001));
            // Ten footmen, of which three go out; the seven left behind are what the rival's city
            // holds after its gatherers are beaten.
            rival.state.getArmy().addTroops(TroopType.FOOTMAN, 10);
            server.request(rival, "march/begin", new MarchData(Tile.packCoords(GatherPlay.FARM_X, GatherPlay.FARM_Y), 50401, 0,
                    new int[] {1}, new int[] {3}, new ArrayList<>()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theGatherersAreBeatenAndTheirLoadTaken() throws Exception {
        Device device = startInCity();
        GameServerStandIn.Player player = server.player(1);
        PlayerState client = GameContext.getSession().getPlayer();
        // Read before the clock moves, while the march is certain to exist, so the wait below can
        // look it up by id.
        March gatherers = GatherPlay.march(rival.state);
        // five minutes pass: the rival reaches the farm and gathers some food
        WorldHandlers.world(player.shard).ahead = 300;
        assertTrue("the rival did not reach the farm", GatherPlay.waitFor(device,
                () -> rival.state.getMarches().getMarch(gatherers.getId()).isStationary()));
        // Food is read once the gatherers stand on the farm and before the attack, so any later
        // gain is only the loot.
        int food = player.state.getInventory().getFood();
        int clientFood = client.getInventory().getFood();
        int rivalFood = rival.state.getInventory().getFood();

        WorldPlay.openWorld(device);
        WorldPlay.drag(device, 320, 250, 320, 150);
        WorldPlay.tapTile(device, GatherPlay.FARM_X, GatherPlay.FARM_Y);
        WorldPlay.tap(device, "actionButtonATTACK");
        AttackAndOccupyTest.marchOut(device);
        assertTrue(device.waitUntil(() -> GatherPlay.march(player.state) != null));
        March attack = GatherPlay.march(player.state);
        assertEquals(Tile.packCoords(GatherPlay.FARM_X, GatherPlay.FARM_Y), attack.getDestination());
        // the attack's way there and back passes
        WorldHandlers.world(player.shard).ahead += 2 * attack.getDuration();

        assertTrue("no battle", GatherPlay.waitFor(device, () -> !player.mails.isEmpty() && !rival.mails.isEmpty()));
        BattleRecord report = player.mails.get(0).getBattle();
        assertEquals(report.getBattleId(), rival.mails.get(0).getBattle().getBattleId());
        assertEquals(rival.id, report.getDefenderId());
        // five footmen against three: the attack wins with survivors, no gatherer is left
        int survivors = 0;
        for (BattleHeroInfo group : report.attacker.groupTroops) {
            survivors += group.rank;
        }
        assertTrue(report.attackerWon);
        assertEquals(3, report.defender.groupTroops.get(0).onCount);
        assertEquals(0, report.defender.groupTroops.get(0).rank);
        int loot = report.result.food;
        assertTrue("nothing gathered", loot > 0);

        // both marches come home: the rival's without troops or food, the attack with the food
        int home = 95 + survivors;
        assertTrue("the marches did not come home", GatherPlay.waitFor(device, () -> player.state.getMarches().getMarchCount() == 0
                && client.getMarches().getMarchCount() == 0 && rival.state.getMarches().getMarchCount() == 0));
        // 10 - 3 = 7: none of the three gatherers returns.
        assertEquals(7, rival.state.getArmy().getTroopCount());
        assertEquals(rivalFood, rival.state.getInventory().getFood());
        assertEquals(home, player.state.getArmy().getTroopCount());
        assertEquals(home, client.getArmy().getTroopCount());
        assertEquals(food + loot, player.state.getInventory().getFood());
        assertEquals(clientFood + loot, client.getInventory().getFood());
        // the farm is free
        assertFalse(((Tile) server.request(player, "world/getDetail", GatherPlay.FARM_X, GatherPlay.FARM_Y)).hasLegion());
        // The client's report mail is checked against the server report's battle id, so it is the
        // same battle.
        assertTrue(device.waitUntil(() -> !GameContext.getSession().getMail().getMails(MailCategory.REPORT).isEmpty()));
        assertEquals(report.getBattleId(), GameContext.getSession().getMail().getMails(MailCategory.REPORT).get(0).getBattle().getBattleId());
    }
}
