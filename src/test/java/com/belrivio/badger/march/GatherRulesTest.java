package com.belrivio.badger.march;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.common.model.army.Army;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.army.MarchType;
import com.belrivio.badger.common.model.map.Terrain;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.JsonSerializer;

import java.io.File;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

/** What a gather march brings: the troops' speed on the field, up to its load and the field's amount, and home again. */
public class GatherRulesTest {

    static final int FARM = 50401;

    @BeforeClass
    public static void dataFiles() {
        host.server.GameServerStandIn.dataFiles();
        com.belrivio.badger.common.model.event.EventLogger.setListener(new com.belrivio.badger.listener.EmptyModelListener());
    }

    /** A new player (the stand-in's template) with a level 5 muster field, a hero and 100 footmen, at time 1000. */
    static PlayerState player() throws Exception {
        String template = new String(java.nio.file.Files.readAllBytes(new File("stubs/host/host/server/newPlayer.json").toPath()), "UTF-8");
        PlayerState state = JsonSerializer.fromJson(template, PlayerState.class);
        state.linkAll();
        state.setTime(1000);
        state.getCity().putBuilding(61010, Building.fromId(2005));
        state.getArmy().addHero(new Hero(1, 53001));
        state.getArmy().addTroops(TroopType.FOOTMAN, 100);
        return state;
    }

    /** Five footmen (speed 10 each, +10% on the farm: 55 an hour) with a load of 5 standing on the farm since their arrival. */
    static March standing(PlayerState state, Tile farm) {
        Army army = state.getArmy().createMarch(new int[]{1}, new int[]{5}, new ArrayList<>());
        army.setCapacity(5);
        March march = March.createWithArmy(state, army, Tile.packCoords(13, 6), farm, MarchType.NON_BATTLE);
        march.reset(farm);
        farm.getPlantationState().stationMarch(march, march.getEndTime());
        return march;
    }

    @Test
    public void theYieldGrowsWithTheTroopsSpeedUpToTheLoad() throws Exception {
        PlayerState state = player();
        Tile farm = Tile.create(Tile.packCoords(15, 6), FARM, Terrain.FOREST);
        March march = standing(state, farm);
        int arrived = march.getStartTime();
        assertEquals(10000, march.getExtra());

        // 100 seconds at 55 an hour: one whole unit
        assertEquals(1, march.collectResources(arrived + 100).food);
        // the load (5) is full after ceil(5 x 3600 / 55) = 328 seconds, and stays so
        assertEquals(4, march.collectResources(arrived + 327).food);
        assertEquals(5, march.collectResources(arrived + 328).food);
        assertEquals(5, march.collectResources(arrived + 3600).food);
        // the field's own clock agrees on when the load is full
        assertEquals(arrived + 328, farm.getPlantationState().getFinishTime());
    }

    @Test
    public void theMarchUnloadsAtHomeAndItsTroopsComeBack() throws Exception {
        PlayerState state = player();
        Tile farm = Tile.create(Tile.packCoords(15, 6), FARM, Terrain.FOREST);
        March march = standing(state, farm);
        state.getMarches().addMarch(march);
        assertEquals(95, state.getArmy().getTroopCount());
        int food = state.getInventory().getFood();

        march.getArmy().addResources(march.collectResources(march.getStartTime() + 3600));
        march.withdraw(state, march.getStartTime() + 3600);
        assertEquals(state.getCity().getTileId(), march.getDestination());
        assertEquals(MarchType.WITHDRAWAL, march.getPurpose());
        assertFalse(march.isStationary());

        state.getMarches().removeMarch(march.getId());
        assertEquals(0, state.getMarches().getMarchCount());
        assertEquals(100, state.getArmy().getTroopCount());
        assertEquals(food + 5, state.getInventory().getFood());
    }

    @Test
    public void aMarchRefusedForItsSecondGroupLeavesTheFirstHeroAndItsTroopsAtHome() throws Exception {
        PlayerState state = player();
        // an archer hero, but no archers to follow it
        state.getArmy().addHero(new Hero(2, 53002));
        try {
            state.getArmy().createMarch(new int[]{1, 2}, new int[]{5, 5}, new ArrayList<>());
            fail("a march left without the second group's troops");
        } catch (GameException e) {
            assertEquals(ErrorCode.MARCH_INSUFFICIENT_TROOP, e.getErrorCode());
        }
        assertTrue(state.getArmy().getHero(1).isIdle());
        assertEquals(100, state.getArmy().getTroopCount());
        // the first group can still leave on its own
        state.getArmy().createMarch(new int[]{1}, new int[]{5}, new ArrayList<>());
        assertEquals(95, state.getArmy().getTroopCount());
    }

    @Test
    public void aRequestTakesOneGroupFromEachMemberUntilFullOrExpired() throws Exception {
        Member member = JsonSerializer.fromJson("{\"id\":2,\"name\":\"Lord2\"}", Member.class);
        // a level 2 battle station asking for one group, at time 1000: open until 2800 inclusive
        member.requestReinforce(2, 1, 1000, "help");
        assertTrue(member.canReinforce(2800));
        assertFalse(member.canReinforce(2801));
        member.getReinforceTroops().put(1, 20000);
        assertFalse(member.canReinforce(1000));
        // a new request starts over
        member.requestReinforce(2, 1, 3000, "again");
        assertTrue(member.canReinforce(3000));
        assertEquals(0, member.getReinforceCount());
    }
}
