/*
 * Checks a tavern's brewing rules on a player built by RulesPlayer from JSON. The tests cover
 * which item ids validateBeer accepts or refuses, and with which ErrorCode. They also check that
 * start and collect put a beer into the inventory only once the brew's end time is reached. setUp
 * runs before each test, so each test gets a fresh player and Brewing.
 */
package com.belrivio.badger.brew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.model.player.Brewing;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.RulesPlayer;

import org.junit.Before;
import org.junit.Test;

/** Which items a tavern brews, and a brew that gives its beer only once done. */
public class BrewRulesTest {
    private PlayerState player;
    private Brewing brewing;

    @Before
    public void setUp() throws Exception {
        // a level 2 tavern, at time 1000
        player = RulesPlayer.of("city", "{\"bldg\": {\"60000\": 1001, \"61015\": 2502}, \"rb\": {}, \"cstr\": {}, \"ibuf\": {}}");
        // The Brewing comes from the player, so setTime on the player is the clock that collect
        // checks against.
        brewing = player.getBrewing();
    }

    /**
     * Passes only if validateBeer throws a GameException with exactly the expected code; an
     * accepted item fails the test.
     */
    private void assertRefused(int itemId, ErrorCode expected) {
        try {
            brewing.validateBeer(itemId);
            fail("item " + itemId + " was accepted");
        } catch (GameException e) {
            assertEquals(expected, e.getErrorCode());
        }
    }

    @Test
    public void onlyBeersUpToTheTavernsLevel() {
        brewing.validateBeer(1);
        brewing.validateBeer(2);
        assertRefused(3, ErrorCode.BREW_NOT_ENOUGH_TAVERN_LEVEL);
        // an item that shortens nothing (the peace shield), and no item at all
        assertRefused(15104, ErrorCode.BREW_INVALID);
        assertRefused(999, ErrorCode.BREW_INVALID);
    }

    @Test
    public void theBeerComesOnlyOnceTheBrewIsDone() {
        // the dark beer brews 1800 seconds
        brewing.start(2);
        // The end time is the start time 1000 plus 1800 seconds.
        assertEquals(2800, brewing.getEndTime());
        // One second short of the end, collect leaves the brew running and adds nothing. At
        // exactly 2800 it finishes, so the end time itself counts as done.
        player.setTime(2799);
        brewing.collect();
        assertTrue(brewing.isInProgress());
        assertEquals(0, player.getInventory().getItemCount(2));
        player.setTime(2800);
        brewing.collect();
        assertFalse(brewing.isInProgress());
        assertEquals(1, player.getInventory().getItemCount(2));
    }
}
