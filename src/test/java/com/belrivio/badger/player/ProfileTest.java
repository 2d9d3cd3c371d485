/*
 * Opens the profile from the city's portrait and checks its info screen against the server's
 * player name and an empty alliance. It then renames the player to Albert through the paid
 * name-change flow. The rename is awaited on the server's state, and the name and gold are then
 * compared on both the server and the client.
 */
package com.belrivio.badger.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.startup.CityStart;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/** The profile from the city's portrait: its detail screen, and renaming paid in gold. */
public class ProfileTest extends CityStart {

    @Test
    public void theDetailShowsThePlayerAndARenamePaidInGoldReachesTheServer() throws Exception {
        Device device = startInCity();
        GameServerStandIn.Player player = server.accounts.values().iterator().next().players.values().iterator().next();
        PlayerState client = GameContext.getSession().getPlayer();
        // The first purchasable item with the name-change effect sets the price the rename is
        // expected to cost.
        int price = Item.findFirstPurchasable(ItemEffect.USER_NAME_CHANGE).getPrice();
        // Server and client gold are recorded separately before any tap, because each copy is
        // checked against its own baseline.
        int serverCash = player.state.getInventory().getCash();
        int clientCash = client.getInventory().getCash();

        tap(device, "portraitGroup");
        tap(device, "INFO");
        assertEquals(player.state.getGame().getPlayerName(), Screen.textOf(find(device, "playerName")));
        assertEquals("No alliance", Screen.textOf(find(device, "allianceName")));
        tap(device, "backButton");

        tap(device, "portraitFrame");
        tap(device, "nameChangeButton");
        tap(device, "nameField");
        device.type("Albert");
        tap(device, "change");
        tap(device, "useButton");
        // The test waits for the server's state first, then a further second so that the answer
        // reaches the client before its copy is checked.
        device.waitUntil(() -> "Albert".equals(player.state.getGame().getPlayerName()));
        device.waitSeconds(1);

        // the price, and the recommended mission's bonus of 200 for the first rename, on both sides
        assertEquals("Albert", player.state.getGame().getPlayerName());
        // For example, 1000 gold with a price of 300 is expected to end at 1000 - 300 + 200 = 900.
        assertEquals(serverCash - price + 200, player.state.getInventory().getCash());
        assertEquals("Albert", client.getGame().getPlayerName());
        assertEquals(clientCash - price + 200, client.getInventory().getCash());
        assertEquals("Albert", Screen.textOf(find(device, "playerName")));
    }
}
