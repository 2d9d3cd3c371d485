package com.belrivio.badger.battle.animation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.belrivio.badger.battle.animation.data.TroopAnimationMetadata;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.battle.BattleHit;
import com.belrivio.badger.common.serialization.JsonSerializer;

import java.lang.reflect.Proxy;

import org.junit.BeforeClass;
import org.junit.Test;

/** How many figures a group shows in the battle animation, from its troops: the count its deaths are taken from. */
public class TroopGroupRulesTest {

    @BeforeClass
    public static void dataFiles() {
        host.server.GameServerStandIn.dataFiles();
        if (Gdx.graphics == null) {
            // no screen: the layouts' loader asks only which texture formats there are (none)
            Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[]{Graphics.class},
                    (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE
                            : method.getReturnType() == int.class ? Integer.valueOf(0)
                            : method.getReturnType() == float.class ? Float.valueOf(0)
                            : method.getReturnType() == long.class ? Long.valueOf(0) : null);
        }
    }

    private static TroopGroupView group(int troopId, int amount) throws Exception {
        TroopGroupView view = new TroopGroupView();
        view.setUnitData(JsonSerializer.fromJson("{\"t_id\":" + troopId + ",\"amt\":" + amount + "}", BattleHit.class), true, true);
        return view;
    }

    @Test
    public void figuresFollowTheTroopsBetweenOneAndFourRanks() throws Exception {
        TroopGroupView footmen = group(70001, 60);
        TroopAnimationMetadata layout = TroopAnimationMetadata.forTroopType(TroopType.FOOTMAN);
        int slots = layout.maxColumn * layout.maxRow;
        // fifty troops fill the slots once
        assertEquals(slots, footmen.getVisibleCount(50));
        assertEquals(slots / 2, footmen.getVisibleCount(25));
        // a beaten group still shows one figure until its last troop falls; a huge one four ranks
        assertEquals(1, footmen.getVisibleCount(0));
        assertEquals(1, footmen.getVisibleCount(1));
        assertEquals(slots * 4, footmen.getVisibleCount(100000));
    }

    @Test
    public void everyKindHasALayoutItsLargestGroupFits() throws Exception {
        for (TroopType type : TroopType.values()) {
            TroopAnimationMetadata layout = TroopAnimationMetadata.forTroopType(type);
            assertTrue(type + " has no layout", layout != null);
            int slots = layout.maxColumn * layout.maxRow;
            // the figures' places: 17 rows of offsets, taken by twos in four-slot layouts
            assertTrue(type + " shows more figures than it has places", slots == 4 ? slots * 4 / 2 < 17 : slots * 4 < 17);
        }
        assertEquals(TroopType.WALL, group(0, 100).getUnitType());
    }

    @Test
    public void deathsTakeTheLowestSlotsFirstAndAGroupAtNothingFallsWhole() throws Exception {
        TroopGroupView footmen = group(70001, 50);
        int[] slots = {50, 10, 70, 30};
        for (int slot : slots) {
            BattleTroopView figure = new BattleTroopView();
            figure.setup(true, TroopType.FOOTMAN, slot);
            footmen.units.add(figure);
        }
        // 25 troops left show two figures: the two of the lowest slots fall
        new SortAndUpdateUnitsAction(footmen, 25).act(0);
        assertEquals(25, footmen.phase);
        assertTrue(footmen.units.get(1).isDead());
        assertTrue(footmen.units.get(3).isDead());
        assertFalse(footmen.units.get(0).isDead());
        assertFalse(footmen.units.get(2).isDead());
        assertFalse(footmen.areAllDead());
        new SortAndUpdateUnitsAction(footmen, 0).act(0);
        assertTrue(footmen.areAllDead());
    }
}
