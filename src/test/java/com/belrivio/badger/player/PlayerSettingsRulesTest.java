/*
 * Unit tests on a PlayerState built by RulesPlayer from key and JSON pairs, starting with no cash,
 * an empty recommended-mission list and a portrait list of two zeros. One test recommends the same
 * mission twice; the other unlocks portrait 37 and checks that other portraits stay locked.
 */
package com.belrivio.badger.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.common.model.MissionType;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.RulesPlayer;

import org.junit.Before;
import org.junit.Test;

/**
 * The player rules that the profile and recommended-mission screens rest on: the one-time
 * recommend bonus and portrait unlock bits.
 */
public class PlayerSettingsRulesTest {

    private PlayerState player;

    @Before
    public void setUp() throws Exception {
        player = RulesPlayer.of("_id", "3", "t", "800", "g", "{\"lv\": 0, \"prl\": [0, 0]}",
                "it", "{\"cash\": 0, \"res\": {}, \"item\": {}}", "mar", "{\"e\": 10, \"et\": 100}", "pref", "{\"rmi\": [], \"cfg\": {}}");
    }

    @Test
    public void aRecommendedMissionPaysItsBonusOnlyOnce() {
        // The first recommendation returns true and raises cash from 0 to 200.
        assertTrue(player.getPreferences().recommendMission(MissionType.LINK_ACCOUNT));
        assertEquals(200, player.getInventory().getCash());

        // A second recommendation of the same mission returns false and pays nothing, and the
        // mission's ordinal stays in the recommended indexes.
        assertFalse(player.getPreferences().recommendMission(MissionType.LINK_ACCOUNT));
        assertEquals(200, player.getInventory().getCash());
        assertTrue(player.getPreferences().getRecommendedMissionIndexes().contains(MissionType.LINK_ACCOUNT.ordinal()));
    }

    @Test
    public void unlockingAPortraitSetsOnlyItsOwnBit() {
        player.getGame().unlockPortrait(37);

        // After portrait 37 is unlocked, 36 beside it and 5 lower down still read as locked.
        assertTrue(player.getGame().hasPortrait(37));
        assertFalse(player.getGame().hasPortrait(36));
        assertFalse(player.getGame().hasPortrait(5));
    }
}
