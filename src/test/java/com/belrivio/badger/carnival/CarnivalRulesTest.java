/*
 * Checks a personal carnival event's rules on a player and an event read from JSON. The tests look
 * up conditions by category, add points, count claimable prizes, and claim a prize only once. The
 * event's one condition is a login reward worth 100 points. Its prizes sit at scores 100 and 300,
 * so the counts asserted follow from those two thresholds.
 */
package com.belrivio.badger.carnival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.model.carnival.CarnivalCategory;
import com.belrivio.badger.common.model.carnival.CarnivalEvent;
import com.belrivio.badger.common.model.player.CarnivalProgress;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.JsonSerializer;

import org.junit.Before;
import org.junit.Test;

/**
 * A personal carnival event's points and prizes: a login reward gives 100 points; prizes at 100
 * and 300 points.
 */
public class CarnivalRulesTest {
    private PlayerState player;
    private CarnivalProgress progress;
    private CarnivalEvent event;

    @Before
    public void setUp() throws Exception {
        player = JsonSerializer.fromJson("{\"_id\": 7, \"t\": 1000, \"cv\": {\"p\": {}}}", PlayerState.class);
        progress = player.getCarnival();
        // The progress is tied to its player before any points are added.
        progress.setState(player);
        event = JsonSerializer.fromJson("{\"_id\": 1, \"st\": 0, \"et\": 2000, \"a\": false,"
                + " \"c\": [{\"c\": 0, \"t\": 0, \"p\": 100}],"
                + " \"pr\": [{\"s\": 100, \"r\": 100, \"i\": {\"15041\": 1}}, {\"s\": 300, \"r\": 300, \"i\": {\"13198\": 1}}]}", CarnivalEvent.class);
    }

    @Test
    public void pointsReachPrizesWhichAreClaimedOnce() {
        assertNotNull(event.findCondition(CarnivalCategory.ACQUIRE_LOGIN_REWARD, 0));
        assertNull(event.findCondition(CarnivalCategory.TRAIN, 0));
        // The login condition's 100 points reach exactly the first prize's score, which makes one
        // prize claimable.
        progress.addProgress(event, event.findCondition(CarnivalCategory.ACQUIRE_LOGIN_REWARD, 0).getPoints());
        assertEquals(100, progress.getProgressFor(event));
        assertEquals(1, progress.countClaimable(event));

        // indexOfPrize(100) finds the prize by its score. Once that prize is marked rewarded it no
        // longer counts as claimable.
        progress.markRewarded(event.getId(), event.indexOfPrize(100));
        assertEquals(0, progress.countClaimable(event));
        try {
            // A second claim of the same prize index is refused with CARNIVAL_ALREADY_REWARDED.
            progress.markRewarded(event.getId(), event.indexOfPrize(100));
            fail("a prize claimed twice");
        } catch (GameException e) {
            assertEquals(ErrorCode.CARNIVAL_ALREADY_REWARDED, e.getErrorCode());
        }
        // a score that is no prize's
        assertEquals(-1, event.indexOfPrize(200));

        // 100 + 250 = 350 passes the 300 prize. The already claimed 100 prize is not counted
        // again, so exactly one stays claimable.
        progress.addProgress(event, 250);
        assertEquals(350, progress.getProgressFor(event));
        assertEquals(1, progress.countClaimable(event));
    }
}
