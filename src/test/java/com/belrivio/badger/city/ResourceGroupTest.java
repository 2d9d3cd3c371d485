package com.belrivio.badger.city;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import host.console.Screen;
import host.device.Device;

import org.junit.Test;

/**
 * A resource group opened by a tap stays open on the next start, and a tap on a field of it other
 * than its first opens that field's building list.
 */
public class ResourceGroupTest extends CityPlay {

    @Test
    public void secondFieldOfAnOpenedGroupOpensItsBuildingList() throws Exception {
        Device device = startInCityQuietly();
        tapOnMap(device, Screen.find(device.stage(), "building@62001"));

        Device.endProcess();
        device = Device.start();
        assertTrue("the city did not open again", enterCity(device));
        closeStartPopups(device);
        closeNotices(device);
        tapOnMap(device, Screen.find(device.stage(), "building@62001"));
        assertNotNull(Screen.find(device.stage(), "building#2801"));
    }
}
