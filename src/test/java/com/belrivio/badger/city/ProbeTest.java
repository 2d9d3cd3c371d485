package com.belrivio.badger.city;

import host.console.Screen;
import host.device.Device;
import org.junit.Test;

public class ProbeTest extends CityPlay {
    @Test
    public void probe() throws Exception {
        Device device = startInCityQuietly();
        tapOnMap(device, Screen.find(device.stage(), "building@60000"));
        device.waitSeconds(1);
        System.out.println("SCREEN1>>\n" + Screen.describe(device.stage()));
    }
}
