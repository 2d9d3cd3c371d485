/*
 * UI tests of the market's merchant through BuildingStart. The first test opens the merchant,
 * matches the shown deal's name to data ids 170001 to 170005, buys it and checks silver, food and
 * wood on the server and the client. The second makes the deal fetch fail once and checks that a
 * later purchase fetches the deals again. The private buy taps a deal's purchase button, waits
 * half a second, then taps confirm.
 */
package com.belrivio.badger.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.army.BuildingStart;
import com.belrivio.badger.city.building.BuildingActionType;
import com.belrivio.badger.city.building.CityBuildingActor;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.merchant.MerchantDeal;
import com.belrivio.badger.common.model.player.PlayerState;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

import java.util.Map;

/**
 * Merchant deals: the market's merchant shows the day's deals; the first one is bought with
 * resources and gives its resources; it leaves the offer.
 */
public class MerchantTest extends BuildingStart {

    @Test
    public void buysADealWithResources() throws Exception {
        Device device = startWith(CityBuildingType.MARKET, 1601);
        PlayerState stored = server.accounts.values().iterator().next().players.values().iterator().next().state;
        PlayerState client = GameContext.getSession().getPlayer();
        // the market is off the screen: the map is dragged until it shows, then it and its action are tapped
        Actor market = Screen.find(device.stage(), CityBuildingActor.buildingKey(CityField.findByBuildingType(CityBuildingType.MARKET)));
        bringNearCentre(device, market);
        openBuilding(device, CityBuildingType.MARKET, BuildingActionType.MERCHANT);
        assertNotNull("the merchant did not open", find(device, "merchantViewController"));

        Actor item = Screen.find(device.stage(), "merchantDealItemView");
        assertNotNull("the merchant shows no deals", item);
        String name = Screen.textOf(((Group) item).findActor("name"));
        MerchantDeal deal = null;
        // Deal ids 170001 to 170005 are searched for one whose description equals the shown name,
        // and the loop stops at the first match.
        for (int id = 170001; id <= 170005 && deal == null; id++) {
            if (MerchantDeal.get(id).getDescription().equals(name)) {
                deal = MerchantDeal.get(id);
            }
        }
        assertNotNull("the deal shown is not among the data's: " + name, deal);
        // Silver, food and wood before the purchase, in the order the expected values below use.
        int[] before = {stored.getInventory().getResource(ResourceType.SILVER), stored.getInventory().getResource(ResourceType.FOOD),
                stored.getInventory().getResource(ResourceType.WOOD)};

        device.tap(((Group) item).findActor("purchaseButton"));
        // The half-second wait gives the confirm button time to appear before it is tapped.
        device.waitSeconds(0.5f);
        device.tap(Screen.find(device.stage(), "confirm"));
        // the deal's goods shown
        tap(device, "acquiredReward");

        // Each expected amount is before minus the deal's cost plus its resources: 1000 silver
        // with a cost of 200 and 50 given yields 850.
        int[] after = {before[0] - deal.getCost().silver + deal.getResources().silver,
                before[1] - deal.getCost().food + deal.getResources().food,
                before[2] - deal.getCost().wood + deal.getResources().wood};
        // Checked on both the server's stored state and the client.
        for (PlayerState state : new PlayerState[]{stored, client}) {
            assertEquals(after[0], state.getInventory().getResource(ResourceType.SILVER));
            assertEquals(after[1], state.getInventory().getResource(ResourceType.FOOD));
            assertEquals(after[2], state.getInventory().getResource(ResourceType.WOOD));
        }
        // The test waits for the bought deal's name to leave the stage before it checks the deals
        // that remain in the container.
        device.waitUntil(() -> Screen.find(device.stage(), name) == null);
        for (Actor shown : ((Group) Screen.find(device.stage(), "dealContainer")).getChildren()) {
            assertTrue("the bought deal is still offered", !name.equals(Screen.textOf(((Group) shown).findActor("name"))));
        }
    }

    @Test
    public void refreshesTheDealsAgainAfterAFailedFetch() throws Exception {
        Device device = startWith(CityBuildingType.MARKET, 1601);
        bringNearCentre(device, Screen.find(device.stage(), CityBuildingActor.buildingKey(CityField.findByBuildingType(CityBuildingType.MARKET))));
        openBuilding(device, CityBuildingType.MARKET, BuildingActionType.MERCHANT);
        // The names of the first two deals shown; both are bought below.
        Group deals = (Group) find(device, "dealContainer");
        String first = Screen.textOf(((Group) deals.getChildren().get(0)).findActor("name"));
        String second = Screen.textOf(((Group) deals.getChildren().get(1)).findActor("name"));

        // the deals fetched after the first purchase do not come (a server error the game warns of)
        Map<String, GameServerStandIn.Handler> handlers = get(server, "handlers");
        GameServerStandIn.Handler fetch = handlers.get("merchant/getMerchant");
        // Every merchant/getMerchant request now fails with GENERAL_PREREQUISITE until the saved
        // handler is restored.
        server.handle("merchant/getMerchant", r -> {
            throw ErrorCode.GENERAL_PREREQUISITE.toException();
        });
        buy(device, first);
        // The warning raised by the failure is dismissed through its confirm button before the
        // reward is tapped.
        device.tap(find(device, "Warning").getParent().findActor("confirm"));
        tap(device, "acquiredReward");
        // The real handler is restored before the second purchase.
        server.handle("merchant/getMerchant", fetch);

        // the next purchase fetches them again: neither bought deal is offered
        buy(device, second);
        tap(device, "acquiredReward");
        device.waitUntil(() -> Screen.find(device.stage(), second) == null);
        // Both names must be gone: second because it was just bought, and first because the deals
        // were fetched again rather than kept from before the failure.
        assertNull("the deals were not fetched again", Screen.find(device.stage(), second));
        assertNull(Screen.find(device.stage(), first));
    }

    private static void buy(Device device, String deal) {
        // Finds the deal by its name label and taps the purchase button in the same group; the
        // half-second wait lets confirm appear.
        device.tap(((Group) Screen.find(device.stage(), deal).getParent()).findActor("purchaseButton"));
        device.waitSeconds(0.5f);
        device.tap(Screen.find(device.stage(), "confirm"));
    }
}
