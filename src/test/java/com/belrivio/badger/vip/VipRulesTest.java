/*
 * Runs the VIP rules on a bare player. Points added through the game profile raise the level at
 * each threshold, the change is reported once, and points stop at the last threshold.
 */
package com.belrivio.badger.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.common.model.player.GameProfile;
import com.belrivio.badger.common.model.event.LogEvent;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.RulesPlayer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * VIP points and the level they reach, by the thresholds in data/vipLevel.json (50, 100, 500).
 */
public class VipRulesTest {

    private PlayerState player;
    private List<LogEvent> logged;

    @Before
    public void setUp() throws Exception {
        player = RulesPlayer.of("g", "{\"lv\": 1, \"vlv\": 0, \"vp\": 0}");
        // The returned list collects the log events the rules write, so the test can count them
        // after the level rises.
        logged = RulesPlayer.keepLog();
    }

    @Test
    public void reachingAThresholdRaisesTheLevelAndPointsStopAtTheLast() {
        GameProfile profile = player.getGame();
        profile.addVipPoint(99);
        assertEquals(1, profile.getVipLevel());
        // The first check after a change is true and clears it, so a second check right after is
        // false.
        assertTrue(profile.checkVipLevelChanged());
        assertFalse(profile.checkVipLevelChanged());

        profile.addVipPoint(1);
        assertEquals(100, profile.getVipPoint());
        assertEquals(2, profile.getVipLevel());
        assertEquals(2, logged.size());

        // Worked: 100 + 10000 would be 10100, but the points stop at 500, the last threshold, and
        // the level stops at 3.
        profile.addVipPoint(10000);
        assertEquals(500, profile.getVipPoint());
        assertEquals(3, profile.getVipLevel());
        assertTrue(profile.checkVipLevelChanged());
    }
}
