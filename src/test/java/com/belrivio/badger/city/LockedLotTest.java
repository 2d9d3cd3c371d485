package com.belrivio.badger.city;

import static org.junit.Assert.assertTrue;

import com.belrivio.badger.common.model.bonus.VipAdvantage;

import host.console.Screen;
import host.device.Device;

import org.junit.Test;

/** A new player's tap on the bank's lot, which opens by VIP level, reaches the lot (nothing of the city lies over it) and tells when it opens. */
public class LockedLotTest extends CityPlay {

    @Test
    public void bankLotTellsTheVipLevelItOpensAt() throws Exception {
        Device device = startInCityQuietly();
        tapOnMap(device, find(device, "building@61016"));
        String message = Screen.textOf(find(device, "message"));
        assertTrue(message, message.contains("VIP level " + VipAdvantage.BANK_ACTIVATION_VIP_LEVEL));
    }
}
