/*
 * Checks AcquisitionState and DailyBonus against a PlayerState read from JSON, timed at noon of
 * day 20000 counted from the epoch. setUp binds the acquisitions to that player before each test.
 * The tests then drive the login streak, a chain of periodic reward jobs and the subscription
 * bonus by passing explicit server times.
 */
package com.belrivio.badger.loginreward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.model.player.DailyBonus;
import com.belrivio.badger.common.model.player.Job;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.AcquisitionState;
import com.belrivio.badger.common.serialization.JsonSerializer;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules the daily login reward, the periodic reward and the daily subscription bonus rest on.
 */
public class RewardRulesTest {

    private static final int DAY = 86400;
    private static final int DAY_ONE = 20000;

    private PlayerState player;
    private AcquisitionState rewards;

    @Before
    public void setUp() throws Exception {
        // noon of a day; no login taken yet, the 7th login of the first round is due
        player = JsonSerializer.fromJson("{\"_id\": 7, \"t\": " + (DAY_ONE * DAY + DAY / 2) + ","
                + " \"acq\": {\"s_lr\": {\"n\": 6, \"t\": 0, \"w\": 1}}}", PlayerState.class);
        rewards = player.getAcquisitions();
        rewards.setState(player);
    }

    @Test
    public void loginCountsOncePerDayAndARoundEndsAfterSeven() {
        int today = player.getServerTime();
        assertTrue(rewards.tryLogin(today));
        // Recording the due login moves the streak from 6 to 7, the end of a round.
        rewards.recordLogin(today);
        assertEquals(7, rewards.getLoginStreak());
        // the same day again is no new login
        assertFalse(rewards.tryLogin(today + 60));
        rewards.recordLogin(today + 60);
        assertEquals(7, rewards.getLoginStreak());
        // The last login day stays at the first login's time, today, not today + 60.
        assertEquals(today, rewards.getLastLoginDay());

        // the next day starts the second round from one
        rewards.recordLogin(today + DAY);
        assertEquals(1, rewards.getLoginStreak());
    }

    @Test
    public void claimingAPeriodicRewardStartsTheNextOne() throws Exception {
        ArrayList<Job> jobs = new ArrayList<>();
        jobs.add(JsonSerializer.fromJson("{\"i\": 501, \"c\": 2, \"d\": 600}", Job.class));
        jobs.add(JsonSerializer.fromJson("{\"i\": 502, \"c\": 1, \"d\": 1200}", Job.class));
        int now = player.getServerTime();
        // Starting the chain at now - 600 makes the first job complete at now, while the second
        // has not begun.
        rewards.setPeriodicRewards(now - 600, jobs);

        assertEquals(0, rewards.countClaimedRewards());
        Job first = rewards.getPeriodicReward(rewards.countClaimedRewards());
        assertTrue(first.isCompletedAt(now));
        assertFalse(rewards.getPeriodicReward(1).isRunningAt(now));

        // Claiming job 0 marks it rewarded and stops it counting as completed. Job 1 starts at
        // now, so it ends at now + 1200. Only two jobs were given, so index 2 is null.
        rewards.claimPeriodicReward(0);
        assertTrue(first.isRewarded());
        assertFalse(first.isCompletedAt(now));
        assertEquals(1, rewards.countClaimedRewards());
        Job second = rewards.getPeriodicReward(1);
        assertTrue(second.isRunningAt(now));
        assertEquals(now + 1200, second.getEndTime());
        assertNull(rewards.getPeriodicReward(2));
    }

    @Test
    public void subscriptionBonusIsOncePerDayFor30Days() {
        DailyBonus bonus = rewards.getSubscription();
        // day10 is (20000 + 10) * 86400 + 100 = 1728864100, just after the start of day 20010.
        int day10 = (DAY_ONE + 10) * DAY + 100;
        bonus.subscribe(3, day10);
        assertTrue(bonus.isAcquirableAt(day10));
        bonus.acquire(day10);
        assertFalse(bonus.isAcquirableAt(day10 + 3600));
        try {
            bonus.acquire(day10 + 3600);
            fail("a second claim on the same day");
        } catch (GameException expected) {
        }
        // One day later, at day10 + 86400, the bonus can be claimed again.
        assertTrue(bonus.isAcquirableAt(day10 + DAY));
        // Active through day 20039 and lapsed at the start of day 20040: the 30 days 20010 to
        // 20039.
        assertTrue(bonus.isActiveAt((DAY_ONE + 39) * DAY));
        assertFalse(bonus.isActiveAt((DAY_ONE + 40) * DAY));
        try {
            bonus.acquire((DAY_ONE + 40) * DAY);
            fail("a claim after the subscription lapsed");
        } catch (GameException expected) {
        }
    }
}
