package com.belrivio.badger.currency;

import static org.junit.Assert.assertEquals;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.startup.CityStart;

import host.device.Device;

import org.junit.Test;

/**
 * A subscriber of the monthly gold takes the day's gold in the shop: the monthly product's daily
 * gold (stubs/host/host/server/rewards.json, "d_g"), on the device and on the game server alike.
 */
public class DailyGoldTest extends CityStart {
    private static final int MONTHLY = 9004;
    private static final int DAILY_GOLD = 50;

    @Test
    public void aSubscriberTakesTheDaysGold() throws Exception {
        Device device = startInCity();
        PlayerState stored = server.accounts.values().iterator().next().players.values().iterator().next().state;
        PlayerState client = GameContext.getSession().getPlayer();
        // paid in the test alone: the store never takes payment here
        stored.getAcquisitions().getSubscription().subscribe(MONTHLY, stored.getServerTime());
        client.getAcquisitions().getSubscription().subscribe(MONTHLY, client.getServerTime());
        int cash = client.getInventory().getCash();

        device.tap(find(device, "cashButton"));
        device.tap(find(device, "monthlyProduct"));
        device.tap(find(device, "acquire"));
        device.waitUntil(() -> stored.getInventory().getCash() == cash + DAILY_GOLD);
        device.waitSeconds(1);

        assertEquals(cash + DAILY_GOLD, client.getInventory().getCash());
        assertEquals(cash + DAILY_GOLD, stored.getInventory().getCash());
    }
}
