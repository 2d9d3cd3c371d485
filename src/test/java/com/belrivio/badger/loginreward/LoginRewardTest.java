package com.belrivio.badger.loginreward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/**
 * The daily login reward: the day's first visit to the city opens it and claims the first day's
 * reward; the calendar shows it again, already claimed.
 */
public class LoginRewardTest extends CityStart {
    /** The first day's reward in the stand-in's table (stubs/host/host/server/rewards.json). */
    private static final int DAY_ONE_ITEM = 15041;
    /**
     * The item the second day's login is expected to grant once.
     */
    private static final int DAY_TWO_ITEM = 13198;

    @Test
    public void theFirstVisitClaimsDayOneAndTheCalendarShowsIt() throws Exception {
        server = new GameServerStandIn().start();
        Device device = Device.start();
        assertTrue(enterCity(device));
        assertTrue("the login reward was not claimed on entering the city",
                device.waitUntil(() -> Screen.find(device.stage(), "acquiredReward") != null));
        assertNotNull(Screen.find(device.stage(), "dailyRewardViewController"));
        // Clears the reward popup and any other start popups so the calendar button can be tapped.
        closeStartPopups(device);

        PlayerState stored = server.accounts.values().iterator().next().players.values().iterator().next().state;
        PlayerState client = GameContext.getSession().getPlayer();
        assertEquals(1, stored.getAcquisitions().getLoginStreak());
        assertEquals(1, stored.getInventory().getItemCount(DAY_ONE_ITEM));
        assertEquals(1, client.getAcquisitions().getLoginStreak());
        assertEquals(1, client.getInventory().getItemCount(DAY_ONE_ITEM));

        device.tap(Screen.find(device.stage(), "calendarButton"));
        device.waitSeconds(1);
        Actor list = find(device, "rewardItemListView");
        assertNotNull("the calendar did not open the login rewards", list);
        assertNotNull("day one is not shown claimed", Screen.find(device.stage(), "acquired"));
        // tryLogin is false for the same day, and the stored counts stay at 1, so opening the
        // calendar does not claim again.
        assertFalse(client.getAcquisitions().tryLogin(client.getServerTime()));
        assertEquals(1, stored.getAcquisitions().getLoginStreak());
        assertEquals(1, stored.getInventory().getItemCount(DAY_ONE_ITEM));
    }

    /** A day later the next start claims the second day's reward, and the game's time runs on from the server's. */
    @Test
    public void aDayLaterTheNextStartClaimsDayTwo() throws Exception {
        server = new GameServerStandIn().start();
        Device first = Device.start();
        assertTrue(enterCity(first));
        PlayerState stored = server.accounts.values().iterator().next().players.values().iterator().next().state;
        assertTrue(first.waitUntil(() -> stored.getAcquisitions().getLoginStreak() == 1));
        // Moves the server's time forward by 86400 seconds, one day; finally resets it to 0,
        // because the field is static and would otherwise carry into later tests.
        GameServerStandIn.later = 86400;
        try {
            // Ending the process and starting a new device gives a fresh start, which logs in
            // again on the later day.
            Device.endProcess();
            Device device = Device.start();
            assertTrue(enterCity(device));
            assertTrue("the second day's reward was not claimed", device.waitUntil(() -> stored.getAcquisitions().getLoginStreak() == 2));
            assertEquals(1, stored.getInventory().getItemCount(DAY_TWO_ITEM));
            PlayerState client = GameContext.getSession().getPlayer();
            int time = client.getServerTime();
            device.waitSeconds(2);
            // Two seconds later the client's server time must have moved on from the value read
            // just before.
            assertTrue("the game's time stands still", client.getServerTime() > time);
        } finally {
            GameServerStandIn.later = 0;
        }
    }
}
