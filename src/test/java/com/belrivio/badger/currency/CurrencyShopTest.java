package com.belrivio.badger.currency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.JsonSerializer;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;

import org.junit.Test;

/**
 * The gold shop: the HUD's gold opens the products with the store's prices; buying one goes to the
 * store, where the player does not pay: the purchase is cancelled on both sides, no gold is given.
 */
public class CurrencyShopTest extends CityStart {
    /** the first product of the stand-in's list (stubs/host/host/server/rewards.json), its store price */
    private static final int GOLD_100 = 9001;
    private static final String GOLD_100_PRICE = "$0.99";

    @Test
    public void choosingAProductTheStoreLeavesUnpaid() throws Exception {
        Device device = startInCity();
        PlayerState stored = server.accounts.values().iterator().next().players.values().iterator().next().state;
        PlayerState client = GameContext.getSession().getPlayer();
        int cash = client.getInventory().getCash();

        device.tap(Screen.find(device.stage(), "cashButton"));
        // the products come from the game server, the prices from the store
        Actor cell = find(device, "vanillaCurrencyProductListItem");
        assertNotNull("the shop did not open", Screen.find(device.stage(), "currencyProductListViewController"));
        Actor buy = ((Group) cell).findActor("buy");
        assertEquals(GOLD_100_PRICE, Screen.textOf(((Group) buy).getChildren().first()));

        device.tap(buy);
        device.waitUntil(() -> JsonSerializer.toJson(stored.getAcquisitions(), 10).contains("\"p_cn\":{\""));
        device.waitSeconds(1);

        assertEquals(0, client.getAcquisitions().refreshTracked());
        assertEquals(0, stored.getAcquisitions().refreshTracked());
        JsonValue cancelled = new JsonReader().parse(JsonSerializer.toJson(stored.getAcquisitions(), 10)).get("p_cn");
        assertEquals(1, cancelled.size);
        assertEquals(GOLD_100, cancelled.child.asInt());
        assertEquals(cash, stored.getInventory().getCash());
        assertEquals(cash, client.getInventory().getCash());
        assertTrue("the shop is not ready for another purchase", Screen.find(device.stage(), "buy").isVisible());
    }
}
