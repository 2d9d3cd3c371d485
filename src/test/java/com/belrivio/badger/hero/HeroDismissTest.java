/*
 * Dismisses hero 5 from its detail with the sell button and the popup's confirm, then checks that
 * the server's state and the client's session both lost the hero, and that silver rose by exactly
 * the hero's sell price.
 */
package com.belrivio.badger.hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import host.device.Device;

import org.junit.Test;

/** A hero dismissed from its detail. */
public class HeroDismissTest extends HeroDetailStart {

    @Test
    public void dismissForItsSellPrice() throws Exception {
        Device device = openHero(5);
        int silver = player.state.getInventory().getSilver();
        int price = player.state.getArmy().getHero(5).getSellPrice();

        tap(device, "sell");
        tapOnTop(device, "confirm");
        // Waits on the server's state; the extra second gives the client's session time to follow
        // before the two are compared.
        device.waitUntil(() -> player.state.getArmy().getHero(5) == null);
        device.waitSeconds(1f);

        assertNull(player.state.getArmy().getHero(5));
        assertNull(client().getArmy().getHero(5));
        assertEquals(silver + price, player.state.getInventory().getSilver());
        assertEquals(player.state.getInventory().getSilver(), client().getInventory().getSilver());
    }
}
