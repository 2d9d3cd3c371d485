/*
 * Drives a hero's upgrade and evolution through its detail screen, checking each result on the
 * server's stored state (player.state) and on the client's session. The first test feeds heroes 2
 * and 3 into hero 1, then evolves it with hero 4. The second starts with a hero already at its
 * full level, asks for an evolution with no hero chosen, and expects an alert that leaves
 * everything unchanged.
 */
package com.belrivio.badger.hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.modifier.HeroData;
import com.belrivio.badger.hero.detail.HeroAcquiredScreen;

import host.console.Screen;
import host.device.Device;

import org.junit.Test;

/** A hero levelled up with two heroes, then evolved with one more. */
public class HeroLevelUpTest extends HeroDetailStart {

    @Test
    public void levelUpWithTwoHeroesThenEvolveWithOne() throws Exception {
        // openHero gives heroes 1 to 4 the same meta id and hero 5 another, so 2, 3 and 4 are of
        // hero 1's kind and rank.
        Device device = openHero(1);
        int silver = player.state.getInventory().getSilver();
        Hero hero = player.state.getArmy().getHero(1);
        // two heroes' worth of experience, each its compatibility with the hero
        int xp = player.state.getArmy().getHero(2).getCompatibility(hero) + player.state.getArmy().getHero(3).getCompatibility(hero);
        // The upgrade price is read before the upgrade and paid once for each hero fed, here two.
        int price = 2 * hero.getUpgradePrice();

        // The first upgrade tap opens the choice of heroes, the portraits pick 2 and 3, and the
        // second upgrade tap confirms.
        tap(device, "upgrade");
        tap(device, "HeroPortraitView#2");
        tap(device, "HeroPortraitView#3");
        tap(device, "upgrade");
        device.waitUntil(() -> player.state.getArmy().getHero(2) == null);
        device.waitSeconds(2f);

        assertEquals(silver - price, player.state.getInventory().getSilver());
        assertEquals(player.state.getInventory().getSilver(), client().getInventory().getSilver());
        assertNull(player.state.getArmy().getHero(2));
        assertNull(client().getArmy().getHero(3));
        // The experience inside the current level, plus HeroData's total for the levels below it,
        // must equal what the two fed heroes gave, so none is lost on the way up.
        assertEquals(xp, player.state.getArmy().getHero(1).getXpInLevel() + HeroData.getHeroXp(1, player.state.getArmy().getHero(1).getLevel() - 1));
        // Two heroes of the same kind are enough to take a rank-1 hero to its full level, which
        // unlocks the evolve step below.
        assertEquals(hero.getMaxLevel(), player.state.getArmy().getHero(1).getLevel());
        assertEquals(player.state.getArmy().getHero(1).getLevel(), client().getArmy().getHero(1).getLevel());

        // at its full level a hero of rank 1 evolves with one more hero of its rank
        tap(device, "evolve");
        tap(device, "HeroPortraitView#4");
        tap(device, "evolve");
        // A finished evolution is recognised by HeroAcquiredScreen coming on top of the stage.
        device.waitUntil(() -> top(device) instanceof HeroAcquiredScreen);
        device.waitSeconds(2f);

        assertTrue(top(device) instanceof HeroAcquiredScreen);
        assertEquals(hero.getData().getNextRankId(), player.state.getArmy().getHero(1).getMetaId());
        assertEquals(2, player.state.getArmy().getHero(1).getRank());
        assertNull(player.state.getArmy().getHero(4));
        assertEquals(player.state.getArmy().getHero(1).getMetaId(), client().getArmy().getHero(1).getMetaId());
        // Of the five starting heroes, 2, 3 and 4 were used up, which leaves only 1 and 5.
        assertEquals(2, client().getArmy().getHeroes().size());
    }

    @Test
    public void evolveWithNoHeroChosenShowsTheRule() throws Exception {
        // Hero 1 is given experience up to its max level before it joins the army, so evolve is
        // offered at once; hero 2 is present but never chosen.
        Device device = startInCity(state -> {
            buildKnightHall(state);
            Hero hero = new Hero(1, ALDOUS);
            hero.gainExperience(state, HeroData.getHeroXp(1, hero.getMaxLevel()));
            state.getArmy().addHero(hero);
            state.getArmy().addHero(new Hero(2, ALDOUS));
        });
        openBuildingAction(device, KNIGHT_HALL_FIELD, "HERO");
        tap(device, "HeroPortraitView#1");
        // The first evolve tap opens the choice and the second confirms it with no hero picked.
        tap(device, "evolve");
        tap(device, "evolve");
        device.waitUntil(() -> Screen.find(device.stage(), "alertDialog") != null);

        assertEquals(Localizer.translate("ui", "hero.evolve.error"), Screen.textOf(Screen.find(device.stage(), "message")));
        // The failed request changes nothing: hero 1 keeps its meta id, and both heroes are still
        // in the client's army.
        assertEquals(ALDOUS, player.state.getArmy().getHero(1).getMetaId());
        assertEquals(2, client().getArmy().getHeroes().size());
    }
}
