package com.belrivio.badger.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.army.BuildingStart;
import com.belrivio.badger.city.building.BuildingActionType;
import com.belrivio.badger.common.model.BankAccount;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.player.BankDeposit;
import com.belrivio.badger.common.model.player.PlayerState;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/** The bank: deposit gems for a term from the bank's screen, and receive a matured deposit with its interest. */
public class BankTest extends BuildingStart {
    @Override
    protected void prepare(GameServerStandIn.Player player) {
        build(player, CityBuildingType.BANK, 2601);
        // the bank opens at VIP level 2
        set(player.state.getGame(), "vipLevel", 2);
        set(player.state.getInventory(), "cash", 25000);
        // 20000 put in for 7 days at 3%, the term ended a minute ago
        BankDeposit bank = player.state.getBank();
        set(bank, "amount", 20000);
        set(bank, "returnValue", 20600);
        set(bank, "durationDay", 7);
        set(bank, "interest", 3);
        set(bank, "endTime", GameServerStandIn.now() - 60);
    }

    @Test
    public void receiveAMaturedDepositThenDepositAgain() throws Exception {
        Device device = startInCity();
        openBuilding(device, CityBuildingType.BANK, BuildingActionType.DEPOSIT);
        device.tap(Screen.find(device.stage(), "receive"));
        device.waitSeconds(1f);
        assertTrue(device.waitUntil(() -> serverState().getBank().isEmpty()));

        PlayerState server = serverState();
        PlayerState client = GameContext.getSession().getPlayer();
        for (PlayerState state : new PlayerState[]{server, client}) {
            assertEquals(25000 + 20600, state.getInventory().getCash());
            assertTrue(state.getBank().isEmpty());
        }

        // the whole purse (45600 gems, under the bank's limit) goes in on the 7 days' plan, at the rate
        // of the bank's level, the VIP level and the plan
        BankDeposit bank = client.getBank();
        int amount = Math.min(45600, bank.getMaxDeposit());
        int returned = bank.calculateReturn(BankAccount.getAll()[0], amount);
        assertTrue(returned > amount);
        device.tap(Screen.find(device.stage(), "selectable"));
        device.waitSeconds(0.5f);
        device.tap(Screen.find(device.stage(), "confirm"));
        device.waitSeconds(1f);
        assertTrue(device.waitUntil(() -> server.getBank().getAmount() == amount));
        for (PlayerState state : new PlayerState[]{server, client}) {
            assertEquals(amount, state.getBank().getAmount());
            assertEquals(returned, state.getBank().getReturnValue());
            assertEquals(45600 - amount, state.getInventory().getCash());
            assertTrue(state.getBank().getEndTime() >= GameServerStandIn.now() + 7 * 86400 - 60);
        }
        assertTrue(Screen.find(device.stage(), "cancel") != null);
    }
}
