package com.belrivio.badger.b.e.w.itemlist;

import static org.junit.Assert.assertEquals;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.hero.HeroesStart;

import host.device.Device;

import org.junit.Test;

/** The item menu: an owned food item used from the inventory, then one bought in the shop. */
public class ItemListTest extends HeroesStart {
    static final int FOOD_ITEM = 11001;

    @Test
    public void useAnItemThenBuyOne() throws Exception {
        // The setup lambda edits the new player's state before the game loads: a knight hall and
        // two of the food item.
        Device device = startInCity(state -> {
            buildKnightHall(state);
            state.getInventory().addItem(FOOD_ITEM, 2);
        });
        PlayerState client = GameContext.getSession().getPlayer();
        Item item = Item.getItem(FOOD_ITEM);
        // Baselines are read from the server state before any tap, for the differences asserted
        // below.
        int food = player.state.getInventory().getFood();
        int cash = player.state.getInventory().getCash();

        // the inventory opens on its resource items
        tap(device, "itemButton");
        tap(device, "Use");
        device.waitUntil(() -> player.state.getInventory().getItemCount(FOOD_ITEM) == 1);
        // The server count changes first; the extra second lets the client apply the answer before
        // it is compared.
        device.waitSeconds(1f);

        assertEquals(1, player.state.getInventory().getItemCount(FOOD_ITEM));
        assertEquals(1, client.getInventory().getItemCount(FOOD_ITEM));
        assertEquals(food + item.getEffectValue(), player.state.getInventory().getFood());
        assertEquals(player.state.getInventory().getFood(), client.getInventory().getFood());

        tap(device, "Shop");
        tap(device, "Resources");
        tap(device, "Buy");
        device.waitUntil(() -> player.state.getInventory().getItemCount(FOOD_ITEM) == 2);
        device.waitSeconds(1f);

        assertEquals(2, player.state.getInventory().getItemCount(FOOD_ITEM));
        assertEquals(2, client.getInventory().getItemCount(FOOD_ITEM));
        assertEquals(cash - item.getPrice(), player.state.getInventory().getCash());
        assertEquals(player.state.getInventory().getCash(), client.getInventory().getCash());
    }
}
