/*
 * Tests GameClock's server-time handling against the device's System.currentTimeMillis.
 * setServerTime records a value that sync applies, now returns whole server seconds, and reset
 * drops a recorded value that has not yet been synced. One test changes the JVM default time zone,
 * and the @After hook puts the saved zone back.
 */
package com.belrivio.badger.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

/** The server clock every timer reads: the synced offset, the local time of a server moment, the daily reset. */
public class GameClockTest {

    /**
     * Captured when the instance is built, before any test changes the default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * The two calls go together: the reset test shows that a value set but not yet synced can
     * still be dropped.
     */
    private static void syncTo(long serverMillis) {
        GameClock.setServerTime(serverMillis);
        GameClock.sync();
    }

    @Test
    public void syncTakesOverTheServerTimeAndMapsItBack() {
        long local = System.currentTimeMillis();
        syncTo(local + 3_600_000L);

        int now = GameClock.now();
        // now is in seconds, so the one-hour offset appears as 3600 added to local / 1000; the one
        // second of slack covers crossing a second boundary.
        assertTrue(Math.abs(now - (local / 1000 + 3600)) <= 1);
        // a server moment comes back on the device clock an hour earlier
        assertTrue(Math.abs(GameClock.toLocalTime(now) - local) < 2000);
    }

    @Test
    public void resetDropsAServerTimeNotYetSynced() {
        long local = System.currentTimeMillis();
        syncTo(local);
        GameClock.setServerTime(local + 86_400_000L);
        GameClock.reset();
        GameClock.sync();

        // After reset, sync falls back to the device clock, so the value one day ahead is gone.
        assertTrue(Math.abs(GameClock.getServerTime() - System.currentTimeMillis()) < 2000);
    }

    @Test
    public void dailyResetIsTheServerMidnightInTheDeviceZone() {
        syncTo(System.currentTimeMillis());
        // The zone is changed after syncing; a +09:30 device zone shows up directly as reset hour
        // 9 and minute 30.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+09:30"));

        assertEquals(9, GameClock.getResetHour());
        assertEquals(30, GameClock.getResetMinute());
    }

    @Test
    public void subscriptionRunsThirtyServerDaysFromToday() {
        // A fixed server moment plus the device's current millisecond fraction, so the start of
        // the day can be checked as a multiple of 86400 seconds.
        syncTo(1_700_000_000_000L + (System.currentTimeMillis() % 1000));
        int start = GameClock.getSubscriptionStart();

        assertEquals(0, start % 86400);
        assertTrue(GameClock.now() - start < 86400);
        // Start and end lie 29 whole days apart, so thirty days count when both the first and last
        // days are included.
        assertEquals(29, (GameClock.getSubscriptionEnd() - start) / 86400);
    }
}
