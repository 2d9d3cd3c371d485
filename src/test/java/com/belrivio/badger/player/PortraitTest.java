/*
 * Drives the city's portrait menu on a device to pick the second portrait and pay for it. It then
 * checks that the server's stored player and the client session's player both end on portrait 2,
 * with gold lowered by the price of item 13202.
 */
package com.belrivio.badger.player;

import static org.junit.Assert.assertEquals;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.startup.CityStart;

import host.device.Device;

import org.junit.Test;

/** The profile's portrait: one of the open portraits chosen and paid in gold. */
public class PortraitTest extends CityStart {
    /**
     * Only this item's price is read, as the cost the portrait change is expected to take.
     */
    static final int PORTRAIT_ITEM = 13202;

    @Test
    public void choosesAPortraitForGold() throws Exception {
        Device device = startInCity();
        PlayerState stored = server.accounts.values().iterator().next().players.values().iterator().next().state;
        // The gold baseline is read before any tap, so the final subtraction measures only the
        // portrait's price.
        int cash = stored.getInventory().getCash();

        tap(device, "portraitGroup");
        tap(device, "portraitFrame");
        tap(device, "portraitChangeButton");
        // a new player's own portrait (the first open one) comes first: the next is chosen
        assertEquals(1, stored.getGame().getPortraitID());
        // Index 1 among the siblings of the edit view is the next portrait after the current one,
        // which is asserted just above.
        device.tap(find(device, "playerEditPortraitComponentView").getParent().getChildren().get(1));
        device.waitSeconds(0.5f);
        tap(device, "change");
        tap(device, "useButton");
        device.waitUntil(() -> stored.getGame().getPortraitID() != 1);

        // The same checks run on the server's copy and on the client's copy, so a change applied
        // on only one side fails.
        for (PlayerState state : new PlayerState[]{stored, GameContext.getSession().getPlayer()}) {
            assertEquals(2, state.getGame().getPortraitID());
            assertEquals(cash - Item.getItem(PORTRAIT_ITEM).getPrice(), state.getInventory().getCash());
        }
    }
}
