package com.belrivio.badger.pray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.PrayData;
import com.belrivio.badger.common.model.player.RulesPlayer;
import com.belrivio.badger.common.model.s.Wish;

import org.junit.Before;
import org.junit.Test;

/** The energy a wish takes, its refill every 6 hours, and a wish that leaves the list only once done. */
public class PrayRulesTest {
    private PlayerState player;
    private PrayData pray;

    @Before
    public void setUp() throws Exception {
        // 50 energy, refilled at 5000, at time 1000
        player = RulesPlayer.of("pr", "{\"aw\": [140001, 140002], \"e\": 50, \"rt\": 5000}");
        pray = player.getPrayer();
    }

    @Test
    public void aWishTakesItsEnergyAndLeavesTheListOnceDone() {
        Wish wish = Wish.byId(140001);
        pray.startWish(wish);
        assertEquals(50 - wish.getEnergy(), pray.getEnergy());
        assertEquals(1000 + wish.getDuration(), pray.getEndTime());

        // not done yet: it stays
        pray.clearWish(140001);
        assertTrue(pray.hasWish());
        assertTrue(pray.getWishIds().contains(140001));

        player.setTime(1000 + wish.getDuration());
        pray.clearWish(140001);
        assertFalse(pray.hasWish());
        assertFalse(pray.getWishIds().contains(140001));
        assertTrue(pray.getWishIds().contains(140002));
    }

    @Test
    public void energyRefillsAtItsTimeAndTheNextRefillKeepsTheSixHourRhythm() {
        player.setTime(5001);
        assertEquals(100, pray.getEnergy());
        assertEquals(5000 + 21600, pray.getNextResetTime());

        // a refill missed by more than a period still lands on the rhythm
        player.setTime(5000 + 21600 * 2 + 10);
        pray.consumeEnergy(30);
        assertEquals(70, pray.getEnergy());
        assertEquals(5000 + 21600 * 3, pray.getNextResetTime());
    }
}
