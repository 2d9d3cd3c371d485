/*
 * Uses a shield item from the fortress's buff list in the client. It then checks both the server's
 * player state and the client session's copy: the item is gone and the city protection buff is
 * active. The setup adds one shield item to the inventory before the city opens.
 */
package com.belrivio.badger.buff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.hero.HeroesStart;

import host.device.Device;

import org.junit.Test;

/** The fortress's buff list: the city shield's detail, and a shield item used from it. */
public class BuffTest extends HeroesStart {
    static final int FORTRESS_FIELD = 60000;
    static final int SHIELD_ITEM = 15104;

    @Test
    public void useAShieldFromTheBuffList() throws Exception {
        Device device = startInCity(state -> {
            buildKnightHall(state);
            state.getInventory().addItem(SHIELD_ITEM, 1);
        });
        PlayerState client = GameContext.getSession().getPlayer();

        openBuildingAction(device, FORTRESS_FIELD, "CITY_BUFF");
        tap(device, "specialBuffComponentView");
        tap(device, "Use");
        // The wait is on the server's count. The extra second lets the client's copy catch up
        // before both sides are asserted.
        device.waitUntil(() -> player.state.getInventory().getItemCount(SHIELD_ITEM) == 0);
        device.waitSeconds(1f);

        assertEquals(0, player.state.getInventory().getItemCount(SHIELD_ITEM));
        assertEquals(0, client.getInventory().getItemCount(SHIELD_ITEM));
        // Using the item turns on the PROTECT_CITY buff, on the server and on the client alike.
        assertTrue(player.state.getCity().getBuff(ItemEffect.PROTECT_CITY).isActive());
        assertTrue(client.getCity().getBuff(ItemEffect.PROTECT_CITY).isActive());
    }
}
