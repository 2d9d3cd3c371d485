package com.belrivio.badger.city;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import host.console.Screen;
import host.device.Device;

import org.junit.Test;

/**
 * A resource group opened by a tap stays open on the next start, and a tap on a field of it other
 * than its first opens that field's building list; once opened, its cover leaves the fields to their buildings.
 */
public class ResourceGroupTest extends CityPlay {

    @Test
    public void secondFieldOfAnOpenedGroupOpensItsBuildingList() throws Exception {
        Device first = startInCityQuietly();
        tapOnMap(first, find(first, "building@62001"));
        assertTrue(first.waitUntil(() -> Screen.find(first.stage(), "resourceGroup@62000") == null));

        Device.endProcess();
        Device device = Device.start();
        assertTrue("the city did not open again", enterCity(device));
        closeStartPopups(device);
        closeNotices(device);
        tapOnMap(device, find(device, "building@62001"));
        assertNotNull(find(device, "building#2801"));
    }

    @Test
    public void openedGroupLeavesItsFieldsToTheirBuildings() throws Exception {
        Device device = startInCityQuietly();
        tapOnMap(device, Screen.find(device.stage(), "resourceGroup@62000"));
        // the opening effect plays once, then the cover leaves the group's fields
        assertTrue(device.waitUntil(() -> Screen.find(device.stage(), "resourceGroup@62000") == null));
        // the new player's house, on the group's last field, shows its own actions (a first tap may collect)
        for (int i = 0; i < 3 && Screen.find(device.stage(), "actionButtonGENERAL_INFO") == null; i++) {
            tapOnMap(device, find(device, "building@62004"));
        }
        assertNotNull(Screen.find(device.stage(), "actionButtonGENERAL_INFO"));
    }
}
