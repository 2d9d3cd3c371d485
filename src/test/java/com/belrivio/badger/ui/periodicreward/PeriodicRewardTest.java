/*
 * Checks the periodic reward from end to end: the city's button opens the rewards, and the first
 * reward's button is tapped. The test then waits until the server's copy of the player counts one
 * claim. After that, the client's and the server's inventories must each hold the reward's count
 * more of its item, and both sides must run the second reward's timer to nearly the same end.
 */
package com.belrivio.badger.ui.periodicreward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.player.Job;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;

import org.junit.Test;

/** The periodic reward: the city's button opens today's rewards, the first one is claimed and the next one starts. */
public class PeriodicRewardTest extends CityStart {

    @Test
    public void claimsTheFirstRewardOfTheDay() throws Exception {
        Device device = startInCity();
        Actor button = find(device, "periodicReward");
        assertNotNull("no periodic reward button in the city", button);
        device.tap(button);
        device.waitSeconds(1);

        PlayerState client = GameContext.getSession().getPlayer();
        // The reward at index 0 is the one this test claims. Its job id names the item it adds,
        // and its count is how many of that item it adds.
        Job first = client.getAcquisitions().getPeriodicReward(0);
        int before = client.getInventory().getItemCount(first.getJobId());
        PlayerState stored = server.accounts.values().iterator().next().players.values().iterator().next().state;
        device.tap(((Group) Screen.find(device.stage(), "periodicReward#0")).findActor("button"));
        // The claim reaches the server asynchronously, so the test polls the server's state; the
        // extra second gives the client time to apply the answer before its inventory is read.
        device.waitUntil(() -> stored.getAcquisitions().countClaimedRewards() == 1);
        device.waitSeconds(1);

        // Worked: with 3 held before and a reward of 5, both sides must show 8.
        assertEquals(before + first.getCount(), client.getInventory().getItemCount(first.getJobId()));
        assertEquals(before + first.getCount(), stored.getInventory().getItemCount(first.getJobId()));
        assertEquals(1, stored.getAcquisitions().countClaimedRewards());
        assertTrue(stored.getAcquisitions().getPeriodicReward(1).isRunningAt(stored.getServerTime()));
        // each side starts the next timer at its own clock: the request may land a second later
        assertEquals(stored.getAcquisitions().getPeriodicReward(1).getEndTime(),
                client.getAcquisitions().getPeriodicReward(1).getEndTime(), 2);
    }
}
