/*
 * Locks hero 1 from its detail, then unlocks it, checking each time that the flag reaches the
 * server's state and, after half a second, the client's session.
 */
package com.belrivio.badger.hero;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.device.Device;

import org.junit.Test;

/** A hero locked and unlocked from its detail. */
public class HeroLockTest extends HeroDetailStart {

    @Test
    public void lockThenUnlock() throws Exception {
        Device device = openHero(1);

        tap(device, "lock");
        device.waitUntil(() -> player.state.getArmy().getHero(1).isLocked());
        device.waitSeconds(0.5f);
        assertTrue(player.state.getArmy().getHero(1).isLocked());
        assertTrue(client().getArmy().getHero(1).isLocked());

        // The unlock control is found under the name Unlock, capitalised unlike lock, so the two
        // names must stay as the screen gives them.
        tap(device, "Unlock");
        device.waitUntil(() -> !player.state.getArmy().getHero(1).isLocked());
        device.waitSeconds(0.5f);
        assertFalse(player.state.getArmy().getHero(1).isLocked());
        assertFalse(client().getArmy().getHero(1).isLocked());
    }
}
