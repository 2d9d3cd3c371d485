package com.belrivio.badger.gacha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.hero.HeroesStart;
import com.belrivio.badger.hero.detail.HeroAcquiredScreen;

import host.device.Device;

import org.junit.Test;

import java.util.Map;
import java.util.TreeMap;

/** Summoning heroes from the shop's hero tab: the free one, then eleven (their crystals given back). */
public class SummonTest extends HeroesStart {

    @Test
    public void summonOneForCrystalsThenEleven() throws Exception {
        Device device = startInCity(state -> {
            buildKnightHall(state);
            state.getInventory().addCrystal(1000);
        });
        PlayerState client = GameContext.getSession().getPlayer();

        tap(device, "itemButton");
        tap(device, "Shop");
        tap(device, "openCrystalGacha");
        tap(device, "singleGacha");
        device.waitUntil(() -> top(device) instanceof HeroAcquiredScreen);
        device.waitSeconds(1f);

        assertTrue(top(device) instanceof HeroAcquiredScreen);
        assertEquals(1, player.state.getArmy().getHeroes().size());
        assertEquals(heroes(player.state), heroes(client));
        // the first draw is the free one: no crystals spent, the next free draw waits on both sides
        assertEquals(1000, player.state.getInventory().getCrystal());
        assertTrue(!player.state.getInventory().isFreeGachaAvailable(false) && !client.getInventory().isFreeGachaAvailable(false));
        assertEquals(player.state.getInventory().getCrystal(), client.getInventory().getCrystal());

        tapOnTop(device, "close");
        tap(device, "bulkGacha");
        device.waitUntil(() -> player.state.getArmy().getHeroes().size() == 12);
        device.waitSeconds(1f);

        assertEquals(12, player.state.getArmy().getHeroes().size());
        assertEquals(heroes(player.state), heroes(client));
        // the bulk price is spent and given back (HeroController.summonHeroBulk)
        assertEquals(1000, player.state.getInventory().getCrystal());
        assertEquals(player.state.getInventory().getCrystal(), client.getInventory().getCrystal());
        for (Hero hero : player.state.getArmy().getHeroes()) {
            // drawn from the heroes that start a line, at their base level
            assertEquals(1, hero.getRank());
            assertEquals(hero.getData().getBaseLevel(), hero.getLevel());
        }
    }

    /** Ten heroes summoned at once: each card turns, and its back no longer hides the hero it shows. */
    @Test
    public void eachCardOfTenTurnsToShowItsHero() throws Exception {
        Device device = startInCity(state -> {
            buildKnightHall(state);
            state.getInventory().addCrystal(1000);
        });

        tap(device, "itemButton");
        tap(device, "Shop");
        tap(device, "openCrystalGacha");
        tap(device, "bulkGacha");
        device.waitUntil(() -> player.state.getArmy().getHeroes().size() == 11);
        // the last card turns after 0.3 s for each card before it
        device.waitSeconds(6f);

        for (int i = 0; i < 10; i++) {
            Group card = (Group) find(device, "hero#" + i);
            assertTrue(card.findActor("heroItem").isVisible());
            assertFalse(card.findActor("reverseCard").isVisible());
        }
    }

    /** Each hero's id and kind. */
    static Map<Integer, Integer> heroes(PlayerState state) {
        Map<Integer, Integer> heroes = new TreeMap<>();
        for (Hero hero : state.getArmy().getHeroes()) {
            heroes.put(hero.getHeroId(), hero.getMetaId());
        }
        return heroes;
    }
}
