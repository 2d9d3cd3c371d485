/*
 * Plain unit tests with no device. They cover TerritoryTile's per-region dispute, conquest and
 * lord state, plus two mail helpers: removing the tag from a letter's sender name and detecting an
 * empty reward. Each test builds its own objects.
 */
package com.belrivio.badger.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.common.model.alliance.TerritoryTile;
import com.belrivio.badger.common.model.mail2.letter.LetterMessage;

import java.util.HashMap;

import org.junit.Test;

/**
 * The rules the alliance region screens (protection gauge, bestow) and the mail letter and
 * attachment screens rest on.
 */
public class TerritoryAndLetterRulesTest {

    /**
     * The conquest at 1000 with a window of 300 counts as within the window at 1299 but not at
     * 1300. Region 6 was never conquered, so it is not within. Setting lord id 42 marks the region
     * as lorded, and setting 0 clears it.
     */
    @Test
    public void protectionRunsFromTheConquestAndBestowNeedsALordAndATime() {
        TerritoryTile territory = new TerritoryTile();
        // The dispute time of 900 set here is reset to 0 by the conquest that follows.
        territory.updateDisputingTime(5, 900);
        assertFalse(territory.isRegionConquered(5));

        territory.conquerRegion(5, 1000);
        assertTrue(territory.isRegionConquered(5));
        // the protection countdown reads the conquest time; conquering ends the dispute
        assertEquals(1000, territory.getRegion(5).getConqueredTime());
        assertEquals(0, territory.getRegion(5).getDisputingTime());
        assertTrue(territory.isConqueredWithin(5, 1299, 300));
        assertFalse(territory.isConqueredWithin(5, 1300, 300));
        assertFalse(territory.isConqueredWithin(6, 0, 300));

        assertFalse(territory.isLorded(5));
        territory.setRegionLord(5, 42, 0, 1500);
        assertTrue(territory.isLorded(5));
        assertEquals(42, territory.getLordID(5));
        assertEquals(1500, territory.getBestowTime(5));
        territory.setRegionLord(5, 0, 0, 1600);
        assertFalse(territory.isLorded(5));
    }

    @Test
    public void disputingTimeOnlyMovesForward() {
        TerritoryTile territory = new TerritoryTile();
        assertEquals(0, territory.updateDisputingTime(3, 500));
        assertEquals(500, territory.updateDisputingTime(3, 400));
        assertEquals(500, territory.getRegion(3).getDisputingTime());
        assertTrue(territory.isConqueredBefore(3, 499));
        assertFalse(territory.isConqueredBefore(3, 500));
    }

    @Test
    public void replyAndBlockUseTheSenderWithoutItsAllianceTag() {
        LetterMessage letter = new LetterMessage();
        letter.sender = "[WLF]Bob";
        assertEquals("Bob", letter.getSenderName());
        letter.sender = "Ann";
        assertEquals("Ann", letter.getSenderName());
    }

    @Test
    public void anAttachmentWithoutAnythingShowsNoRewardPopup() {
        assertTrue(Reward.fromItems(new HashMap<Integer, Integer>()).isEmpty());
        HashMap<Integer, Integer> items = new HashMap<>();
        items.put(1001, 2);
        assertFalse(Reward.fromItems(items).isEmpty());
    }
}
