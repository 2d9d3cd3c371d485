/*
 * Checks hero rules directly on a PlayerState built from JSON by RulesPlayer, without a device or
 * server. Each test starts from newPlayer(0) and adds the buildings, heroes, crystal or items its
 * rule needs. error() runs one call and returns the ErrorCode of the GameException it throws, and
 * the test fails if the call passes. The rules covered are the knight hall's capacity, summons,
 * evolution, the silver for a level-up, and equipment specialties and costs.
 */
package com.belrivio.badger.hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.equipment.EquipmentInfo;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.modifier.HeroValidator;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.RulesPlayer;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/** The rules heroes rest on: the roster's capacity, what a summon and an evolution need, the level-up's silver, equipment costs. */
public class HeroRulesTest {
    static final int ALDOUS = 53001;

    private PlayerState player;

    @Before
    public void setUp() throws Exception {
        // a day after the epoch, so the first free draws are ready
        player = newPlayer(0);
    }

    /** A new player with a level 1 fortress, 1000 silver and this much gold, two days after the epoch (also the grace rules' player). */
    public static PlayerState newPlayer(int cash) throws Exception {
        // The gold amount is spliced into the JSON as a number, so newPlayer(500) reads {"cash":
        // 500, ...}.
        PlayerState player = RulesPlayer.of("it", "{\"cash\": " + cash + ", \"res\": {\"v\": 1000}, \"item\": {}}");
        player.setTime(86400 * 2);
        return player;
    }

    /**
     * Only a GameException is caught; any other exception still fails the test. fail() throws, so
     * the final return null is only there to satisfy the compiler.
     */
    public static ErrorCode error(Runnable rule) {
        try {
            rule.run();
        } catch (GameException e) {
            return e.getErrorCode();
        }
        fail("the rule let it pass");
        return null;
    }

    @Test
    public void theKnightHallsYieldIsTheRosterCapacity() {
        // no hall: no room for a hero, even for the free summon
        assertEquals(ErrorCode.GACHA_HERO_FULL, error(() -> HeroValidator.validateSummon(player, false, false)));

        // Building 1305 on field 61002 is the same knight hall the device tests build, and its
        // first effect value is the roster capacity.
        player.getCity().putBuilding(61002, Building.fromId(1305));
        assertEquals(Building.fromId(1305).getEffectValue1(), player.getArmy().getHeroCapacity());
        HeroValidator.validateSummon(player, false, false);
        // Ids 1 up to the capacity add exactly that many heroes, for example 1 to 5 for a capacity
        // of five, which is when the roster reports full.
        for (int id = 1; id <= player.getArmy().getHeroCapacity(); id++) {
            player.getArmy().addHero(new Hero(id, ALDOUS));
        }
        assertTrue(player.getArmy().isHeroRosterFull());
    }

    @Test
    public void aBulkSummonNeedsItsPriceEvenWhenTheFreeDrawIsReady() {
        player.getCity().putBuilding(61002, Building.fromId(1305));
        assertTrue(player.getInventory().isFreeGachaAvailable(false));
        // With the free draw ready, a single summon needs nothing more, but the call with true as
        // the third argument is still refused until 500 crystal is added.
        HeroValidator.validateSummon(player, false, false);
        assertEquals(ErrorCode.GACHA_NOT_ENOUGH_CRYSTAL, error(() -> HeroValidator.validateSummon(player, false, true)));
        player.getInventory().addCrystal(500);
        HeroValidator.validateSummon(player, false, true);
    }

    @Test
    public void anEvolutionNeedsTheFullLevelAndAsManyHeroesAsTheRank() {
        Hero hero = new Hero(1, ALDOUS);
        Hero other = new Hero(2, ALDOUS);
        // The empty set fails on the hero count even though the level is not full either, so the
        // count is checked before the level.
        assertEquals(ErrorCode.HERO_INSUFFICIENT_HEROES, error(() -> HeroValidator.validateEvolve(hero, Collections.<Hero>emptySet())));
        assertEquals(ErrorCode.HERO_NOT_FULL_LEVEL, error(() -> HeroValidator.validateEvolve(hero, Collections.singleton(other))));

        // 10000 experience takes a fresh hero to its max level, as the next assertion confirms.
        hero.gainExperience(player, 10000);
        assertEquals(hero.getMaxLevel(), hero.getLevel());
        assertTrue(hero.canEvolve());
        HeroValidator.validateEvolve(hero, Collections.singleton(other));
        hero.setLocked(true);
        // Once all else holds, only the lock stops the evolution, with its own error code.
        assertEquals(ErrorCode.HERO_LOCKED, error(() -> HeroValidator.validateEvolve(hero, Collections.singleton(other))));
    }

