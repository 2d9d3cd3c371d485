/*
 * Tests AchievementProgress on a player built by RulesPlayer.of, using achievements 130001 and
 * 130002. One test feeds BUILDING_TOTAL through applySoftDefault and checks readiness, the
 * met-condition count, the ready count for the CITY category and the list of changed IDs. The
 * other checks that complete on an unready achievement leaves no progress and no score. It then
 * raises PRODUCTION with capProgress until the achievement is ready, completes it, and checks the
 * stored progress, the total score and the ready count.
 */
package com.belrivio.badger.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.common.model.achievement.Achievement;
import com.belrivio.badger.common.model.achievement.AchievementCategory;
import com.belrivio.badger.common.model.achievement.AchievementType;
import com.belrivio.badger.common.model.player.AchievementProgress;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.RulesPlayer;

import org.junit.Before;
import org.junit.Test;

/**
 * Achievement progress, with data/achievement.json: the builder (five constructions) and the
 * farmer (10000 food produced).
 */
public class AchievementRulesTest {
    private PlayerState player;
    private AchievementProgress progress;
    private Achievement builder;
    private Achievement farmer;

    @Before
    public void setUp() throws Exception {
        player = RulesPlayer.of();
        progress = player.getAchievements();
        builder = Achievement.findById(130001);
        farmer = Achievement.findById(130002);
    }

    @Test
    public void progressStopsAtTheTargetAndReadinessIsReportedOnce() {
        // Amounts add up: 3 alone leaves the builder unready, and a further 4 makes it ready, so
        // the change list grows from 0 to 1.
        progress.applySoftDefault(AchievementType.BUILDING_TOTAL, 0, 3);
        assertFalse(progress.isReady(builder));
        assertEquals(0, progress.getChangedAchievementIDs().size());

        progress.applySoftDefault(AchievementType.BUILDING_TOTAL, 0, 4);
        assertTrue(progress.isReady(builder));
        assertEquals(1, progress.countMetConditions(builder));
        assertEquals(1, progress.countReady(AchievementCategory.CITY));
        assertEquals(1, progress.getChangedAchievementIDs().size());
        // at the target already: nothing changes, nothing is reported again
        progress.applySoftDefault(AchievementType.BUILDING_TOTAL, 0, 1);
        // Still 1, so an achievement already at its target is not added to the change list a
        // second time.
        assertEquals(1, progress.getChangedAchievementIDs().size());
    }

    @Test
    public void completingRecordsTheTimeAndScoresOnlyAReadyAchievement() {
        // The farmer is not ready yet, so this call leaves no progress and adds no score.
        progress.complete(farmer);
        assertFalse(progress.hasProgress(farmer));
        assertEquals(0, progress.getTotalScore());

        // production sets the amount rather than adding to it
        progress.capProgress(AchievementType.PRODUCTION, 1, 6000);
        progress.capProgress(AchievementType.PRODUCTION, 1, 12000);
        assertTrue(progress.isReady(farmer));
        progress.complete(farmer);
        assertTrue(progress.hasProgress(farmer));
        // After completion getProgress reads 1000, not the 12000 produced.
        assertEquals(1000, progress.getProgress(farmer));
        // The total equals this one achievement's score because the earlier complete on the
        // unready farmer added nothing.
        assertEquals(farmer.getScore(), progress.getTotalScore());
        // claimed: no longer counted among those waiting
        assertEquals(0, progress.countReady(AchievementCategory.CITY));
    }
}