    @Test
    public void aLevelUpShortOfSilverChangesNothing() {
        player.getCity().putBuilding(61002, Building.fromId(1305));
        Hero hero = new Hero(1, ALDOUS);
        Hero fodder = new Hero(2, ALDOUS);
        player.getArmy().addHero(hero);
        player.getArmy().addHero(fodder);
        int silver = player.getInventory().getSilver();

        // A price one silver above the 1000 the player holds must fail without side effects: the
        // level stays 1, the fodder stays in the army and silver is untouched.
        assertEquals(ErrorCode.HERO_NOT_ENOUGH_SILVER,
                error(() -> player.getArmy().levelUpHero(hero, new HashSet<>(Arrays.asList(fodder)), silver + 1, 0)));
        assertEquals(1, hero.getLevel());
        assertEquals(fodder, player.getArmy().getHero(2));
        assertEquals(silver, player.getInventory().getSilver());

        // At a price of 100 the same call succeeds: the hero levels up, the fodder leaves the army
        // and silver falls from 1000 to 900.
        player.getArmy().levelUpHero(hero, new HashSet<>(Arrays.asList(fodder)), 100, 0);
        assertTrue(hero.getLevel() > 1);
        assertFalse(player.getArmy().getHeroes().contains(fodder));
        assertEquals(silver - 100, player.getInventory().getSilver());
    }

    @Test
    public void equipmentCostsAreKeyedByItemId() {
        EquipmentInfo sword = EquipmentInfo.findById(new Hero(1, ALDOUS).getData().getWeaponId());
        // The cost maps go from item id to count: item 12001 costs 1 for a level and 2 for a
        // quality step.
        assertEquals(Integer.valueOf(1), sword.getLevelUpCost().get(12001));
        assertEquals(Integer.valueOf(2), sword.getQualityUpCost().get(12001));
    }
    @Test
    public void aSpecialtyFitsOnlyItsEquipmentTypeAndASlotTheEquipmentHas() {
        com.belrivio.badger.common.model.equipment.EquipmentInstance sword = new Hero(1, ALDOUS).getWeaponItem();
        // the sword has one slot past its base specialty
        assertEquals(1, sword.getSlotCount());
        assertTrue(com.belrivio.badger.common.helpers.Requirements.meetsLevelAndType(1, sword, com.belrivio.badger.common.model.equipment.Specialty.fromId(82021)));
        // an armour's specialty
        assertFalse(com.belrivio.badger.common.helpers.Requirements.meetsLevelAndType(1, sword, com.belrivio.badger.common.model.equipment.Specialty.fromId(82011)));
        // a slot the sword does not have
        assertFalse(com.belrivio.badger.common.helpers.Requirements.meetsLevelAndType(2, sword, com.belrivio.badger.common.model.equipment.Specialty.fromId(82021)));
        // Setting a specialty in slot 2 does not create the slot; the sword still has none there.
        sword.setSlot(2, 82021);
        assertFalse(sword.hasSlot(2));
    }

    @Test
    public void aTierUpNeedsTheSlotsIngredients() {
        com.belrivio.badger.common.model.equipment.EquipmentInstance sword = new Hero(1, ALDOUS).getWeaponItem();
        // The new player holds no items, and adding each entry of the level-1 cost exactly once is
        // enough to meet it.
        assertFalse(com.belrivio.badger.common.helpers.Requirements.hasCostForLevel(player, sword, 1));
        for (java.util.Map.Entry<Integer, Integer> cost : sword.getStatUpCost(1).entrySet()) {
            player.getInventory().addItem(cost.getKey(), cost.getValue());
        }
        assertTrue(com.belrivio.badger.common.helpers.Requirements.hasCostForLevel(player, sword, 1));
    }
}
